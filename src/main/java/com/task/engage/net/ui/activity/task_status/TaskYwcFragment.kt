/*
 * Lists jobs requested with type "3" in a pull-to-refresh RecyclerView, page by page, and opens
 * SubTaskInfoActivity with the tapped job's id. initView fills the view fields, initData sets up
 * the adapter and the first fetch, and initListener adds the refresh and load-more handlers, all
 * of which end in getJobList. That request's success or error callback updates the shared data
 * list and pageno, then calls selectorV2G to toggle the empty view and close the refresh header
 * and footer.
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

class TaskYwcFragment :BaseFragment() {
    private var base_sr: SmartRefreshLayout? = null
    private var base_rv: RecyclerView? = null
    private var base_bg:DrawableTextView?=null
    private var data:ArrayList<MessageListBean.Data> = arrayListOf()
    private var pageno: Int = 1

    override fun initView(rootView: View) {
        base_bg = rootView.findViewById(R.id.base_bg)
        base_bg?.visibility = View.GONE
        base_sr = rootView.findViewById(R.id.base_sr)
        base_rv = rootView.findViewById(R.id.base_rv)
    }

    override fun initData() {
        base_rv?.layoutManager= LinearLayoutManager(activity)
        base_rv?.adapter=object :CommonAdapter<MessageListBean.Data>(mContext,R.layout.item_task_status,data){
            override fun convert(holder: ViewHolder?, t: MessageListBean.Data?, position: Int) {
                holder?.getView<TextView>(R.id.my_collect_title)?.text= t!!.job.title
                holder?.getView<TextView>(R.id.my_collect_money)?.text=t!!.job.price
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
                        // The click listener is set again on each bind, so a reused row opens the
                        // job it currently shows.
                        intent.putExtra("id",t!!.job.id)
                        mContext?.startActivity(intent)
                    }

                })
            }

        }

        // The first page loads as soon as the adapter is in place; mContext!! below needs the
        // fragment to have a context by then.
        getJobList()
    }

    override fun initListener() {
        base_sr?.setOnRefreshListener {
            pageno = 1
            getJobList()
        }
        base_sr?.setOnLoadMoreListener {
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


    private fun getJobList(){
        val map = mutableMapOf<String,String>()
        map["pageno"] = pageno.toString()
        map["type"] = "3"
        map["date_type"] = "0"
        // Both getInstance() and getJobList must be non-null, or the !! throws before any request
        // is made.
        App.getInstance()?.getJobList(map)!!
            .applySchedulers()
            .subscribe(object : HttpObserver<BaseResponseEntity<MessageListBean>>(mContext!!) {
                override fun success(t: BaseResponseEntity<MessageListBean>) {
                    if (pageno == 1){
                        data.clear()
                    }
                    data.addAll(t.data.data)
                    // The next load-more reads this value; a returned 0 or 1 makes load-more end
                    // as failed without a request.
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


    /**
     * flag tells whether the load succeeded; an error with rows already loaded keeps the list
     * shown, and an empty list swaps in base_bg either way.
     */
    private fun selectorV2G(flag: Boolean) {
        if (data.isEmpty()) {
            base_bg?.visibility = View.VISIBLE
            base_sr?.visibility = View.GONE
        } else {
            base_bg?.visibility = View.GONE
            base_sr?.visibility = View.VISIBLE
        }
        // Both are finished whichever action started the load, since one getJobList serves
        // refresh, load-more and the first load.
        base_sr?.finishRefresh(flag)
        base_sr?.finishLoadMore(flag)
    }
}
