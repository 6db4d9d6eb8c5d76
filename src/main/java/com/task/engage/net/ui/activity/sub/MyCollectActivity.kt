/*
 * Lists the user's collected jobs page by page, with pull-to-refresh, load-more and a per-row
 * button that toggles the collection through the server. The pageno field drives paging:
 * getCollectList sends it, clears the list when it is 1, appends the page and stores the server's
 * nextPage, which load-more then requests. Rows read the uncollected set to pick the button's
 * selected state and label. On success, setCollect updates that set together with the tapped
 * button. selectorV2G runs after every response to switch between the empty placeholder and the
 * list and to end refresh or load-more.
 */
package com.task.engage.net.ui.activity.sub

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.task.engage.App
import com.task.engage.R
import com.task.engage.net.network.BaseResponseEntity
import com.task.engage.net.network.HttpObserver
import com.task.engage.net.ui.activity.sub.bean.CollectListBean
import com.task.engage.net.ui.base.BaseActivity
import com.task.engage.net.utils.applySchedulers
import com.task.engage.net.wiget.DrawableTextView
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

class MyCollectActivity : BaseActivity() {

    /**
     * Page number sent with the next request; it is reset to 1 on refresh and replaced by the
     * server's nextPage after each successful load.
     */
    private var pageno = 1
    private var data = arrayListOf<CollectListBean.Data>()
    // Ids of the jobs uncollected on this screen, so a rebound row shows its own job's state.
    private val uncollected = hashSetOf<String>()

    override fun provideContentViewId(): Int {

        return R.layout.base_layout

    }

    override fun initView() {

        // The empty placeholder stays hidden until the first response decides whether the list is
        // empty.
        findViewById<DrawableTextView>(R.id.base_bg).visibility = View.GONE
        findViewById<TextView>(R.id.base_title).text = "我的收藏"
    }

    override fun initData() {

        findViewById<RecyclerView>(R.id.base_rv)?.layoutManager = LinearLayoutManager(this)

        findViewById<RecyclerView>(R.id.base_rv)?.adapter =
            object : CommonAdapter<CollectListBean.Data>(this, R.layout.item_my_collect, data) {
                protected override fun convert(
                    holder: ViewHolder?,
                    t: CollectListBean.Data?,
                    position: Int
                ) {

                    holder?.getView<TextView>(R.id.my_collect_title)?.text = t!!.job.title
                    holder?.getView<TextView>(R.id.my_collect_money)?.text = t!!.job.price
                    holder?.getView<TextView>(R.id.my_collect_time)?.text = when (t!!.job.settleType) {
                        1 -> "日结"
                        2 -> "周结"
                        3 -> "月结"
                        4 -> "完工结"
                        else -> "其他方式"
                    }

                    holder?.itemView?.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            val intent =
                                Intent(this@MyCollectActivity, SubTaskInfoActivity::class.java)
                            intent.putExtra("id", t!!.job.id)
                            startActivity(intent)
                        }

                    })

                    // A job in uncollected shows a selected button labelled to collect again, and
                    // any other job shows an unselected button labelled to cancel the collection.
                    holder?.getView<TextView>(R.id.my_collect_btn)?.isSelected = t.job.id.toString() in uncollected
                    holder?.getView<TextView>(R.id.my_collect_btn)?.text = if (t.job.id.toString() in uncollected) "收藏" else "取消收藏"
                    holder?.getView<TextView>(R.id.my_collect_btn)?.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            // The tapped button itself is passed, so its state can be flipped once
                            // the server answers.
                            setCollect(t!!.job.id.toString(), v!!)
                        }
                    })

                }

            }
        getCollectList()
    }

    override fun initListener() {

        findViewById<ImageView>(R.id.base_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        findViewById<SmartRefreshLayout>(R.id.base_sr)?.setOnRefreshListener(object :
            OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                pageno = 1
                getCollectList()
            }

        })

        findViewById<SmartRefreshLayout>(R.id.base_sr)?.setOnLoadMoreListener(object :
            OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // No page is requested while pageno is 1 or 0; for example, after a first load
                // returns nextPage 0, load-more ends at once as failed without calling the server.
                if (pageno == 1 || pageno == 0) {
                    findViewById<SmartRefreshLayout>(R.id.base_sr)?.finishLoadMore(false)
                    return
                }

                getCollectList()
            }

        })

    }

    fun setCollect(id: String, view: View?) {

        // The view must be a TextView; the caller passes the row's collect button.
        val textView = view as TextView

        val map = mutableMapOf<String, String>()
        map["id"] = id

        App.instance?.setCollect(map)!!.applySchedulers()
            .subscribe(object : HttpObserver<BaseResponseEntity<List<String>>>(this) {
                override fun success(t: BaseResponseEntity<List<String>>) {

                    // The selected state flips only after the server succeeds, and uncollected
                    // follows it (selected means uncollected), so a rebound row shows the same
                    // state.
                    textView.isSelected = !textView.isSelected
                    if (textView.isSelected) uncollected.add(id) else uncollected.remove(id)

                    if (textView.isSelected) {
                        textView.text = "收藏"
                    } else {
                        textView.text = "取消收藏"
                    }

                }
            })

    }

    private fun getCollectList() {
        val map = mutableMapOf<String, String>()
        map["pageno"] = pageno.toString()

        App.instance?.getCollectList(map)!!.applySchedulers()
            .subscribe(object : HttpObserver<BaseResponseEntity<CollectListBean>>(this) {
                override fun success(t: BaseResponseEntity<CollectListBean>) {

                    // Page 1 replaces the list and later pages append; for example, refresh sets
                    // pageno to 1, the list is cleared and refilled, and a nextPage of 2 makes the
                    // next load-more fetch page 2.
                    if (pageno == 1) {
                        data.clear()
                    }
                    data.addAll(t.data.data)
                    pageno = t.data.nextPage
                    selectorV2G(true)

                    findViewById<RecyclerView>(R.id.base_rv)?.adapter!!.notifyDataSetChanged()

                }

                override fun onError(t: Throwable) {
                    // On failure the list is kept as it is, and refresh and load-more both end as
                    // failed.
                    super.onError(t)
                    selectorV2G(false)
                }
            })

    }

    private fun selectorV2G(boolean: Boolean) {

        // The placeholder replaces the list whenever data is empty, whether the request succeeded
        // or failed.
        if (data.isEmpty()) {
            findViewById<DrawableTextView>(R.id.base_bg)?.visibility = View.VISIBLE
            findViewById<SmartRefreshLayout>(R.id.base_sr)?.visibility = View.GONE
        } else {
            findViewById<DrawableTextView>(R.id.base_bg)?.visibility = View.GONE
            findViewById<SmartRefreshLayout>(R.id.base_sr)?.visibility = View.VISIBLE

        }

        // Both refresh and load-more are finished with the same success flag, whichever one
        // started the request.
        findViewById<SmartRefreshLayout>(R.id.base_sr)?.finishRefresh(boolean)
        findViewById<SmartRefreshLayout>(R.id.base_sr)?.finishLoadMore(boolean)

    }

}
