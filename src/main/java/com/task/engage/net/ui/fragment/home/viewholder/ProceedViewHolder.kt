package com.task.engage.net.ui.fragment.home.viewholder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import com.task.engage.net.ui.fragment.home.contract.IItemPopupListener

/**
 * The home list's row of jobs in progress, shown as inflated.
 */
class ProceedViewHolder(itemView: View, context: Context) : RecyclerView.ViewHolder(itemView) {

    fun init(doing: Any?, context: Context, listener: IItemPopupListener) {
    }
}
