package com.task.engage.net.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object TimeHelp {
    /**
     * Formats a time in milliseconds as "yyyy-MM-dd HH:mm" in the local time zone.
     */
    @JvmStatic
    fun format(time: Long): String {
        return SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Date(time))
    }
}
