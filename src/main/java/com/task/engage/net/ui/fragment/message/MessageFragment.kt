/*
 * Shows a paged list of job contact messages in a RecyclerView wrapped by a SmartRefreshLayout,
 * loading pages through App.instance.getJobList. The adapter holds the same data list the fetch
 * code fills, so each fetch changes data in place and then calls notifyDataSetChanged. pageno
 * holds the next page to request and is replaced by the response's nextPage after each success.
 * Pull-to-refresh and a "showJobList" EventBus string both restart from page 1. The fragment
 * registers with EventBus in initView and unregisters in onDestroy.
 */
package com.task.engage.net.ui.fragment.message

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import com.task.engage.App
import com.task.engage.R
import com.task.engage.net.network.BaseResponseEntity
import com.task.engage.net.network.HttpObserver
import com.task.engage.net.ui.base.BaseFragment
import com.task.engage.net.ui.fragment.message.bean.MessageListBean
import com.task.engage.net.utils.TimeHelp
import com.task.engage.net.utils.applySchedulers

import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MessageFragment : BaseFragment() {

    /**
     * Looked up in initView and kept nullable, so every later call on these views is skipped if a
     * lookup returned null.
     */
    private var base_sr: SmartRefreshLayout? = null
    private var base_rv: RecyclerView? = null
    /**
     * The adapter receives this list by reference, so it must be changed in place; assigning a new
     * list would leave the adapter showing the old one.
     */
    private var data: ArrayList<MessageListBean.Data> = arrayListOf()
    private var pageno = 1

    override fun initView(rootView: View) {
        base_sr = rootView.findViewById(R.id.base_sr)
        base_rv = rootView.findViewById(R.id.base_rv)
        EventBus.getDefault().register(this)
    }

    override fun initData() {
        base_rv?.layoutManager = LinearLayoutManager(activity)
        base_rv?.adapter = object : CommonAdapter<MessageListBean.Data>(mContext, R.layout.item_message_rv, data) {
            override fun convert(holder: ViewHolder?, t: MessageListBean.Data?, position: Int) {
                val mData = t?.job
                holder?.getView<TextView>(R.id.message_item_title)?.text = t?.company?.name
                // consultType selects the wording for the contact channel; any value outside 0 to
                // 5 falls back to the phone wording.
                holder?.getView<TextView>(R.id.message_item_other)?.text = when (mData?.consultType) {
                    0 -> "我的电话：${mData.consultTxt},联系时请留言${mData.consultFormat}哦"
                    1 -> "我的微信：${mData.consultTxt}添加时请留言${mData.consultFormat}哦"
                    2 -> "我的微信公众号：${mData.consultTxt}添加时请留言${mData.consultFormat}哦"
                    3 -> "我的qq：${mData.consultTxt}添加时请留言${mData.consultFormat}哦"
                    4 -> "我的qq群：${mData.consultTxt}添加时请留言${mData.consultFormat}哦"
                    5 -> "我的邮箱：${mData.consultTxt}发送时请留言${mData.consultFormat}哦"
                    else -> "我的电话：${mData!!.consultTxt}联系时请留言${mData.consultFormat}哦"
                }
                // createTime is taken as seconds and scaled to milliseconds for TimeHelp.format;
                // for example, "1000" becomes 1000000.
                holder?.getView<TextView>(R.id.message_item_time)?.text = TimeHelp.format(mData!!.createTime.toLong() * 1000)
                holder?.itemView?.setOnClickListener {
                    val intent = Intent(mContext, MessageInfoActivity::class.java)
                    intent.putExtra("name", t?.company?.name)
                    intent.putExtra("other", t?.job?.consultTxt)
                    intent.putExtra("tel", t?.job?.tel)
                    // The type is passed as a string, so a null consultType arrives as "null".
                    intent.putExtra("type", t?.job?.consultType.toString())
                    intent.putExtra("id", t?.job?.id)
                    mContext.startActivity(intent)
                }
            }
        }
        // The first page is requested only after the adapter is attached, so the first
        // notifyDataSetChanged has a target.
        getJobList()
    }

    override fun initListener() {
        view?.findViewById<RelativeLayout>(R.id.message_kgw)?.setOnClickListener {
            activity?.let { it.startActivity(Intent(it, MessageHistoryActivity::class.java)) }
        }
        base_sr?.setOnRefreshListener {
            pageno = 1
            getJobList()
        }
        base_sr?.setOnLoadMoreListener {
            // When pageno is 1 or 0, the footer is finished as unsuccessful and no request is
            // made; any other value is fetched as the next page.
            if (pageno == 1 || pageno == 0)
                base_sr?.finishLoadMore(false)
            else
                getJobList()
        }
    }

    /**
     * Any String posted to the default bus reaches this handler on the main thread, but only
     * "showJobList" triggers anything.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShowJobList(event: String) {
        when (event) {
            "showJobList" -> {
                // The list is emptied, then reloaded from the first page.
                data.clear()
                base_rv?.adapter?.notifyDataSetChanged()
                pageno = 1
                getJobList()
            }
        }
    }

    private fun getJobList() {
        App.instance?.getJobList(mutableMapOf(
                "pageno" to pageno.toString(),
                "type" to "0",
                "date_type" to "0"
        ))!!
                .applySchedulers()
                .subscribe(object : HttpObserver<BaseResponseEntity<MessageListBean>>(mContext!!) {
                    override fun success(t: BaseResponseEntity<MessageListBean>) {
                        // Page 1 replaces the list and later pages append to it; a refresh sets
                        // pageno to 1, so the old rows are dropped before the new ones are added.
                        if (pageno == 1) data.clear()
                        data.addAll(t.data!!.data)
                        // For example, if page 1 returns nextPage 2, the next load-more requests
                        // page 2.
                        pageno = t.data.nextPage
                        selectorV2G(true)
                        base_rv?.adapter!!.notifyDataSetChanged()
                    }

                    override fun onError(t: Throwable) {
                        super.onError(t)
                        // pageno is not changed on failure, so the next load-more asks for the
                        // same page again.
                        selectorV2G(false)
                    }
                })
    }

    /**
     * Hides the whole refresh layout while data is empty, then ends both the refresh and load-more
     * indicators with the given success flag.
     */
    private fun selectorV2G(boolean: Boolean) {
        if (data.isEmpty()) {
            base_sr?.visibility = View.GONE
        } else {
            base_sr?.visibility = View.VISIBLE
        }
        base_sr?.finishRefresh(boolean)
        base_sr?.finishLoadMore(boolean)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun provideContentViewId(): Int = R.layout.fragment_message
}
