package com.task.engage.net.ui.fragment.home.viewholder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * The home list's footer row, shown as inflated.
 */
class FooterViewHolder(itemView: View, context: Context) : RecyclerView.ViewHolder(itemView)
