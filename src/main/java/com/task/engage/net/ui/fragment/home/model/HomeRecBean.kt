/*
 * Holds one home recommendation entry: its id, icon and title.
 */
package com.task.engage.net.ui.fragment.home.model

data class HomeRecBean(
    var id: Int,
    var icon: String,
    var title: String
)
