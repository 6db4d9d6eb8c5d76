/*
 * Shows a paged, pull-to-refresh list of jobs in a RecyclerView, fetched through
 * App.instance?.getJobList. initView binds the views, and initData attaches an adapter over the
 * shared data list and loads the first page. initListener wires refresh and load-more back to
 * getJobList. Each response updates data and pageno, then selectorV2G switches between the list
 * and the empty view and closes the refresh or load-more animation.
 */
package com.task.engage.net.ui.activity.task_status

import android.content.Intent
import android.view.View
import android.widget.TextView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.task.engage.App
import com.task.engage.R
import com.task.engage.net.network.BaseResponseEntity
import com.task.engage.net.network.HttpObserver
import com.task.engage.net.ui.activity.sub.SubTaskInfoActivity
import com.task.engage.net.ui.base.BaseFragment
import com.task.engage.net.ui.fragment.message.bean.MessageListBean
import com.task.engage.net.utils.applySchedulers
import com.task.engage.net.wiget.DrawableTextView
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

class TaskAllFragment : BaseFragment() {
    private var base_sr: SmartRefreshLayout? = null
    private var base_rv: RecyclerView? = null
    private var base_bg: DrawableTextView? = null
    /**
     * Backing list for the adapter; the adapter keeps this same instance, so getJobList changes it
     * in place instead of replacing it.
     */
    private var data: ArrayList<MessageListBean.Data> = arrayListOf()
    /**
     * Page to request next; starts at 1 and after each success takes the server's nextPage value.
     */
    private var pageno = 1
    override fun provideContentViewId() = R.layout.base_rv

    override fun initView(rootView: View) {
        base_bg = rootView.findViewById(R.id.base_bg)
        base_bg?.visibility = View.GONE
        base_sr = rootView.findViewById(R.id.base_sr)
        base_rv = rootView.findViewById(R.id.base_rv)
    }

    override fun initData() {
        base_rv?.layoutManager = LinearLayoutManager(activity)
        base_rv?.adapter = object : CommonAdapter<MessageListBean.Data>(mContext, R.layout.item_task_status, data) {
            override fun convert(holder: ViewHolder?, t: MessageListBean.Data?, position: Int) {
                holder?.getView<TextView>(R.id.my_collect_title)?.text = t!!.job.title
                holder?.getView<TextView>(R.id.my_collect_money)?.text = t.job.price

                // settleType codes 1 to 4 each map to a fixed label; any other value shows the
                // catch-all label.
                holder?.getView<TextView>(R.id.my_collect_time)?.text = when (t.job.settleType) {
                    1 -> "日结"
                    2 -> "周结"
                    3 -> "月结"
                    4 -> "完工结"
                    else -> {
                        "其他方式"
                    }
                }

                holder?.itemView?.setOnClickListener {
                    mContext?.startActivity(
                            Intent(mContext, SubTaskInfoActivity::class.java).apply {
                                // SubTaskInfoActivity receives the job's id under the key "id".
                                putExtra("id", t.job.id)
                            })
                }
            }
        }
        getJobList()
    }

    override fun initListener() {
        base_sr?.setOnRefreshListener {
            pageno = 1
            getJobList()
        }
        base_sr?.setOnLoadMoreListener {
            // When pageno is 1 or 0, load-more is closed as failed without a request; otherwise
            // the page held in pageno is fetched.
            if (pageno == 1 || pageno == 0) {
                base_sr?.finishLoadMore(false)
            } else {
                getJobList()
            }
        }
    }

    private fun getJobList() {
        val map = LinkedHashMap<String, String>()
        map["pageno"] = pageno.toString()
        map["type"] = "0"
        map["date_type"] = "0"
        App.instance?.getJobList(map)!!.applySchedulers().subscribe(object : HttpObserver<BaseResponseEntity<MessageListBean>>(mContext!!) {
            override fun success(t: BaseResponseEntity<MessageListBean>) {
                // Page 1 replaces the list, as on pull-to-refresh; later pages append to it.
                if (pageno == 1) {
                    data.clear()
                }
                data.addAll(t.data.data)
                pageno = t.data.nextPage
                selectorV2G(true)
                base_rv?.adapter!!.notifyDataSetChanged()
            }

            override fun onError(t: Throwable) {
                super.onError(t)
                // On error the list keeps its old rows, so the empty view only shows if nothing
                // was loaded before.
                selectorV2G(false)
            }
        })
    }

    private fun selectorV2G(isOk: Boolean) {
        if (data.isEmpty()) {
            base_bg?.visibility = View.VISIBLE
            base_sr?.visibility = View.GONE
        } else {
            base_bg?.visibility = View.GONE
            base_sr?.visibility = View.VISIBLE
        }
        // Refresh and load-more are both closed with the same result, since this method is not
        // told which of them started the request.
        base_sr?.finishRefresh(isOk)
        base_sr?.finishLoadMore(isOk)
    }
}
