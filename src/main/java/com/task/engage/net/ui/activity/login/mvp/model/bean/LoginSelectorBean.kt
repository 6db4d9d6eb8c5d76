/*
 * Pairs a display name with an Int position and a Boolean flag.
 */
package com.task.engage.net.ui.activity.login.mvp.model.bean

data class LoginSelectorBean(
    var name: String,
    var position: Int,
    var flag: Boolean
)
