package com.task.engage.net.ui.fragment.home.viewholder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * The home list's welfare row, shown as inflated.
 */
class WelfareViewHolder(itemView: View, context: Context) : RecyclerView.ViewHolder(itemView) {

    fun init(welfare: Any?, context: Context) {
    }
}
