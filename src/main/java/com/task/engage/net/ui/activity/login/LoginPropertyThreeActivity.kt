/*
 * Lets the user choose one to three tags from the tagOptions list of the preference bean received
 * as an extra, shown as a three-column grid of toggles. In "set" mode, tags already listed in
 * setbean start selected, and the result goes back to the caller with code 101 plus the joined tag
 * names as "tv". Any other mode forwards both beans to LoginPropertyFourActivity in "update" mode.
 * data holds every option with its flag, and dataSelector tracks the chosen ones for the empty
 * check.
 */
package com.task.engage.net.ui.activity.login

import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.task.engage.R
import com.task.engage.net.ui.activity.login.mvp.model.bean.LoginPreferenceBean
import com.task.engage.net.ui.activity.login.mvp.model.bean.LoginSelectorBean
import com.task.engage.net.ui.activity.login.mvp.model.bean.LoginSetPreferenceBean
import com.task.engage.net.ui.base.BaseActivity
import com.task.engage.net.utils.showToast
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

class LoginPropertyThreeActivity : BaseActivity() {
    override fun provideContentViewId(): Int {
        return R.layout.activity_login_property_three
    }

    var bean: LoginPreferenceBean? = null
    var setbean: LoginSetPreferenceBean? = null
    /**
     * Replaced by the "set" extra in initView.
     */
    var type = "update"
    private var data = ArrayList<LoginSelectorBean>()

    /**
     * Kept in step with the flags by initView and the click handler, and read only to require at
     * least one tag.
     */
    private var dataSelector = ArrayList<LoginSelectorBean>()

    private var stringBufferTv = ""
    override fun initView() {
        type = intent.getStringExtra("set")
        bean = intent.getParcelableExtra("bean")
        setbean = intent.getParcelableExtra("setbean")
        if (type == "set") {
            for (bean in bean!!.tagOptions!!) {
                // A tag starts selected when its value is one of the comma-joined values in
                // tagOptions; with no tagOptions none is.
                if (setbean?.tagOptions?.split(",")?.contains(bean.value.toString()) == true) {
                    data.add(LoginSelectorBean(bean.label, bean.value, true))
                    // data.last() is the bean just added, so both lists share one object and a
                    // later remove in the click handler finds it.
                    dataSelector.add(data.last())
                } else {
                    data.add(LoginSelectorBean(bean.label, bean.value, false))
                }

            }
        } else {
            // Outside set mode nothing starts selected, whatever setbean already holds.
            for (bean in bean!!.tagOptions!!) {
                data.add(LoginSelectorBean(bean.label, bean.value, false))
            }
        }
    }

    override fun initData() {
        findViewById<RecyclerView>(R.id.login_three_rv).layoutManager = GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.login_three_rv).adapter = object : CommonAdapter<LoginSelectorBean>(this, R.layout.item_text, data) {
            override fun convert(holder: ViewHolder?, t: LoginSelectorBean?, position: Int) {
                val tv = holder?.getView<TextView>(R.id.text)
                tv?.text = t?.name
                tv?.isSelected = t!!.flag
                // The listener is reattached on each bind. It flips the flag of the item at
                // position, adds or removes that same object in dataSelector, then rebinds every
                // row so each highlight follows its flag.
                holder?.itemView?.setOnClickListener {
                    data[position].flag = !data[position].flag
                    if (data[position].flag) {
                        dataSelector.add(t!!)
                    } else {
                        dataSelector.remove(t!!)
                    }
                    notifyDataSetChanged()
                }
            }
        }
    }

    override fun initListener() {
        findViewById<TextView>(R.id.login_three_btn).setOnClickListener {
            if (dataSelector.isEmpty()) {
                showToast("最少选一个")
                return@setOnClickListener
            }
            // The chosen set is rebuilt from the flags, not from dataSelector. Four flagged tags,
            // for example, abort with a toast.
            var selected = ArrayList<LoginSelectorBean>()
            selected.addAll(data)

            val iterator = selected.iterator()
            while (iterator.hasNext()) {
                if (!iterator.next().flag) iterator.remove()
            }
            if (selected.size>3){
                selected.clear()
                showToast("最多选择3个")
                return@setOnClickListener
            }
            //标签
            val stringBuffer = StringBuffer()
            //位置索引
            val stringBufferPosition = StringBuffer()
            // i counts from 1 so that only the last item, where i equals size, gets no trailing
            // comma, and names A, B, C become "A,B,C".
            var i = 1
            for (s in selected) {
                if (i == selected.size) {
                    stringBuffer.append(s.name)
                    stringBufferPosition.append(s.position)
                } else {
                    stringBuffer.append(s.name + ",")
                    stringBufferPosition.append(s.position.toString() + ",")
                }
                i++
            }
            // tagOptions receives the joined positions, while the names are sent back only as the
            // "tv" text.
            setbean?.apply { this.tagOptions = stringBufferPosition.toString() }

            stringBufferTv = stringBuffer.toString()
            if (type == "set") {
                val intent = Intent()
                intent.putExtra("setbean", setbean)
                intent.putExtra("tv", stringBufferTv)
                // 101 is the result code the calling screen receives in set mode.
                setResult(101, intent)
                finish()
            } else {
                val intent = Intent(this, LoginPropertyFourActivity::class.java)
                intent.putExtra("set", "update")
                intent.putExtra("bean", bean)
                intent.putExtra("setbean", setbean)
                startActivity(intent)
                finish()
            }
        }
    }


}
