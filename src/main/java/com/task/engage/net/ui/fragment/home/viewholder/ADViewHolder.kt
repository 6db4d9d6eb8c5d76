/*
 * createView builds the ImageView and keeps it, and onBind loads into that view. onBind must
 * follow createView, or the !! throws. Data that is not a BannerBean is ignored.
 */
package com.task.engage.net.ui.fragment.home.viewholder

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.task.engage.net.ui.fragment.home.model.BannerBean
import com.task.engage.net.utils.circle_viewpage.holder.ViewHolder
import com.task.engage.net.utils.setCenterCrop

/**
 * One banner page of the circle view pager: the banner's picture.
 */
class ADViewHolder : ViewHolder<Any> {
    private var imageView: ImageView? = null

    override fun createView(context: Context?): View {
        imageView = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
        return imageView!!
    }

    override fun onBind(context: Context?, data: Any?) {
        if (data is BannerBean) context?.setCenterCrop(data.pic, imageView!!)
    }
}
