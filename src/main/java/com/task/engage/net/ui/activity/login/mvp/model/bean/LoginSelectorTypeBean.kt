/*
 * Holds three string fields: an id, a label and a value.
 */
package com.task.engage.net.ui.activity.login.mvp.model.bean

data class LoginSelectorTypeBean(
    var id: String,
    var label: String,
    var value: String
)
