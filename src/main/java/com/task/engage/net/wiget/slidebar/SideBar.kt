package com.task.engage.net.wiget.slidebar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.task.engage.R
import com.task.engage.net.utils.dp2px

/**
 * The side letter bar of the city list: "热门" (the hot cities) and A to Z, top to bottom.
 * Touching or sliding over an entry reports it once to the listener.
 */
class SideBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private val letters = listOf("热门") + ('A'..'Z').map { it.toString() }
    private var chosen = -1
    private var listener: OnTouchingLetterChangedListener? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }

    fun setOnTouchingLetterChangedListener(listener: OnTouchingLetterChangedListener) {
        this.listener = listener
    }

    override fun onDraw(canvas: Canvas) {
        val rowHeight = height.toFloat() / letters.size
        letters.forEachIndexed { i, letter ->
            paint.textSize = minOf(rowHeight * 0.8f, context.dp2px(12f).toFloat())
            if (paint.measureText(letter) > width) paint.textSize = paint.textSize * width / paint.measureText(letter)
            paint.color = resources.getColor(if (i == chosen) R.color.base_color_violet else R.color.text_primary)
            canvas.drawText(letter, width / 2f, rowHeight * (i + 0.5f) - (paint.ascent() + paint.descent()) / 2, paint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
            chosen = -1
        } else {
            val index = (event.y / height * letters.size).toInt().coerceIn(0, letters.size - 1)
            if (index != chosen) {
                chosen = index
                listener?.onTouchingLetterChanged(letters[index], 0)
            }
        }
        invalidate()
        return true
    }

    /** offset: where the letter's section goes, in px below the top of the list (the bar asks for the top). */
    fun interface OnTouchingLetterChangedListener {
        fun onTouchingLetterChanged(letter: String, offset: Int)
    }
}
