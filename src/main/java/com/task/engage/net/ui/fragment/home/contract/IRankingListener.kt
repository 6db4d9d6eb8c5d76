package com.task.engage.net.ui.fragment.home.contract

import android.support.v7.widget.RecyclerView

/**
 * 展示排名选择视图
 */
interface IRankingListener {
    /**
     * 展示选择视图
     * user_id：用户id
     * position：排名位置
     * recyclerView：列表
     */
    fun showRankingView(user_id:String, position:Int, recyclerView: RecyclerView)
}
