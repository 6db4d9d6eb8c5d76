/*
 * Shows a paged, pull-to-refresh list of jobs fetched with type "1", each row opening the job's
 * detail screen. initData attaches an adapter over the shared `data` list and loads the first
 * page. Refresh resets pageno to 1 and reloads, while load-more requests the page held in pageno.
 * Each successful response replaces or extends `data` and stores the next page number. selectorV2G
 * then switches between the empty placeholder and the list and ends whichever indicator is
 * running.
 */
package com.task.engage.net.ui.activity.task_status

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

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

class TaskYbmFragment : BaseFragment() {
    /**
     * Empty-state view: hidden at start and shown by selectorV2G whenever `data` is empty.
     */
    private var base_bg: DrawableTextView? = null
    private var base_sr: SmartRefreshLayout? = null
    private var base_rv: RecyclerView? = null
    /**
     * The adapter reads this list directly, so it is changed in place and followed by
     * notifyDataSetChanged.
     */
    private var data = ArrayList<MessageListBean.Data>()
    /**
     * Page to request next, overwritten from the response's nextPage after every successful load.
     */
    private var pageno = 1

    override fun provideContentViewId(): Int {
        return R.layout.base_rv
    }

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

                holder?.getView<TextView>(R.id.my_collect_title)?.run { text = t!!.job.title }
                holder?.getView<TextView>(R.id.my_collect_money)?.run { text = t!!.job.price }

                holder?.getView<TextView>(R.id.my_collect_time)?.run {
                    // The codes map to daily, weekly, monthly and on-completion settlement; any
                    // code outside 1 to 4 shows the fallback "other" label.
                    text = when (t!!.job.settleType) {
                        1 -> "日结"
                        2 -> "周结"
                        3 -> "月结"
                        4 -> "完工结"
                        else -> "其他方式"
                    }
                }

                // The listener is set on each bind and captures the item bound to this row,
                // passing its job id to SubTaskInfoActivity as "id".
                holder?.itemView?.setOnClickListener {
                    val intent = Intent(mContext, SubTaskInfoActivity::class.java)
                    intent.putExtra("id", t!!.job.id)
                    mContext?.startActivity(intent)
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
            // A pageno of 1 or 0 ends the load-more as failed without sending a request, so the
            // nextPage value stored from the last response decides whether more pages can be
            // fetched.
            if (pageno == 1 || pageno == 0) {
                base_sr?.finishLoadMore(false)
            } else {
                getJobList()
            }
        }
    }


    private fun getJobList() {
        val query = mutableMapOf<String, String>()
        query["pageno"] = pageno.toString()
        query["type"] = "1"
        query["date_type"] = "0"
        App.instance?.getJobList(query)!!.applySchedulers().subscribe(object : HttpObserver<BaseResponseEntity<MessageListBean>>(mContext!!) {
            override fun success(t: BaseResponseEntity<MessageListBean>) {

                // This test uses the page that was just requested, so it must run before pageno is
                // overwritten below. Example: a refresh requests page 1, which clears the list and
                // refills it; if that response gives nextPage 2, the next load-more appends page
                // 2.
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
                // On failure `data` is left as it was, and both indicators are finished as failed.
                selectorV2G(false)
            }
        })
    }

    /**
     * `s` goes to both finishRefresh and finishLoadMore, so the indicator stops whether the call
     * came from a refresh or from a load-more.
     */
    private fun selectorV2G(s: Boolean) {
        //如果无数据为空  有数据显示为view
        if (data.isEmpty()) {
            base_bg?.visibility = View.VISIBLE
            base_sr?.visibility = View.GONE
        } else {
            base_bg?.visibility = View.GONE
            base_sr?.visibility = View.VISIBLE
        }
        //刷新/加载结束
        base_sr?.finishRefresh(s)
        base_sr?.finishLoadMore(s)
    }
}
