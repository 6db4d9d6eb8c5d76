/*
 * Lets the user pick up to three categories from two three-column grids, filled from the intent's
 * online and offline option lists, and then either hands the choice back to the caller or submits
 * it as a profile update. initView turns bean.category into the dataTop and dataBottom item lists,
 * preselecting items in "set" mode. It must run before initData, because initData binds adapters
 * directly to those lists. Each adapter's click handler toggles an item's flag and keeps
 * dataSelector in step with it. On submit, the code checks how many are selected, writes the
 * chosen position ids into setbean.category, and then either returns result 102 or posts the
 * update through getPreference.
 */
package com.task.engage.net.ui.activity.login

import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.view.View
import android.widget.TextView

import com.task.engage.App
import com.task.engage.R
import com.task.engage.net.network.BaseResponseEntity
import com.task.engage.net.network.HttpObserver
import com.task.engage.net.ui.activity.login.mvp.model.bean.LoginPreferenceBean
import com.task.engage.net.ui.activity.login.mvp.model.bean.LoginSelectorBean
import com.task.engage.net.ui.activity.login.mvp.model.bean.LoginSetPreferenceBean
import com.task.engage.net.ui.activity.main.MainActivity
import com.task.engage.net.ui.base.BaseActivity
import com.task.engage.net.utils.applySchedulers
import com.task.engage.net.utils.showToast

import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

import kotlinx.android.synthetic.main.activity_login_property_four.*

class LoginPropertyFourActivity : BaseActivity() {

    override fun provideContentViewId(): Int = R.layout.activity_login_property_four
    // bean supplies the selectable options; setbean carries the profile fields sent with the
    // update and the category string that is read and rewritten here.
    var bean: LoginPreferenceBean? = null
    var setbean: LoginSetPreferenceBean? = null
    // Only the value "set" takes the edit path that returns a result; any other value ends in
    // getPreference and MainActivity.
    var type="update"
    private var  dataTop: ArrayList<LoginSelectorBean> = arrayListOf()
    private var  dataBottom: ArrayList<LoginSelectorBean> = arrayListOf()
    // Holds the same objects that sit in dataTop and dataBottom; submit only checks whether it is
    // empty.
    private var dataSelector: ArrayList<LoginSelectorBean?> = arrayListOf()
    override fun initView() {
        type= intent.getStringExtra("set")
        bean = intent.getParcelableExtra("bean")
        setbean = intent.getParcelableExtra("setbean")
        if(type=="set"){
            for (bean in bean?.category?.online!!) {
                // category holds the comma-joined position ids written on submit: an item whose
                // value is one of them is preselected.
                if(setbean?.category?.split(",")?.contains(bean.value.toString().trim())==true){
                    dataTop.add(LoginSelectorBean(bean.label,bean.value,true))
                    // Adding last() stores the exact instance just placed in the grid list, so
                    // later clicks can remove it from here.
                    dataSelector.add(dataTop.last())
                }else{
                    dataTop.add(LoginSelectorBean(bean.label,bean.value,false))
                }
            }
            for (bean in bean?.category?.offline!!) {
                if(setbean?.category?.split(",")?.contains(bean.value.toString().trim())==true){
                    dataBottom.add(LoginSelectorBean(bean.label,bean.value,true))
                    dataSelector.add(dataBottom.last())
                }else{
                    dataBottom.add(LoginSelectorBean(bean.label,bean.value,false))
                }
            }
        }else{
            // Any mode other than "set" starts with nothing selected.
            for (bean in bean?.category?.online!!) {
                dataTop.add(LoginSelectorBean(bean.label,bean.value,false))
            }
            for (bean in bean?.category?.offline!!) {
                dataBottom.add(LoginSelectorBean(bean.label,bean.value,false))
            }
        }
    }

    override fun initData() {

        login_four_rv_top.layoutManager= GridLayoutManager(this,3)
        login_four_rv_top.adapter=object : CommonAdapter<LoginSelectorBean>(this,R.layout.item_text,dataTop){
            override fun convert(holder: ViewHolder?, t: LoginSelectorBean?, position: Int) {
                val text:TextView?= holder?.getView(R.id.text)
                text?.text=t?.name
                // The text view's selected state mirrors flag, so a rebind redraws each item's
                // selection.
                text?.isSelected=t?.flag!!
                holder?.itemView?.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View?) {
                            // The flag is flipped on the list element, which is the same object
                            // the adapter renders, and notifyDataSetChanged then rebinds every
                            // cell so the change shows.
                            if(dataTop[position].flag){
                                dataTop[position].flag=false
                                dataSelector.remove(t)
                                }else{
                                dataTop[position].flag=true
                                dataSelector.add(t)
                                }
                        notifyDataSetChanged()
                        }
                    })
            }
        }
        // The bottom grid works like the top one but uses the offline options and dataBottom; both
        // grids share dataSelector.
        login_four_rv_bottom.layoutManager= GridLayoutManager(this,3)
        login_four_rv_bottom.adapter=object : CommonAdapter<LoginSelectorBean>(this,R.layout.item_text,dataBottom){
            override fun convert(holder: ViewHolder?, t: LoginSelectorBean?, position: Int) {
                val text:TextView?= holder?.getView(R.id.text)
                text?.text=t?.name
                text?.isSelected=t?.flag!!
                holder?.itemView?.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View?) {
                            if(dataBottom[position].flag){
                                dataBottom[position].flag=false
                                dataSelector.remove(t)
                                }else{
                                dataBottom[position].flag=true
                                dataSelector.add(t)
                                }
                        notifyDataSetChanged()
                        }
                    })
            }
        }
    }

    override fun initListener() {
        //提交
        login_four_btn.setOnClickListener ({
            if(dataSelector.isEmpty()){
               showToast("最少选一个")
                return@setOnClickListener
                    }
            // The selection is rebuilt from the flags in both grids, top before bottom, so the
            // limit counts what is actually marked.
            val list:ArrayList<LoginSelectorBean> = arrayListOf()
            list.addAll(dataTop)
            list.addAll(dataBottom)
            //移除没有选中的
            var tempIterator:MutableIterator<LoginSelectorBean> =list.iterator()
            while(tempIterator.hasNext()){
              if(!tempIterator.next().flag){
tempIterator.remove()
              }
            }
            // With four or more marked, nothing is saved and the flags stay set, so the user can
            // deselect and submit again.
            if(list.size>3){
                list.clear()
                showToast("最多选择3个")
                return@setOnClickListener
            }
            val sb:StringBuffer= StringBuffer()
            val sbId:StringBuffer= StringBuffer()
            // This joins the names and position ids with commas and no trailing comma, e.g. items
            // at positions 4 and 9 give "4,9".
            list.forEachIndexed {index,item->
              if(index+1==list.size){
                  sb.append("${item.name}")
                  sbId.append("${item.position}")
              }else{
                  sb.append("${item.name}"+",")
                  sbId.append("${item.position}"+",")
              }
            }
            // Rewriting category means a later "set" launch with this setbean preselects the same
            // items.
            setbean?.category=sbId.toString()
            stringBufferTv=sb.toString()
            // In edit mode the caller receives the updated setbean and the joined display names
            // under result code 102.
            if(type=="set"){
                var intent=Intent()
                intent.putExtra("setbean",setbean)
                intent.putExtra("tv",stringBufferTv)
                setResult(102,intent)
                finish()
            }else{
                getPreference()
            }

        })
    }
// Holds the comma-joined names of the last submitted selection.
private var  stringBufferTv:String=""
    // Builds the update request from setbean's fields plus fixed values; each !! throws if its
    // field is null.
    private fun getPreference(){
        var  map: MutableMap<String, String> = mutableMapOf()
        map.put("introduce", "一句话介绍一下自己吧")
        map.put("sex", setbean?.sex!!)
        map.put("identity_type", setbean?.identity_type!!)
        map.put("birthday", setbean?.birthday!!)
        map.put("name", setbean?.name!!)
        map.put("education", "3")
        map.put("tag", setbean?.tagOptions!!)
        map.put("education_experience", "")
        map.put("wanted_type", setbean?.positionTypeOptions!!)
        map.put("school", "")
        map.put("entrance_date", "")
        // toString on a null value yields the text "null" rather than throwing.
        map.put("wanted_status", setbean?.jobStatusOptions.toString())
        // These are the ids that the submit handler has just written into category.
        map.put("position_ids", setbean?.category!!)
        map.put("introduction", "11111")
        map.put("headimgurl", "https://static.appsite.example/logo/app_logo.png")
        // On success, MainActivity opens and this screen finishes, so Back does not return to the
        // picker.
        App.instance?.updatePreference(map)!!.applySchedulers().subscribe(object :
            HttpObserver<BaseResponseEntity<List<String>>>(this,true){
            override fun success(t: BaseResponseEntity<List<String>>) {
                startActivity(Intent(this@LoginPropertyFourActivity,MainActivity::class.java))
                finish()
            }

        })
    }
}
