/*
 * Base RxJava observer for API calls, whose subclasses supply only success. onSubscribe may show a
 * loading dialog, onNext passes the value to success, and onError and onComplete both close the
 * dialog. Errors other than TokenException and ApiException are only logged.
 */
package com.task.engage.net.network

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.util.Log
import com.task.engage.App
import com.task.engage.net.network.error_exception.ApiException
import com.task.engage.net.network.error_exception.TokenException
import com.task.engage.net.ui.activity.login.LoginActivity
import com.task.engage.net.utils.loadDialog
import com.task.engage.net.utils.showToast
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * Observer of one API call. With showLoading, a loading dialog shows while the call runs. A
 * TokenException clears the stored token and opens LoginActivity; an ApiException shows the
 * server's message.
 */
abstract class HttpObserver<T>(private val context: Context, private val showLoading: Boolean) : Observer<T> {
    private var dialog: Dialog? = null

    constructor(context: Context) : this(context, false)

    abstract fun success(t: T)

    override fun onSubscribe(d: Disposable) {
        if (showLoading) {
            // A new dialog is built for each subscription and stays null when showLoading is
            // false.
            dialog = loadDialog(context, "加载中...", true)
            dialog?.show()
        }
    }

    override fun onNext(t: T) {
        success(t)
    }

    override fun onError(t: Throwable) {
        dismiss()
        Log.e("HttpObserver", t.toString())
        if (t is TokenException) {
            // The token is overwritten with an empty string, and commit writes it before the login
            // screen opens.
            App.EDIT?.putString("token", "")?.commit()
            // FLAG_ACTIVITY_NEW_TASK lets this start work when context is not an Activity.
            context.startActivity(Intent(context, LoginActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } else if (t is ApiException) {
            context.showToast(t.message ?: "")
        }
    }

    override fun onComplete() {
        dismiss()
    }

    private fun dismiss() {
        // The check covers both no dialog, when showLoading is false, and a dialog that is already
        // closed.
        if (dialog?.isShowing == true) {
            dialog?.dismiss()
        }
    }
}
