package com.task.engage.net.ui.fragment.home.model

/**
 * One page of recommendations: rec on the left, reb on the right.
 */
data class RecommendBean(var rec: Item, var reb: Item) {
    data class Item(var title: String, var icon: String, var money: String, var num: Int, var type: String)
}
