package com.task.engage.net.utils

import android.content.Context
import android.net.ConnectivityManager

object DisplayUtil {
    @JvmStatic
    fun dip2px(context: Context, dpValue: Float): Int {
        return context.dp2px(dpValue)
    }

    /**
     * True when a network is connected.
     */
    @JvmStatic
    fun isNetworkAvailable(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        return cm?.activeNetworkInfo?.isConnected == true
    }
}
