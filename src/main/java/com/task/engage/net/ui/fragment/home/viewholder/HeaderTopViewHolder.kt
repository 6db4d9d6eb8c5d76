package com.task.engage.net.ui.fragment.home.viewholder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import com.task.engage.net.ui.fragment.home.contract.IItemPopupListener

/**
 * The home list's header row (the user's account), shown as inflated.
 */
class HeaderTopViewHolder(itemView: View, context: Context) : RecyclerView.ViewHolder(itemView) {

    fun init(userAccount: Any?, context: Context, listener: IItemPopupListener) {
    }
}
