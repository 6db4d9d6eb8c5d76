/*
 * Holds one company account record as a mutable data class of ten properties.
 */
package com.task.engage.net.ui.fragment.home.model

data class Company(
    var id: Int,
    var name: String,
    var phone: String,
    var password: String,
    var logo: String,
    var status: Int,
    var surplusMoney: String,
    var isAuth: Int,
    var createTime: Int,
    var lastLoginTime: Int
)
