package com.task.engage.net.utils.circle_viewpage.holder

/**
 * Makes a new page holder for each page the CircleViewPager shows.
 */
interface HolderCreator<VH> {
    fun createViewHolder(): VH
}
