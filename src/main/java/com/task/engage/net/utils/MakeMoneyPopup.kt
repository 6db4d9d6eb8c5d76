package com.task.engage.net.utils

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.widget.PopupWindow

/**
 * The popup for picking a money-making task: selectorTask shows it at the bottom of the
 * activity's view with the given id.
 */
class MakeMoneyPopup(private val activity: Activity) : PopupWindow(activity) {

    fun selectorTask(anchorId: Int) {
        showAtLocation(activity.findViewById<View>(anchorId), Gravity.BOTTOM, 0, 0)
    }
}
