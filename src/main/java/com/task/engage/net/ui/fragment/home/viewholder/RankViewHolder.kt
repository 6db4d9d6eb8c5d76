/*
 * The ranking row: init takes the data, context and listener but uses none of them, so the row
 * stays as inflated.
 */
package com.task.engage.net.ui.fragment.home.viewholder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import com.task.engage.net.ui.fragment.home.contract.IAutoRollingItem

/**
 * The home list's ranking row, shown as inflated.
 */
class RankViewHolder(itemView: View, context: Context) : RecyclerView.ViewHolder(itemView) {

    fun init(ranking: Any?, context: Context, listener: IAutoRollingItem) {
    }
}
