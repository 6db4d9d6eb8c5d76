/*
 * Shows the "bean" list from the starting Intent under a fixed title, with a background that
 * cycles through four drawables row by row, and opens the detail screen for a tapped row. initView
 * fills the data list and the title, initData attaches an adapter over that same list, and
 * initListener makes the back view close the screen.
 */
package com.task.engage.net.ui.fragment.choiceness

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.task.engage.R
import com.task.engage.net.ui.activity.sub.SubTaskInfoActivity
import com.task.engage.net.ui.base.BaseActivity
import com.task.engage.net.ui.fragment.choiceness.bean.ChoicenessBean
import com.task.engage.net.utils.setPriceType
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder
import kotlinx.android.synthetic.main.base_layout.*

class APremiumBlendActivity : BaseActivity() {
    private val data: ArrayList<ChoicenessBean> = ArrayList()

    override fun initView() {
        // A missing "bean" extra gives null here, which makes addAll throw.
        val list=intent.getParcelableArrayListExtra<ChoicenessBean>("bean")
        data.addAll(list)
        base_bg.visibility=View.GONE
        base_title.text="优质精选"
    }

    override fun initData() {
        base_rv?.layoutManager= LinearLayoutManager(this)
        base_rv?.adapter=object :CommonAdapter<ChoicenessBean>(this,R.layout.item_a_premium_blend,data){
            override fun convert(holder: ViewHolder?, t: ChoicenessBean?, position: Int) {
                val rl=holder?.getView<RelativeLayout>(R.id.choiceness_item_one)
                holder?.getView<TextView>(R.id.choiceness_item_title)?.text=t?.title
                holder?.getView<TextView>(R.id.choiceness_item_money)?.text=t?.price
                // Both priceType here and id on tap are unwrapped with !!, so a null in either
                // throws.
                holder?.getView<TextView>(R.id.choiceness_item_other)?.text=t?.priceType!!.toString().setPriceType()
                // position%4 always falls in 0..3, so every row gets a background; position 5
                // gives 1 and uses choiceness_item_two, position 8 gives 0 and restarts at
                // choiceness_item_one.
                when(position%4){
                    0->{
                        rl?.setBackgroundResource(R.drawable.choiceness_item_one)
                    }
                    1->{
                        rl?.setBackgroundResource(R.drawable.choiceness_item_two)
                    }
                    2->{
                        rl?.setBackgroundResource(R.drawable.choiceness_item_three)
                    }
                    3->{
                        rl?.setBackgroundResource(R.drawable.choiceness_item_four)
                    }
                }
                // Setting the listener on each bind keeps a recycled row pointing at its current
                // item's id.
                holder?.itemView?.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View?) {
                        val intent= Intent(this@APremiumBlendActivity,SubTaskInfoActivity::class.java)
                        intent.putExtra("id",t?.id!!)
                        startActivity(intent)
                    }
                })
            }
        }
    }

    override fun initListener() {
        // Only the back view is wired here; finish ends this activity.
        base_back.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })

    }

    override fun provideContentViewId(): Int {
       return R.layout.base_layout
    }


}
