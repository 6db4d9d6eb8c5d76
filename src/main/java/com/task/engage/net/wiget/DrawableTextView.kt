package com.task.engage.net.wiget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.TextView

/**
 * A TextView whose `drawable` is shown above its text (the top compound drawable).
 */
class DrawableTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    TextView(context, attrs) {

    var drawable: Drawable?
        get() = compoundDrawables[1]
        set(value) = setCompoundDrawablesWithIntrinsicBounds(null, value, null, null)
}
