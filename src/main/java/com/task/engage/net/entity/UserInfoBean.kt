package com.task.engage.net.entity

/**
 * Reply of getUserInfo: invite code, download link, phone and teacher id are saved at login; the
 * me tab shows the balance, the total earned and the teacher id.
 */
data class UserInfoBean(
    var inviteCode: String? = null,
    var download: String? = null,
    var phone: String? = null,
    var teacherId: String? = null,
    var surplusMoney: String = "",
    var totalMoney: String? = null
)
