/*
 * Implements the login model by passing each request map unchanged to the matching call on
 * App.instance and returning that Observable.
 */
package com.task.engage.net.ui.activity.login.mvp.model

import android.content.Context
import com.task.engage.App
import com.task.engage.net.entity.UserInfoBean
import com.task.engage.net.network.BaseResponseEntity
import com.task.engage.net.ui.activity.login.mvp.contract.ILoginContract
import com.task.engage.net.ui.activity.login.mvp.model.bean.LoginBean
import io.reactivex.Observable

/**
 * 登录 model
 *
 */
class LoginModel : ILoginContract.Model {

    /**
     * The map must already hold every request field, since nothing here adds or checks entries.
     */
    override fun getCode(
        context: Context,
        map: MutableMap<String, String>
    ): Observable<BaseResponseEntity<MutableList<String>>>? {
        // The safe call returns null instead of throwing when App.instance is null, which is why
        // each return type here is nullable.
        return App.instance?.getCode(map)
    }

    override fun login(
        context: Context,
        map: MutableMap<String, String>
    ): Observable<BaseResponseEntity<LoginBean>>? {
        return App.instance?.login(map)
    }

    override fun getUserInfo(
        context: Context,
        map: MutableMap<String, String>
    ): Observable<BaseResponseEntity<UserInfoBean>>? {
        return App.instance?.getUserInfo(map)
    }
}
