/*
 * Shows a list of tasks for the "daily" value passed in the intent, under a title also taken from
 * the intent. newWork fetches the list and refills the shared data list, which the adapter
 * renders. Pull-to-refresh repeats that request, and selectorV2G then ends the refresh state.
 * Tapping a row, or its button, opens SubTaskInfoActivity with that item's id.
 */
package com.task.engage.net.ui.activity.daily_settlement

import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.TextView

import com.task.engage.App
import com.task.engage.R
import com.task.engage.net.network.BaseResponseEntity
import com.task.engage.net.network.HttpObserver
import com.task.engage.net.ui.base.BaseActivity
import com.task.engage.net.ui.activity.sub.SubTaskInfoActivity
import com.task.engage.net.ui.fragment.choiceness.bean.ChoicenessBean
import com.task.engage.net.utils.applySchedulers
import com.task.engage.net.utils.setPriceType

import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

import android.content.Intent

import kotlinx.android.synthetic.main.activity_daily_settlement.*

class DailySettlementActivity : BaseActivity() {

    // The adapter holds this same list instance, so newWork refills it in place rather than
    // replacing it.
    private var data = ArrayList<ChoicenessBean>()
    // Kept so that pull-to-refresh can resend the request with the same type.
    private var daily = ""

    override fun initView() {

        daily = intent.getStringExtra("daily")
        val title = intent.getStringExtra("title")
        base_title.text = title

        newWork(daily)

    }

    override fun initData() {

        base_rv?.layoutManager = LinearLayoutManager(this)
        // The adapter reads data by reference, so it only needs notifyDataSetChanged after newWork
        // refills the list.
        base_rv?.adapter = object : CommonAdapter<ChoicenessBean>(this, R.layout.item_daily_settlement, data) {
            override fun convert(holder: ViewHolder?, t: ChoicenessBean?, position: Int) {

                holder?.getView<TextView>(R.id.item_home_type_title)?.text = t?.title
                holder?.getView<TextView>(R.id.item_home_type_money)?.text = t?.price
                holder?.getView<TextView>(R.id.item_home_type_other)?.text = t?.priceType!!.toString().setPriceType()

                // Settle type 1 shows "daily settlement", 2 "weekly", 3 "monthly" and 4 "on
                // completion"; any other value, including null, shows the fallback "other" label.
                holder?.getView<TextView>(R.id.item_home_type_time)?.text = when (t?.settleType) {
                    1 -> "日结"
                    2 -> "周结"
                    3 -> "月结"
                    4 -> "完工结"
                    else -> "其他方式"
                }

                // The button and the whole row both open the same detail page for this item's id.
                holder?.getView<TextView>(R.id.item_home_type_btn)?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                            //去往任务详情页
                        val intent = Intent(mContext, SubTaskInfoActivity::class.java)
                        intent.putExtra("id", t!!.id)
                        mContext?.startActivity(intent)
                    }
                })

                holder?.itemView?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        //去往任务详情页
                        val intent = Intent(mContext, SubTaskInfoActivity::class.java)
                        intent.putExtra("id", t!!.id)
                        mContext?.startActivity(intent)
                    }
                })

            }
        }
    }

    override fun initListener() {

        base_back.setOnClickListener { finish() }

        base_sr?.setOnRefreshListener { newWork(daily) }
        // Loading more pages is not offered, so each load-more is ended at once as unsuccessful.
        base_sr?.setOnLoadMoreListener { base_sr?.finishLoadMore(false) }

    }

    // Sends cid as the "type" query value.
    private fun newWork(cid: String) {
        val map = mutableMapOf("type" to cid)
        App.instance?.getRecommend(map)!!
            .applySchedulers()
            .subscribe(object : HttpObserver<BaseResponseEntity<List<ChoicenessBean>>>(this) {
                override fun success(t: BaseResponseEntity<List<ChoicenessBean>>) {
                    data.clear()
                    // A null data field counts as an empty list, so selectorV2G then hides the
                    // refresh layout.
                    data.addAll(t.data ?: listOf())
                    base_rv?.adapter!!.notifyDataSetChanged()
                    selectorV2G(true)
                    base_rv?.adapter!!.notifyDataSetChanged()
                }
                // After the base error handling runs, the refresh is ended as failed, and the list
                // keeps whatever it last loaded.
                override fun onError(t: Throwable) {
                    super.onError(t)
                    selectorV2G(false)
                }
            })

    }


    // Hides the refresh layout when data is empty and shows it otherwise, then ends refresh and
    // load-more using boo as the success flag.
    private fun selectorV2G(boo: Boolean) {
        if (data.isEmpty()) {
            base_sr?.visibility = View.GONE
        } else {
            base_sr?.visibility = View.VISIBLE
        }

        base_sr?.finishRefresh(boo)
        base_sr?.finishLoadMore(boo)

    }

    override fun provideContentViewId(): Int = R.layout.activity_daily_settlement

}
