/*
 * Shows a paged, pull-to-refresh list of jobs requested with type "2", and a tap on a row opens
 * SubTaskInfoActivity for that job's id. initView finds the views, initData binds the adapter and
 * fires the first request, and initListener routes refresh and load-more to the same getJobList.
 * The request callbacks share pageno and data with those listeners: each success clears or extends
 * the list and stores the server's next page, then selectorV2G picks the list or the empty view.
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

import java.util.ArrayList

/**
 * 已领取
 */
class TaskYlqFragment : BaseFragment() {

    private var base_sr: SmartRefreshLayout? = null
    private var base_rv: RecyclerView? = null
    private var base_bg: DrawableTextView? = null
    /**
     * Page sent with the next request; refresh resets it to 1 and each success sets it to the
     * server's nextPage.
     */
    private var pageno: Int = 1
    /**
     * The adapter is built on this list object, so it is cleared and appended in place, never
     * reassigned.
     */
    private var data: ArrayList<MessageListBean.Data> = ArrayList()
    override fun initView(rootView: View) {
        base_bg = rootView.findViewById(R.id.base_bg)
        base_bg?.visibility = View.GONE
        base_sr = rootView.findViewById(R.id.base_sr)
        base_rv = rootView.findViewById(R.id.base_rv)
    }

    override fun initData() {
        base_rv?.layoutManager = LinearLayoutManager(activity)
        base_rv?.adapter=object :CommonAdapter<MessageListBean.Data>(mContext,R.layout.item_task_status,data){
            override fun convert(holder: ViewHolder?, t: MessageListBean.Data?, position: Int) {
                holder?.getView<TextView>(R.id.my_collect_title)?.text=t!!.job.title
                holder?.getView<TextView>(R.id.my_collect_money)?.text=t!!.job.price
                // settleType 1 to 4 map to fixed labels, and any other value shows the fallback
                // label.
                holder?.getView<TextView>(R.id.my_collect_time)?.text=when(t!!.job.settleType){
                    1->"日结"
                    2->"周结"
                    3->"月结"
                    4->"完工结"
                    else->"其他方式"
                }
                holder?.itemView?.setOnClickListener(object :View.OnClickListener{
                    override fun onClick(p0: View?) {
                        val intent=Intent(mContext,SubTaskInfoActivity::class.java)
                        intent.putExtra("id",t!!.job.id)
                        mContext?.startActivity(intent)
                    }

                })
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

            // Load-more requests only when the stored page is past 1, otherwise it ends at once as
            // failed, e.g. after a nextPage of 0 or 1.
            if (pageno == 1 || pageno == 0) {
                base_sr?.finishLoadMore(false)
            } else {
                getJobList()
            }
        }
    }

    override fun provideContentViewId(): Int {
        return R.layout.base_rv
    }

    private fun getJobList() {
        val map = mutableMapOf<String, String>()
        map["pageno"] = pageno.toString()
        map["type"] = "2"
        map["date_type"] = "0"
        App.getInstance()?.getJobList(map)!!
            .applySchedulers()
            .subscribe(object : HttpObserver<BaseResponseEntity<MessageListBean>>(mContext!!) {
                override fun success(t: BaseResponseEntity<MessageListBean>) {
                    // Only a first-page response replaces the list; later pages append, so a
                    // refresh drops rows from earlier loads.
                    if (pageno == 1) {
                        data.clear()
                    }
                    data.addAll(t.data.data)
                    // Example: page 1 returns nextPage 2, so the next load-more asks for page 2;
                    // if that reply sets nextPage 0, load-more stops there.
                    pageno = t.data.nextPage
                    selectorV2G(true)
                    base_rv!!.adapter!!.notifyDataSetChanged()
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    selectorV2G(false)
                }
            })
    }


    private fun selectorV2G(flag: Boolean) {
        if (data.isEmpty()) {
            base_bg?.visibility = View.VISIBLE
            base_sr?.visibility = View.GONE
        } else {
            base_bg?.visibility = View.GONE
            base_sr?.visibility = View.VISIBLE
        }
        base_sr?.finishRefresh(flag)
        base_sr?.finishLoadMore(flag)
    }
}
