package com.task.engage.net.utils.circle_viewpage.holder

import android.content.Context
import android.view.View

/**
 * One page of a CircleViewPager: createView makes its view, onBind shows the page's data in it.
 */
interface ViewHolder<T> {
    fun createView(context: Context?): View

    fun onBind(context: Context?, data: T?)
}
