/*
 * initView must run before any request, because each request dereferences mContext with !! and
 * throws if it is still null. Each request puts its form values into a LinkedHashMap, which keeps
 * their order. It gets an Observable from LoginModel, applies applySchedulers and subscribes an
 * HttpObserver whose success passes the reply to the view. Only login shows the loading dialog.
 */
package com.task.engage.net.ui.activity.login.mvp.presenter

import android.content.Context
import com.task.engage.net.entity.UserInfoBean
import com.task.engage.net.network.BaseResponseEntity
import com.task.engage.net.network.HttpObserver
import com.task.engage.net.ui.activity.login.mvp.contract.ILoginContract
import com.task.engage.net.ui.activity.login.mvp.model.LoginModel
import com.task.engage.net.ui.activity.login.mvp.model.bean.LoginBean
import com.task.engage.net.utils.applySchedulers

/**
 * 登录 presenter: sends the phone and its SMS code through LoginModel and hands each reply to the view.
 */
class LoginPresenter : ILoginContract.Presenter {

    /**
     * Does nothing: all work starts from the three request methods.
     */
    override fun start() {}

    var mView: ILoginContract.View? = null
    var mModel: LoginModel? = LoginModel()
    var mContext: Context? = null

    fun initView(context: Context, view: ILoginContract.View) {
        this.mView = view
        mContext = context
    }

    override fun getCode(phone: String) {
        val hashMap = LinkedHashMap<String, String>()
        hashMap["phone"] = phone
        mModel?.getCode(mContext!!, hashMap)?.applySchedulers()?.subscribe(object : HttpObserver<BaseResponseEntity<MutableList<String>>>(mContext!!) {
            override fun success(t: BaseResponseEntity<MutableList<String>>) {
                mView?.getCode(t)
            }
        })
    }

    override fun login(phone: String, password: String) {
        val hashMap = LinkedHashMap<String, String>()
        hashMap["phone"] = phone
        // The SMS code passed as password is sent under the key "code".
        hashMap["code"] = password
        mModel?.login(mContext!!, hashMap)?.applySchedulers()?.subscribe(object : HttpObserver<BaseResponseEntity<LoginBean>>(mContext!!, true) {
            override fun success(t: BaseResponseEntity<LoginBean>) {
                mView?.login(t)
            }
        })
    }

    override fun getUserInfo() {
        val hashMap = LinkedHashMap<String, String>()
        // Sends an empty map, so the call carries no parameters of its own.
        mModel?.getUserInfo(mContext!!, hashMap)?.applySchedulers()?.subscribe(object : HttpObserver<BaseResponseEntity<UserInfoBean>>(mContext!!) {
            override fun success(t: BaseResponseEntity<UserInfoBean>) {
                mView?.getUserInfo(t)
            }
        })
    }
}
