package com.task.engage.net.utils

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager

object BannerUtils {
    /**
     * Hides the soft keyboard from the focused view (or the window, when nothing has focus).
     */
    @JvmStatic
    fun hideSoftInput(activity: Activity) {
        val view = activity.currentFocus ?: activity.window.decorView
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm?.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
