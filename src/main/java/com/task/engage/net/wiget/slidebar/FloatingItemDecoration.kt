/*
 * Splits a RecyclerView into sections. getItemOffsets leaves titleHeight pixels above each item
 * whose adapter position is a key, and dividerHeight above other items past position 0. onDraw
 * then paints a title band or a short divider strip into exactly that gap. When it is switched on,
 * onDrawOver paints the title of the section that holds the first visible child pinned at the top.
 * titleHeight starts at 0, so setmTitleHeight and setKeys must be called before layout, or title
 * rows get no space.
 */
package com.task.engage.net.wiget.slidebar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View
import com.task.engage.R
import com.task.engage.net.utils.dp2px

/**
 * Draws a title band (in color) above each item whose adapter position is a key, with the key's
 * text, and a divider (dividerWidthDp long, dividerHeightDp high, same color) above the other
 * items after the first. While scrolling, the title of the section at the top floats over it and
 * is pushed up by the next title.
 */
class FloatingItemDecoration(context: Context, color: Int, dividerWidthDp: Float, dividerHeightDp: Float) :
    RecyclerView.ItemDecoration() {

    private val dividerWidth = context.dp2px(dividerWidthDp)
    private val dividerHeight = context.dp2px(dividerHeightDp)
    private val textLeft = context.dp2px(15f).toFloat()
    private val bgPaint = Paint().apply { this.color = color }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        this.color = context.resources.getColor(R.color.text_primary)
        textSize = context.dp2px(14f).toFloat()
    }
    private var titleHeight = 0
    private var showFloatingHeader = false
    private var keys: Map<Int, String> = emptyMap()

    fun setmTitleHeight(titleHeight: Int) {
        this.titleHeight = titleHeight
    }

    fun setShowFloatingHeaderOnScrolling(show: Boolean) {
        showFloatingHeader = show
    }

    fun setKeys(keys: HashMap<Int, String>?) {
        // A null map is kept as an empty one, so lookups never see null; with no keys every item
        // past position 0 gets a divider.
        this.keys = keys ?: emptyMap()
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // A key wins over the divider, even at position 0. For example, with keys {0:"A", 5:"B"},
        // positions 0 and 5 get titleHeight and positions 1 to 4 get dividerHeight. A view with no
        // adapter position (-1) gets 0.
        outRect.top = if (keys.containsKey(position)) titleHeight else if (position > 0) dividerHeight else 0
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            // Measuring from above the child's top margin puts the band or divider in the gap that
            // getItemOffsets reserved, not over the margin.
            val top = child.top - (child.layoutParams as RecyclerView.LayoutParams).topMargin
            val title = keys[position]
            if (title != null) {
                drawTitle(c, title, left, right, top)
            } else if (position > 0) {
                // The strip is cut off at the right padding when dividerWidth is wider than the
                // list.
                c.drawRect(left.toFloat(), (top - dividerHeight).toFloat(),
                    minOf(left + dividerWidth, right).toFloat(), top.toFloat(), bgPaint)
            }
        }
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (!showFloatingHeader || parent.childCount == 0) return
        val first = parent.getChildAt(0)
        val position = parent.getChildAdapterPosition(first)
        // The pinned section is the greatest key at or below the first child's position. For
        // example, with keys {0, 5, 12}, position 7 gives 5. If no key lies at or below it,
        // nothing is pinned.
        val key = keys.keys.filter { it <= position }.maxOrNull() ?: return
        // When the next item starts a section, the band's bottom follows the first child's bottom
        // once that is above titleHeight. For example, with titleHeight 40 and first.bottom 25,
        // the band spans -15 to 25, so it is pushed up and out.
        val bottom = if (keys.containsKey(position + 1)) minOf(titleHeight, first.bottom) else titleHeight
        drawTitle(c, keys.getValue(key), parent.paddingLeft, parent.width - parent.paddingRight, bottom)
    }

    private fun drawTitle(c: Canvas, title: String, left: Int, right: Int, bottom: Int) {
        c.drawRect(left.toFloat(), (bottom - titleHeight).toFloat(), right.toFloat(), bottom.toFloat(), bgPaint)
        // ascent is negative, so subtracting half of (ascent + descent) centres the text's box on
        // the band's middle line.
        val baseline = bottom - titleHeight / 2f - (textPaint.ascent() + textPaint.descent()) / 2
        c.drawText(title, left + textLeft, baseline, textPaint)
    }
}
