package com.task.engage.net.ui.fragment.home.viewholder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * The home list's row of curated recommendations, shown as inflated.
 */
class ChoicenessViewHolder(itemView: View, context: Context) : RecyclerView.ViewHolder(itemView) {

    fun init(recommend: Any?, context: Context) {
    }
}
