package com.task.engage.net.utils.circle_viewpage

import android.content.Context
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.task.engage.net.utils.circle_viewpage.holder.HolderCreator
import com.task.engage.net.utils.circle_viewpage.holder.ViewHolder
import com.task.engage.net.utils.dp2px

/**
 * A ViewPager that loops over its pages (page n shows item n % size) and advances by itself every
 * interval ms, with a row of dots at its bottom marking the current page.
 */
class CircleViewPager<T> @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private val viewPager = ViewPager(context)
    private val indicator = LinearLayout(context)
    private var selectedRes = 0
    private var unselectedRes = 0
    private var listener: OnPageClickListener? = null
    var interval = 3000
    var list: List<T> = emptyList()
        private set

    private val autoPlay = object : Runnable {
        override fun run() {
            viewPager.currentItem = viewPager.currentItem + 1
            postDelayed(this, interval.toLong())
        }
    }

    init {
        addView(viewPager, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        indicator.gravity = Gravity.CENTER
        addView(indicator, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = showSelected(position)
        })
    }

    fun setIndicator(selectedRes: Int, unselectedRes: Int) {
        this.selectedRes = selectedRes
        this.unselectedRes = unselectedRes
        showSelected(viewPager.currentItem)
    }

    fun isShowIndicator(show: Boolean) {
        indicator.visibility = if (show) View.VISIBLE else View.GONE
    }

    fun setOnPageClickListener(listener: OnPageClickListener) {
        this.listener = listener
    }

    fun setPages(list: List<T>, holderCreator: HolderCreator<ViewHolder<T>>) {
        this.list = list
        indicator.removeAllViews()
        val size = context.dp2px(8f)
        val margin = context.dp2px(5f)
        repeat(list.size) {
            indicator.addView(ImageView(context), LinearLayout.LayoutParams(size, size).apply {
                setMargins(margin, 0, margin, margin)
            })
        }
        viewPager.adapter = object : PagerAdapter() {
            override fun getCount() = if (list.size > 1) Int.MAX_VALUE else list.size

            override fun isViewFromObject(view: View, `object`: Any) = view === `object`

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val index = position % list.size
                val holder = holderCreator.createViewHolder()
                val view = holder.createView(context)
                holder.onBind(context, list[index])
                view.setOnClickListener { listener?.onPageClick(index) }
                container.addView(view)
                return view
            }

            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                container.removeView(`object` as View)
            }
        }
        // Start in the middle, on the first item, so that it can be swiped both ways.
        if (list.size > 1) viewPager.currentItem = Int.MAX_VALUE / 2 - Int.MAX_VALUE / 2 % list.size
        showSelected(viewPager.currentItem)
        restartAutoPlay()
    }

    private fun showSelected(position: Int) {
        for (i in 0 until indicator.childCount) {
            (indicator.getChildAt(i) as ImageView)
                .setImageResource(if (i == position % list.size) selectedRes else unselectedRes)
        }
    }

    private fun restartAutoPlay() {
        removeCallbacks(autoPlay)
        if (list.size > 1) postDelayed(autoPlay, interval.toLong())
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        restartAutoPlay()
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(autoPlay)
        super.onDetachedFromWindow()
    }

    interface OnPageClickListener {
        fun onPageClick(position: Int)
    }
}
