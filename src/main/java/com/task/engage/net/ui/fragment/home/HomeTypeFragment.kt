/*
 * Shows the task list for one category id taken from the fragment arguments, refreshed by pulling
 * down. initView must run before initData, because initData uses the refresh layout and the
 * RecyclerView found there. initData builds an adapter over the shared data list and starts the
 * first request. newWork reloads that list in place, and selectorV2G then shows or hides the list
 * and ends the refresh and load-more states.
 */
package com.task.engage.net.ui.fragment.home

import android.annotation.SuppressLint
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
import com.task.engage.net.ui.fragment.home.model.ToDayBean
import com.task.engage.net.utils.applySchedulers
import com.task.engage.net.utils.setPriceType
import com.task.engage.net.wiget.DrawableTextView
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

class HomeTypeFragment : BaseFragment() {

    override fun initView(rootView: View) {
        // The base_bg view is hidden for good, so an empty result shows no background view here;
        // selectorV2G hides the list instead.
        rootView.findViewById<DrawableTextView>(R.id.base_bg).visibility = View.GONE
        base_sr = rootView.findViewById(R.id.base_sr)
        base_rv = rootView.findViewById(R.id.base_rv)
    }

    private var base_sr: SmartRefreshLayout? = null
    private var base_rv: RecyclerView? = null

    /**
     * The adapter keeps this same list object, so newWork must clear and refill it; assigning a
     * new list would leave the adapter showing the old one.
     */
    private var data = arrayListOf<ToDayBean>()
    private var cid = "0"

    override fun initData() {
        arguments?.run {
            // The id passed in arguments replaces the initial value; with no arguments the initial
            // value is sent.
            cid = getString("cid", "")
        }

        base_rv?.setBackgroundResource(R.color.bg_f0)
        base_rv?.layoutManager = LinearLayoutManager(activity)
        base_rv?.adapter = object : CommonAdapter<ToDayBean>(mContext, R.layout.item_home_type, data) {
            @SuppressLint("SetTextI18n")
            override fun convert(holder: ViewHolder?, t: ToDayBean?, position: Int) {
                holder?.getView<TextView>(R.id.item_home_type_title)?.run {
                    text = t?.title
                }
                holder?.getView<TextView>(R.id.item_home_type_money)?.run {
                    text = t?.price
                }
                holder?.getView<TextView>(R.id.item_home_type_other)?.run {
                    // Each bean must have a non-null priceType; its string form is turned into
                    // display text by setPriceType.
                    text = t?.priceType!!.toString().setPriceType()
                }
                holder?.getView<TextView>(R.id.item_home_type_time)?.run {
                    // Settlement codes 1 to 4 get fixed labels; any other code, a null code or a
                    // null bean falls to the last label.
                    text = when (t?.settleType) {
                        1 -> "日结"
                        2 -> "周结"
                        3 -> "月结"
                        4 -> "完工结"
                        else -> "其他方式"
                    }
                }

                holder?.itemView?.run {
                    // The listener is set again on every bind, so a recycled row opens the bean it
                    // shows now; that bean's id must not be null.
                    setOnClickListener {
                        val intent = Intent(mContext, SubTaskInfoActivity::class.java).apply {
                            putExtra("id", t?.id!!)
                        }
                        mContext?.startActivity(intent)
                    }
                }
            }
        }

        // Runs the first load as soon as the adapter is in place.
        newWork(cid)
    }

    override fun initListener() {
        base_sr?.setOnRefreshListener {
            newWork(cid)
        }
        base_sr?.setOnLoadMoreListener {
            // Load-more is ended at once as failed, so the list never pages.
            base_sr?.finishLoadMore(false)
        }
    }

    private fun newWork(cid: String) {
        val map = mutableMapOf(
                "cid" to cid
        )

        // HttpObserver needs mContext to be non-null, so this must only run while the fragment is
        // attached; getRec comes from the App instance.
        App.instance?.getRec(map)!!.applySchedulers().subscribe(object : HttpObserver<BaseResponseEntity<List<ToDayBean>>>(mContext!!) {
            override fun success(t: BaseResponseEntity<List<ToDayBean>>) {
                data.clear()
                // The response replaces the whole list rather than adding to it.
                data.addAll(t.data)

                base_rv?.adapter!!.notifyDataSetChanged()
                selectorV2G(true)
                base_rv?.adapter!!.notifyDataSetChanged()
            }

            override fun onError(t: Throwable) {
                super.onError(t)
                // On error the old items stay, and visibility follows whatever data still holds.
                selectorV2G(false)
            }
        })
    }

    private fun selectorV2G(refreshSucceed: Boolean) {
        // If the response list is empty, the whole refresh layout is hidden, list included.
        if (data.isEmpty()) base_sr?.visibility = View.GONE else base_sr?.visibility = View.VISIBLE
        base_sr?.finishRefresh(refreshSucceed)
        // Both states are finished, so the indicator stops whichever gesture started the load.
        base_sr?.finishLoadMore(refreshSucceed)
    }

    override fun provideContentViewId(): Int = R.layout.base_rv
}
