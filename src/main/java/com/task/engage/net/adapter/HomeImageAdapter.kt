/*
 * Builds each banner page on demand as a new ImageView and removes it from the container when the
 * pager destroys it. Nothing is cached, so a page that scrolls back into view gets a fresh view
 * and reloads its picture.
 */
package com.task.engage.net.adapter

import android.support.v4.view.PagerAdapter
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.task.engage.net.ui.fragment.home.model.BannerBean
import com.task.engage.net.utils.setCenterCrop

/**
 * The home banner: one image page per banner, looping (page n shows banner n % size), so the
 * pager can keep advancing. A tap reports the banner's index.
 */
class HomeImageAdapter(private val list: List<BannerBean>) : PagerAdapter() {
    private var listener: OnItemClickListener? = null

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    /**
     * An empty list reports 0 pages, so instantiateItem never runs its modulo by zero.
     */
    override fun getCount() = if (list.isEmpty()) 0 else Int.MAX_VALUE

    override fun isViewFromObject(view: View, `object`: Any) = view === `object`

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // With 3 banners, position 7 gives 7 % 3 = 1, the second banner.
        val index = position % list.size
        val imageView = ImageView(container.context)
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        container.context.setCenterCrop(list[index].pic, imageView)
        // The listener is read at tap time, so one set after the page was built still fires. It
        // gets the banner index, not the pager position.
        imageView.setOnClickListener { listener?.setOnItemClickListener(it, index) }
        container.addView(imageView)
        return imageView
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    interface OnItemClickListener {
        fun setOnItemClickListener(view: View, position: Int)
    }
}
