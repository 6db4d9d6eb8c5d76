/*
 * Shows a vertical list inside the shared base_rv layout, with its base_bg view hidden. initView
 * looks up the views first. initData then fills a local string list and attaches a
 * LinearLayoutManager and a CommonAdapter that inflates one item_home_type row per entry.
 */
package com.task.engage.net.ui.activity.withdrawal.fragment

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.task.engage.R
import com.task.engage.net.ui.base.BaseFragment
import com.task.engage.net.wiget.DrawableTextView
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

class TXRecordFragment : BaseFragment() {

    /**
     * The adapter is given this same list, and initData appends to it, so a second initData call
     * would double the rows.
     */
    private val data = ArrayList<String>()

    private var base_sr: SmartRefreshLayout? = null
    private var base_rv: RecyclerView? = null

    override fun provideContentViewId(): Int = R.layout.base_rv

    override fun initView(rootView: View) {
        val base_bg = rootView.findViewById<DrawableTextView>(R.id.base_bg)
        base_bg.visibility = View.GONE
        base_sr = rootView.findViewById(R.id.base_sr)
        base_rv = rootView.findViewById(R.id.base_rv)
    }

    override fun initData() {

        data.add("1")
        data.add("1")
        data.add("1")
        data.add("1")
        data.add("1")
        data.add("1")
        data.add("1")
        data.add("1")
        data.add("1")

        // If initView has not yet set base_rv, these ?. calls skip the list setup without error.
        base_rv?.layoutManager = LinearLayoutManager(activity)
        base_rv?.adapter = object : CommonAdapter<String>(getMContext(), R.layout.item_home_type, data) {
            // Nothing is bound here, so each of the nine rows shows item_home_type exactly as
            // inflated.
            override fun convert(holder: ViewHolder?, t: String?, position: Int) {

            }

        }
    }

}
