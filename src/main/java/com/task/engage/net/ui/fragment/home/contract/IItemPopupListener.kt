/*
 * Single-method callback for attaching popup window listeners to items.
 */
package com.task.engage.net.ui.fragment.home.contract

/**
 * 设置item popupwindow
 */
interface IItemPopupListener {
    fun setOnItemListener()
}
