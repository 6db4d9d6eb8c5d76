/*
 * Shows a titled screen with a list of ToDayBean entries fetched from the server, where each row
 * opens SubTaskInfoActivity for that entry. initData attaches a non-scrolling layout manager and
 * an adapter bound to the shared data list, then calls getToDay. When that request succeeds, its
 * results are appended to the same list and the attached adapter is told to redraw. Tapping the
 * back image finishes the activity.
 */
package com.task.engage.net.ui.activity.sub

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.task.engage.App
import com.task.engage.R
import com.task.engage.net.network.BaseResponseEntity
import com.task.engage.net.network.HttpObserver
import com.task.engage.net.ui.base.BaseActivity
import com.task.engage.net.ui.fragment.home.model.ToDayBean
import com.task.engage.net.utils.applySchedulers
import com.task.engage.net.utils.setPriceType
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

class CompanyDetailsActivity : BaseActivity() {

    private var data = arrayListOf<ToDayBean>()

    override fun provideContentViewId(): Int {
        return R.layout.activity_company_details
    }

    override fun initView() {

        findViewById<TextView>(R.id.base_title).text = "公司详情"

    }

    override fun initData() {
        // Vertical scrolling is turned off for this list, so it never scrolls its rows on its own.
        val linearLayoutManager = object : LinearLayoutManager(this) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        findViewById<RecyclerView>(R.id.base_related_rv)?.layoutManager = linearLayoutManager
        findViewById<RecyclerView>(R.id.base_related_rv)?.adapter =
            object : CommonAdapter<ToDayBean>(this, R.layout.item_home_type, data) {
                protected override fun convert(
                    holder: ViewHolder?,
                    t: ToDayBean?,
                    position: Int
                ) {
                    holder?.getView<TextView>(R.id.item_home_type_title)?.text = t?.title
                    holder?.getView<TextView>(R.id.item_home_type_money)?.text = t?.price
                    // The price-type value is turned into a string and passed through the
                    // setPriceType extension to produce this label.
                    holder?.getView<TextView>(R.id.item_home_type_other)?.text =
                        t!!.priceType!!.toString().setPriceType()
                    // Maps the settlement code to its label: 1 daily, 2 weekly, 3 monthly, 4 on
                    // completion, and any other code gets the catch-all text.
                    holder?.getView<TextView>(R.id.item_home_type_time)?.text = when (t?.settleType) {
                        1 -> "日结"
                        2 -> "周结"
                        3 -> "月结"
                        4 -> "完工结"
                        else -> "其他方式"
                    }

                    holder?.itemView?.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            val intent =
                                Intent(this@CompanyDetailsActivity, SubTaskInfoActivity::class.java)
                            // The tapped item's id is passed to the detail screen as an Int
                            // extra under "id".
                            intent.putExtra("id", t!!.id)
                            startActivity(intent)
                        }
                    })
                }
            }

        // The fetch starts only after the adapter is attached, because success only notifies the
        // adapter already on the list.
        getToDay()
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.base_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
    }

    fun getToDay() {

        // The request carries no parameters, so the map is sent empty.
        val map = mutableMapOf<String, String>()


        App.instance?.getToDay(map)?.applySchedulers()
            ?.subscribe(object : HttpObserver<BaseResponseEntity<List<ToDayBean>>>(this) {
                override fun success(t: BaseResponseEntity<List<ToDayBean>>) {
                    // Results are appended after whatever data already holds, and nothing is
                    // cleared first.
                    data.addAll(t.data)
                    findViewById<RecyclerView>(R.id.base_related_rv).adapter?.notifyDataSetChanged()
                }

            })

    }

}
