/*
 * Holds the type, text and format strings of a consult result.
 */
package com.task.engage.net.ui.activity.sub.bean

data class SubSuccessBean(
        var consultType: String,
        var consultTxt: String,
        var consultFormat: String)
