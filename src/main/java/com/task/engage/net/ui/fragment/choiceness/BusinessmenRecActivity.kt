/*
 * Shows the "bean" list from the starting Intent under a fixed title, giving each row an image
 * from three drawables in turn, and opens the detail screen for a tapped row. initView fills the
 * data list and title, initData attaches an adapter bound to that same list, and initListener lets
 * the back view close the screen.
 */
package com.task.engage.net.ui.fragment.choiceness

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.task.engage.R
import com.task.engage.net.ui.activity.sub.SubTaskInfoActivity
import com.task.engage.net.ui.base.BaseActivity
import com.task.engage.net.ui.fragment.choiceness.bean.ChoicenessBean
import com.task.engage.net.utils.setPriceType
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder
import kotlinx.android.synthetic.main.base_layout.*

class BusinessmenRecActivity :BaseActivity(){
    private val data: ArrayList<ChoicenessBean> = ArrayList()

    override fun initView() {
        // The list must be passed under "bean"; without it this is null and addAll throws.
        val list=intent.getParcelableArrayListExtra<ChoicenessBean>("bean")
        data.addAll(list)
        base_bg.visibility= View.GONE
        base_title.text="商家推荐"
    }

    override fun initData() {
        base_rv?.layoutManager= LinearLayoutManager(this)
        base_rv?.adapter=object :CommonAdapter<ChoicenessBean>(this,R.layout.item_businessmen_rec,data){
            override fun convert(holder: ViewHolder?, t: ChoicenessBean?, position: Int) {
                holder?.getView<TextView>(R.id.item_bus_title)?.text=t?.title
                holder?.getView<TextView>(R.id.item_bus_money)?.text=t?.price
                // priceType is unwrapped with !!, so a row whose priceType is null throws while
                // bound.
                holder?.getView<TextView>(R.id.item_bus_other)?.text=t?.priceType!!.toString().setPriceType()
                val iv=holder?.getView<ImageView>(R.id.item_bus_bg)
                // position%3 is always 0, 1 or 2, so each row sets an image; position 7 gives 1
                // and shows choiceness_rv_two, position 9 gives 0 and shows choiceness_rv_one.
                when(position%3){
                    0->{
                        iv?.setImageResource(R.drawable.choiceness_rv_one)
                    }
                    1->{
                        iv?.setImageResource(R.drawable.choiceness_rv_two)
                    }
                    2->{
                        iv?.setImageResource(R.drawable.choiceness_rv_three)
                    }
                }

                holder?.itemView?.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View?) {
                        val intent= Intent(this@BusinessmenRecActivity,SubTaskInfoActivity::class.java)
                        // The detail screen receives the id under "id"; a null id throws, and the
                        // listener is reset on each bind so recycled rows open their current item.
                        intent.putExtra("id",t?.id!!)
                        startActivity(intent)
                    }
                })

            }
        }
    }

    override fun initListener() {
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
