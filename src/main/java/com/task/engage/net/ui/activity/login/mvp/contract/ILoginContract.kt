/*
 * Declares the login MVP contract, where Model, View and Presenter each expose getCode, login and
 * getUserInfo so one request keeps one name through all three layers. Model results and View
 * callbacks share the same BaseResponseEntity payloads (a string list, a LoginBean or a
 * UserInfoBean), while Presenter takes only the plain phone and password.
 */
package com.task.engage.net.ui.activity.login.mvp.contract

import android.content.Context
import com.task.engage.net.entity.UserInfoBean
import com.task.engage.net.network.BaseResponseEntity
import com.task.engage.net.ui.activity.login.mvp.model.bean.LoginBean
import com.task.engage.net.ui.base.IBasePresenter
import com.task.engage.net.ui.base.IBaseView
import io.reactivex.Observable

/**
 *
 *登录 契约类
 */
interface ILoginContract {
    /**
     * Every method returns a nullable Observable, so callers must handle null before subscribing.
     */
    interface Model {
        fun getCode(
            context: Context,
            map: MutableMap<String, String>
        ): Observable<BaseResponseEntity<MutableList<String>>>?

        fun login(
            context: Context,
            map: MutableMap<String, String>
        ): Observable<BaseResponseEntity<LoginBean>>?

        fun getUserInfo(
            context: Context,
            map: MutableMap<String, String>
        ): Observable<BaseResponseEntity<UserInfoBean>>?
    }

    interface View : IBaseView<Presenter> {
        fun getCode(responseEntity: BaseResponseEntity<MutableList<String>>)

        fun login(responseEntity: BaseResponseEntity<LoginBean>)

        fun getUserInfo(responseEntity: BaseResponseEntity<UserInfoBean>)
    }

    interface Presenter : IBasePresenter {
        fun getCode(phone: String)

        fun login(phone: String, password: String)

        fun getUserInfo()
    }
}
