package com.task.engage.net.utils

import android.content.Context
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The date as "yyyy-MM-dd", as the resume's date fields take it.
 */
fun dateToString(context: Context, date: Date): String {
    return SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date)
}
