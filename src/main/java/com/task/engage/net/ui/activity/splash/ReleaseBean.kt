package com.task.engage.net.ui.activity.splash

/**
 * The latest Android release: its download url, version number, notes (lines split by ";") and
 * updateStatus ("1" = forced update).
 */
data class ReleaseBean(
    var androidUrl: String? = null,
    var androidNumber: String = "",
    var remark: String? = null,
    var updateStatus: String = ""
)
