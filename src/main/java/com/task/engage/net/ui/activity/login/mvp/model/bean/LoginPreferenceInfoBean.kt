package com.task.engage.net.ui.activity.login.mvp.model.bean

/**
 * The saved resume as display labels (not codes); any field may be missing.
 */
data class LoginPreferenceInfoBean(
    var introduce: String? = null,
    var name: String? = null,
    var school: String? = null,
    var educationExperience: String? = null,
    var sex: String? = null,
    var identityType: String? = null,
    var birthday: String? = null,
    var wantedStatus: String? = null,
    var tag: String? = null,
    var wantedType: String? = null,
    var entranceDate: String? = null,
    var positionIds: String? = null,
    var phone: String? = null,
    var education: String? = null
)
