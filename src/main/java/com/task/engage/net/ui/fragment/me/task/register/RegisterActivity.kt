/*
 * Collects a phone number and an SMS code, checks them locally, and binds the phone through the
 * network calls on App.instance. A text watcher on the mobile field keeps isMobile current, and
 * both click handlers check it first. Requesting a code also starts a countdown that clears flag,
 * so further requests are ignored until the countdown finishes. On a successful bind, the number
 * is returned to the caller with result code 101 and saved through App.EDIT before the activity
 * closes. The timer is cancelled in onDestroy so its callbacks stop writing to views.
 */
package com.task.engage.net.ui.fragment.me.task.register

import android.content.Intent
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher

import cn.jpush.im.android.api.JMessageClient
import cn.jpush.im.android.api.options.RegisterOptionalUserInfo
import cn.jpush.im.api.BasicCallback

import com.task.engage.App
import com.task.engage.R
import com.task.engage.net.network.BaseResponseEntity
import com.task.engage.net.network.HttpObserver
import com.task.engage.net.ui.base.BaseActivity
import com.task.engage.net.utils.Logger
import com.task.engage.net.utils.applySchedulers
import com.task.engage.net.utils.isMobileNO
import com.task.engage.net.utils.showToast

import kotlinx.android.synthetic.main.activity_register.*

/**
 *@description 注册页
 */
class RegisterActivity : BaseActivity() {

    // Recomputed on every keystroke by the watcher on registered_mobile; it starts false, so both
    // buttons refuse until a valid number is typed.
    var isMobile = false
    // True when a code may be requested; each timer tick sets it false, and onFinish sets it back
    // to true.
    var flag = true
    var id = ""

    // Integer division drives the label: the first tick arrives with about 60050 ms left and shows
    // 60050 / 1000 - 1 = 59, and a tick near 1050 ms shows 0.
    private var countDownTimer: CountDownTimer = object : CountDownTimer(60050, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            flag = false
            registered_to_code.text = (millisUntilFinished.toInt() / 1000 - 1).toString() + "秒"
        }

        override fun onFinish() {
            flag = true
            registered_to_code.text = "再次获取验证码"
        }
    }

    override fun initData() {
        id = App.SP?.getString("id", "")!!
    }

    override fun initListener() {
        registered_back.setOnClickListener { finish() }
        registered_login.setOnClickListener {
            // Checks run in this order: phone format, then a non-empty code, and only then is the
            // bind request sent.
            if (!isMobile) {
                showToast("请输入正确的手机号")
                return@setOnClickListener
            }
            val mPhone = registered_mobile.text.toString()
            val mCode = registered_code.text.toString()
            if (mCode.isEmpty()) {
                showToast("验证码不能为空")
                return@setOnClickListener
            }
            bindPhone(mPhone, mCode)
        }
        registered_to_code.setOnClickListener {
            // An invalid number gives a toast; while the countdown runs, flag is false and the tap
            // is dropped without feedback.
            if (isMobile) {
                if (flag) {
                    getBindPhoneCode(registered_mobile.text.toString())
                    // The countdown starts as soon as the request is issued, not when it succeeds,
                    // so a failed send still locks the button for the full minute.
                    countDownTimer.start()
                }
            } else {
                showToast("请输入正确的手机号")
            }
        }
        registered_mobile.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                isMobile = this@RegisterActivity.isMobileNO(s.toString())
            }
        })
    }

    private fun getBindPhoneCode(phone: String){
        // The !! throws if App.instance is null; only success is overridden, so failures go
        // through HttpObserver's own handling.
        App.instance?.getBindPhoneCode(mutableMapOf("phone" to phone))!!
                .applySchedulers()
                .subscribe(object : HttpObserver<BaseResponseEntity<String>>(this){
                    override fun success(t: BaseResponseEntity<String>) {
                        this@RegisterActivity.showToast("短信验证码已发送")
                    }
                })

    }

    private fun bindPhone(phone: String,code: String){
        App.instance?.bindPhone(mutableMapOf("phone" to phone, "code" to code))!!
                .applySchedulers()
                .subscribe(object : HttpObserver<BaseResponseEntity<List<String>>>(this){
                    override fun success(t: BaseResponseEntity<List<String>>) {
                        var intent = Intent()
                        intent.putExtra("phone", phone)
                        // The caller reads the bound number from result code 101 and the "phone"
                        // extra.
                        setResult(101, intent)
                        // commit writes the preference synchronously on the calling thread before
                        // the screen closes.
                        App.EDIT?.putString("phone", phone)?.commit()
                        finish()
                    }

                })
    }

    private fun JMLogin(userName: String){
        JMessageClient.login(userName, "123456", object : BasicCallback() {
            override fun gotResult(responseCode: Int, responseDesc: String?) {
                Logger.e("JMessageClient","JMLogin:"+ responseCode + "------JMLogin:"+responseDesc)
                if (responseCode == 801003){
                    JMRegister(userName)
                }
            }

        })
    }

    private fun JMRegister(userName: String){
        JMessageClient.register(userName,"123456",RegisterOptionalUserInfo(),object : BasicCallback() {
            override fun gotResult(responseCode: Int, responseDesc: String?) {
                Logger.e("JMessageClient","JMRegister:"+ responseCode + "------JMRegister:"+responseDesc)
                JMLogin(userName)
            }
        })
    }

    override fun initView() {

    }

    override fun provideContentViewId(): Int = R.layout.activity_register

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops any pending onTick and onFinish calls, which would otherwise set text
        // on registered_to_code after the activity is destroyed.
        countDownTimer.cancel()
    }
}
