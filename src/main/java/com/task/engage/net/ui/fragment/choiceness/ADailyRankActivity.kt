/*
 * Shows a list of ChoicenessBean items handed over in the starting Intent and opens the detail
 * screen for whichever row is tapped. initView copies the parcelled list into the data field, and
 * initData builds a RecyclerView adapter over that same list whose convert method fills each row
 * and wires its click.
 */
package com.task.engage.net.ui.fragment.choiceness

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.TextView

import com.task.engage.R
import com.task.engage.net.ui.activity.sub.SubTaskInfoActivity
import com.task.engage.net.ui.base.BaseActivity
import com.task.engage.net.ui.fragment.choiceness.bean.ChoicenessBean
import com.task.engage.net.utils.setPriceType
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder
import kotlinx.android.synthetic.main.activity_a_daily_rank.*

class ADailyRankActivity : BaseActivity() {
    private val data: ArrayList<ChoicenessBean> = ArrayList()

    override fun initView() {
        // The caller must put the list under the key "bean"; if the extra is absent this returns
        // null and addAll throws.
        val list=intent.getParcelableArrayListExtra<ChoicenessBean>("bean")
        data.addAll(list)
        base_bg.visibility= View.GONE
    }

    override fun initData() {
        base_rv?.layoutManager=LinearLayoutManager(this)
        base_rv?.adapter=object:CommonAdapter<ChoicenessBean>(this,R.layout.item_home_type,data){
            override fun convert(holder: ViewHolder?, t: ChoicenessBean?, position: Int) {
                holder?.getView<TextView>(R.id.item_home_type_title)?.text=t?.title
                holder?.getView<TextView>(R.id.item_home_type_money)?.text=t?.price
                // priceType must be non-null, or !! throws while the row is being bound.
                holder?.getView<TextView>(R.id.item_home_type_other)?.text=t?.priceType!!.toString().setPriceType()
                // settleType 1 to 4 map to daily, weekly, monthly and on-completion labels; null
                // or any other value shows the fallback label.
                when(t?.settleType){
                    1->holder?.getView<TextView>(R.id.item_home_type_time)?.text="日结"
                    2->holder?.getView<TextView>(R.id.item_home_type_time)?.text="周结"
                    3->holder?.getView<TextView>(R.id.item_home_type_time)?.text="月结"
                    4->holder?.getView<TextView>(R.id.item_home_type_time)?.text="完工结"
                    else->holder?.getView<TextView>(R.id.item_home_type_time)?.text="其他方式"
                }

                holder?.itemView?.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View?) {
                        val intent= Intent(this@ADailyRankActivity,SubTaskInfoActivity::class.java)
                        // A fresh listener is set on every bind, so a recycled row opens the item
                        // it now shows; the id must be non-null or !! throws on tap.
                        intent.putExtra("id",t?.id!!)
                        startActivity(intent)
                    }
                })
            }
        }
    }

    override fun provideContentViewId(): Int {
        return R.layout.activity_a_daily_rank
    }

}
