package com.task.engage.net.wiget

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

/**
 * Lays the items out in rows, left to right, starting a new row when the next item does not fit
 * the width; the rows scroll vertically.
 */
class FlowLayoutManager : RecyclerView.LayoutManager() {
    private var scrolled = 0
    private var contentHeight = 0

    override fun generateDefaultLayoutParams() =
        RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

    override fun isAutoMeasureEnabled() = true

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        detachAndScrapAttachedViews(recycler)
        var x = paddingLeft
        var y = paddingTop
        var rowHeight = 0
        for (i in 0 until itemCount) {
            val view = recycler.getViewForPosition(i)
            addView(view)
            measureChildWithMargins(view, 0, 0)
            val lp = view.layoutParams as RecyclerView.LayoutParams
            val w = getDecoratedMeasuredWidth(view) + lp.leftMargin + lp.rightMargin
            val h = getDecoratedMeasuredHeight(view) + lp.topMargin + lp.bottomMargin
            if (x + w > width - paddingRight && x > paddingLeft) {
                x = paddingLeft
                y += rowHeight
                rowHeight = 0
            }
            layoutDecoratedWithMargins(view, x, y, x + w, y + h)
            x += w
            rowHeight = maxOf(rowHeight, h)
        }
        contentHeight = y + rowHeight + paddingBottom
        // Keep the earlier scroll, within the new content.
        val keep = scrolled.coerceAtMost(maxOf(0, contentHeight - height))
        scrolled = 0
        scrollVerticallyBy(keep, recycler, state)
    }

    override fun canScrollVertically() = true

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        val moved = (scrolled + dy).coerceIn(0, maxOf(0, contentHeight - height)) - scrolled
        scrolled += moved
        offsetChildrenVertical(-moved)
        return moved
    }
}
