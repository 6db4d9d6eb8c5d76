/*
 * Contract for list items that play video and toggle their polling.
 */
package com.task.engage.net.ui.fragment.home.contract

interface IAutoRollingItem {
    /**
     * 播放视频
     */
    fun playVideo()

    /**
     * 开启轮询
     */
    fun startItemListener()

    /**
     * 关闭轮询
     */
    fun stopItemListener()
}
