package com.task.engage.net.ui.fragment.home.viewholder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import com.task.engage.net.ui.fragment.home.contract.IAutoRollingItem

/**
 * The home list's rolling row: startAuto and stopAuto start and stop the rolling through the
 * listener given to init.
 */
class RollViewHolder(itemView: View, context: Context) : RecyclerView.ViewHolder(itemView) {

    private var listener: IAutoRollingItem? = null

    fun init(allin: Any?, context: Context, listener: IAutoRollingItem) {
        this.listener = listener
    }

    fun startAuto() {
        listener?.startItemListener()
    }

    fun stopAuto() {
        listener?.stopItemListener()
    }
}
