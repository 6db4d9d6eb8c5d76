/*
 * Carries a notice's id, title and url as mutable data-class properties.
 */
package com.task.engage.net.ui.fragment.home.model

data class NoticeBean(var id: Int, var title: String, var url: String) {
}
