package com.task.engage.net.utils

import android.content.Context

object ScreenUtils {
    @JvmStatic
    fun dp2px(context: Context, dpValue: Float): Int {
        return context.dp2px(dpValue)
    }
}
