/*
 * Builds a search screen that shows tag chips and recommended jobs on start, then swaps in keyword
 * search results. initData binds three RecyclerView adapters to the activity's own lists and then
 * calls searchConfig. The network callbacks fill those same list objects in place and then call
 * notifyDataSetChanged, so the adapters and lists must never be replaced. The views search_ll,
 * search_bg and search_rv act as three display states: the initial panel, the empty-result message
 * and the result list. search switches between the last two, and the clear button returns the
 * screen to the first.
 */
package com.task.engage.net.ui.activity.search

import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.task.engage.App
import com.task.engage.R
import com.task.engage.net.network.BaseResponseEntity
import com.task.engage.net.network.HttpObserver
import com.task.engage.net.ui.activity.search.bean.SearchConfigBean
import com.task.engage.net.ui.activity.search.bean.SearchListBean
import com.task.engage.net.ui.activity.sub.SubTaskInfoActivity
import com.task.engage.net.ui.base.BaseActivity
import com.task.engage.net.utils.applySchedulers
import com.task.engage.net.utils.setPriceType
import com.task.engage.net.utils.showToast
import com.task.engage.net.wiget.DrawableTextView
import com.task.engage.net.wiget.FlowLayoutManager
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

/**
 * Description: 搜索
 */
class SearchTaskActivity: BaseActivity() {

    /**
     * Assigned at the end of initData and used by the Enter-key handler to hide the soft keyboard.
     */
    private var manager: InputMethodManager? = null
    //标签数据
    private var data = ArrayList<SearchConfigBean.Tag>()
    //猜你想要
    private var todayDate = ArrayList<SearchConfigBean.RecJobs>()
    //搜索列表数据
    private var searchDate = ArrayList<SearchListBean>()


    /**
     * The adapters are attached before searchConfig runs, so its success callback always finds an
     * adapter to notify.
     */
    override fun initData() {

        //标签list
        findViewById<RecyclerView>(R.id.search_task_rv).layoutManager = FlowLayoutManager()
        // Shows tag chips in a FlowLayoutManager, bound to the data list that searchConfig fills.
        findViewById<RecyclerView>(R.id.search_task_rv).adapter =
                object : CommonAdapter<SearchConfigBean.Tag>(this, R.layout.item_search_task, data) {
                    override fun convert(holder: ViewHolder?, t: SearchConfigBean.Tag?, position: Int) {

                        holder?.getView<TextView>(R.id.item_search_tag_name)?.text = t?.label

                        holder?.itemView?.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {

                                // Tapping a tag searches for its label and copies the label into
                                // the input field; that setText also fires the TextWatcher, which
                                // shows the clear icon.
                                search(t?.label!!)

                                findViewById<EditText>(R.id.search_input).setText(t?.label)

                            }

                        })

                    }
                }

        //搜索列表
        findViewById<RecyclerView>(R.id.search_rv)?.layoutManager = LinearLayoutManager(this)
        // The result list is bound to searchDate, which search clears and refills on each
        // successful response.
        findViewById<RecyclerView>(R.id.search_rv)?.adapter =
                object : CommonAdapter<SearchListBean>(this, R.layout.item_home_type, searchDate) {
                    override fun convert(holder: ViewHolder?, t: SearchListBean?, position: Int) {

                        holder?.getView<TextView>(R.id.item_home_type_title)?.text = t?.title
                        holder?.getView<TextView>(R.id.item_home_type_money)?.text = t?.price
                        // The numeric priceType is turned into a string and passed through the
                        // setPriceType extension, which produces the unit text.
                        holder?.getView<TextView>(R.id.item_home_type_other)?.text =
                                "${t?.priceType!!}".setPriceType()

                        // Maps the settlement code to a label, e.g. 2 gives 周结; any value outside
                        // 1 to 4 gives 其他方式.
                        holder?.getView<TextView>(R.id.item_home_type_time)?.text =
                                when (t?.settleType!!) {
                                    1 -> "日结"
                                    2 -> "周结"
                                    3 -> "月结"
                                    4 -> "完工结"
                                    else -> "其他方式"
                                }

                        holder?.itemView?.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {

                                //任务详情
                                val intent = Intent(this@SearchTaskActivity, SubTaskInfoActivity::class.java)
                                // Opens the task detail screen with the task id passed under the
                                // key "id".
                                intent.putExtra("id", t?.id!!)
                                startActivity(intent)

                            }

                        })

                    }

                }

        //今日推荐（基地相关）
        findViewById<RecyclerView>(R.id.base_related_rv)?.layoutManager = LinearLayoutManager(this)
        // Recommended jobs bound to todayDate, laid out like the search results.
        findViewById<RecyclerView>(R.id.base_related_rv)?.adapter =
                object : CommonAdapter<SearchConfigBean.RecJobs>(this, R.layout.item_home_type, todayDate) {
                    override fun convert(holder: ViewHolder?, t: SearchConfigBean.RecJobs?, position: Int) {

                        holder?.getView<TextView>(R.id.item_home_type_title)?.text = t?.title
                        holder?.getView<TextView>(R.id.item_home_type_money)?.text = t?.price
                        // Here the unit comes from a local rule instead: 0 means per day, and
                        // every other value, including null, means per hour.
                        holder?.getView<TextView>(R.id.item_home_type_other)?.text =
                                when (t?.priceType) {
                                    0 -> "元/天"
                                    else -> "元/小时"
                                }

                        holder?.getView<TextView>(R.id.item_home_type_time)?.text =
                                when (t?.settleType) {
                                    1 -> "日结"
                                    2 -> "周结"
                                    3 -> "月结"
                                    4 -> "完工结"
                                    else -> "其他方式"
                                }

                        holder?.itemView?.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {

                                //任务详情
                                val intent = Intent(this@SearchTaskActivity, SubTaskInfoActivity::class.java)
                                // Unlike the result list, the id here is passed without a null
                                // assertion.
                                intent.putExtra("id", t?.id)
                                startActivity(intent)

                            }

                        })


                    }

                }

        // Starts loading tags and recommendations; the adapters refresh when the response arrives.
        searchConfig()

        manager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    }

    override fun initView() {}

    override fun initListener() {

        findViewById<TextView>(R.id.search_back).setOnClickListener {

            finish()

        }

        findViewById<EditText>(R.id.search_input).setOnKeyListener(object : View.OnKeyListener {
            // Acts only on ACTION_DOWN of Enter, so the matching key-up does not search a second
            // time. Returning false leaves the key event to the EditText's default handling.
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                //回车事件
                if (keyCode == KeyEvent.KEYCODE_ENTER && event?.action == KeyEvent.ACTION_DOWN) {
                    //关闭软键盘
                    if (manager?.isActive!!) {
                        manager?.hideSoftInputFromWindow(findViewById<EditText>(R.id.search_input).applicationWindowToken,0)
                    }

                    //判断为空
                    if (findViewById<EditText>(R.id.search_input).text.length > 0) {

                        search(findViewById<EditText>(R.id.search_input).text.toString())

                        // After starting the search, shows the typed keyword as a toast.
                        this@SearchTaskActivity.showToast(findViewById<EditText>(R.id.search_input).text.toString())

                    }
                }

                return false
            }

        })

        findViewById<EditText>(R.id.search_input).addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                // The clear icon is visible only while there is text; INVISIBLE keeps its layout
                // space, so the input does not shift.
                findViewById<ImageView>(R.id.search_close).visibility = if (s.toString().length > 0) View.VISIBLE else View.INVISIBLE

            }

        })

        //清空
        findViewById<ImageView>(R.id.search_close).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                // Restores the initial state: the tag and recommendation panel is shown, and both
                // the no-result view and the result list are hidden.
                findViewById<LinearLayout>(R.id.search_ll).visibility = View.VISIBLE
                findViewById<DrawableTextView>(R.id.search_bg).visibility = View.GONE
                findViewById<RecyclerView>(R.id.search_rv).visibility = View.GONE

                // Clearing the text makes the TextWatcher hide the clear icon again.
                findViewById<EditText>(R.id.search_input).setText("")

            }

        })

    }

    override fun provideContentViewId(): Int {
        return R.layout.activity_search_task
    }

    /**
     * 搜索
     */
    fun search(keyword: String) {

        // The request carries a single parameter, "keyword".
        val map = mutableMapOf<String, String>()
        map.apply {
            put("keyword", keyword)
        }

        // If App.instance is null, no request is made; otherwise applySchedulers wraps the call
        // and HttpObserver delivers the parsed list to success.
        App.instance?.search(map)?.applySchedulers()?.subscribe(object : HttpObserver<BaseResponseEntity<List<SearchListBean>>>(this@SearchTaskActivity) {

            override fun success(t: BaseResponseEntity<List<SearchListBean>>) {

                // Any response hides the initial panel, whether or not it has results.
                findViewById<LinearLayout>(R.id.search_ll).visibility = View.GONE

                // Old results are removed before the new ones are added, because the adapter holds
                // this exact list.
                if (searchDate.isNotEmpty()) searchDate.clear()

                // An empty data list shows the no-result view instead of the list.
                if (t.data.isEmpty()) {

                    findViewById<DrawableTextView>(R.id.search_bg).visibility = View.VISIBLE//无结果
                    findViewById<RecyclerView>(R.id.search_rv).visibility = View.GONE
                } else {

                    findViewById<DrawableTextView>(R.id.search_bg).visibility = View.GONE
                    findViewById<RecyclerView>(R.id.search_rv).visibility = View.VISIBLE
                    //有结果
                    searchDate.addAll(t.data)
                    // Only this branch notifies the adapter; the empty branch hides the list, so
                    // its stale rows are never seen.
                    findViewById<RecyclerView>(R.id.search_rv).adapter?.notifyDataSetChanged()
                }

            }
        })

    }

    /**
     * 标签数据
     */
    fun searchConfig() {

        // The config request is sent with no parameters.
        val map = mutableMapOf<String, String>()

        App.instance?.searchConfig(map)?.applySchedulers()?.subscribe(object : HttpObserver<BaseResponseEntity<SearchConfigBean>>(this@SearchTaskActivity){

            override fun success(t: BaseResponseEntity<SearchConfigBean>) {

                // Appends to the lists the adapters already hold; nothing clears them first, so
                // each call adds to what is there.
                data.addAll(t.data.tag)

                todayDate.addAll(t.data.recJobs)

                // Both lists refresh once, after both have been filled.
                findViewById<RecyclerView>(R.id.search_task_rv).adapter?.notifyDataSetChanged()

                findViewById<RecyclerView>(R.id.base_related_rv).adapter?.notifyDataSetChanged()

            }

        })

    }

}
