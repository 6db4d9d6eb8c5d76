/*
 * Holds a login result: a token string, an isResume string and a nested User record, where every
 * field is a non-null mutable String.
 */
package com.task.engage.net.ui.activity.login.mvp.model.bean

data class LoginBean(
    var token: String,
    var isResume: String,
    var user: User
)  {
    data class User(
        var id: String,
        var nickname: String,
        var sex: String,
        var phone: String,
        var password: String,
        var headimgurl: String,
        var surplus_money: String,
        var withdraw_money: String,
        var openid : String,
        var unionid: String,
        var status: String,
        var last_login_time: String,
        var create_time: String
    )
}
