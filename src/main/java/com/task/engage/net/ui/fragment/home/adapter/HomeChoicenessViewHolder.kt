/*
 * Fills one page of a circular view pager with two task cards from a RecommendBean. createView
 * inflates the page and stores both cards' views in fields. onBind then fills the left card from
 * rec and the right card from reb. createView must run first, since onBind force-unwraps the image
 * fields that createView sets.
 */
package com.task.engage.net.ui.fragment.home.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.task.engage.R
import com.task.engage.net.ui.fragment.home.model.RecommendBean
import com.task.engage.net.utils.circle_viewpage.holder.ViewHolder
import com.task.engage.net.utils.setCenterCrop

class HomeChoicenessViewHolder: ViewHolder<RecommendBean> {

    /**
     * The context is kept from createView because onBind uses it to load the icons.
     */
    private var mContext: Context? = null
    private var mImageView: ImageView? = null
    private var mTvDescribe: TextView? = null

    private var item_choiceness_money: TextView? = null
    private var item_choiceness_num: TextView? = null
    private var item_choiceness_type: TextView? = null
    private var item_choiceness_rl: RelativeLayout? = null

    private var mImageViewRight: ImageView? = null
    private var mTvDescribeRight: TextView? = null

    private var item_choiceness_moneyRight: TextView? = null
    private var item_choiceness_numRight: TextView? = null
    private var item_choiceness_typeRight: TextView? = null
    private var item_choiceness_rlRight: RelativeLayout? = null

    override fun createView(context: Context?): View {
        mContext = context
        // you can return a xml root view here
        val view = LayoutInflater.from(context).inflate(R.layout.item_choiceness_vp, null)
        mImageView = view.findViewById(R.id.item_choiceness_icon)
        mTvDescribe = view.findViewById(R.id.item_choiceness_title)

        item_choiceness_money = view.findViewById(R.id.item_choiceness_money)
        item_choiceness_num = view.findViewById(R.id.item_choiceness_num)
        item_choiceness_type = view.findViewById(R.id.item_choiceness_type)
        item_choiceness_rl = view.findViewById(R.id.item_choiceness_rl)

        mImageViewRight = view.findViewById(R.id.item_choiceness_icon_right)
        mTvDescribeRight = view.findViewById(R.id.item_choiceness_title_right)

        item_choiceness_moneyRight = view.findViewById(R.id.item_choiceness_money_right)
        item_choiceness_numRight = view.findViewById(R.id.item_choiceness_num_right)
        item_choiceness_typeRight = view.findViewById(R.id.item_choiceness_type_right)
        item_choiceness_rlRight = view.findViewById(R.id.item_choiceness_rl_right)
        return view
    }

    override fun onBind(context: Context?, data: RecommendBean?) {
        // The type check also skips a null bean, so the views keep whatever they showed before.
        if (data is RecommendBean) {
            // you can bind data here
            mTvDescribe?.text = data.rec.title
            // setCenterCrop is a Context extension and loads the icon into the image view; no icon
            // loads if mContext is null.
            mContext?.setCenterCrop(data.rec.icon, mImageView!!)
            // The money gets a "+" in front, e.g. money 5 shows "+5".
            item_choiceness_money?.text = "+" + data.rec.money
            // The count sits between fixed text on both sides.
            item_choiceness_num?.text = "已有" + data.rec.num + "人完成"
            item_choiceness_type?.text = data.rec.type
            item_choiceness_rl?.setOnClickListener {
            }

            // The right card repeats the left card's steps, using reb instead of rec.
            mTvDescribeRight?.text = data.reb.title
            mContext?.setCenterCrop(data.reb.icon, mImageViewRight!!)
            item_choiceness_moneyRight?.text = "+" + data.reb.money
            item_choiceness_numRight?.text = "已有" + data.reb.num + "人完成"
            item_choiceness_typeRight?.text = data.reb.type
            item_choiceness_rlRight?.setOnClickListener {
            }
        }
    }
}
