/*
 * A login screen that signs a user in by phone number and SMS code, and also offers carrier
 * one-key login through the JVerification SDK. initView creates the LoginPresenter, and initData
 * and initListener wire the buttons; the presenter then calls back into login, getUserInfo and
 * getCode. login saves the token and profile to App.EDIT and routes to the next screen. The flag
 * field and countDownTimer together decide whether a new code may be requested. The gender field
 * is set in login and read later in getUserInfo.
 */
package com.task.engage.net.ui.activity.login

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.os.CountDownTimer
import android.util.Log
import android.view.View

import cn.jiguang.verifysdk.api.AuthPageEventListener
import cn.jiguang.verifysdk.api.JVerificationInterface
import cn.jiguang.verifysdk.api.JVerifyUIConfig
import cn.jiguang.verifysdk.api.LoginSettings
import cn.jiguang.verifysdk.api.VerifyListener

import com.task.engage.App
import com.task.engage.R
import com.task.engage.net.entity.UserInfoBean
import com.task.engage.net.network.BaseResponseEntity
import com.task.engage.net.ui.activity.login.mvp.contract.ILoginContract
import com.task.engage.net.ui.activity.login.mvp.model.bean.LoginBean
import com.task.engage.net.ui.activity.login.mvp.presenter.LoginPresenter
import com.task.engage.net.ui.activity.main.MainActivity
import com.task.engage.net.ui.activity.web.BaseWebActivity
import com.task.engage.net.ui.base.BaseActivity
import com.task.engage.net.utils.SystemUtil
import com.task.engage.net.utils.isMobileNO
import com.task.engage.net.utils.showToast
import kotlinx.android.synthetic.main.activity_login.*

class LoginActivity : BaseActivity(), ILoginContract.View {

    private val TAG: String = "LoginActivity"
    private var mPresenter: LoginPresenter? = null
    private var code: String? = null
    private var userId: String = ""   //用户id
    private var imei: String = ""
    private var gender: String = "0"  //用户性别

    // True when a code may be requested; it is set false when a request starts and on each tick,
    // and set true again when the countdown finishes.
    private var flag: Boolean = true

    //获取验证码倒计时
    var countDownTimer: CountDownTimer = object : CountDownTimer(60200 - 150, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            flag = false
            login_btn_code.text = "再次获取(" + (millisUntilFinished.toInt() / 1000 - 1) + ")"
        }

        override fun onFinish() {
            flag = true
            login_btn_code.text = "获取验证码"
        }
    }

    override fun provideContentViewId(): Int {
        return R.layout.activity_login
    }



    //登录
    override fun login(responseEntity: BaseResponseEntity<LoginBean>) {
        // App.EDIT is accessed with safe calls, so if it is null every put and the commit are
        // skipped without error.
        App.EDIT?.putString("token", responseEntity.data.token)
        App.EDIT?.putString("id", responseEntity.data.user.id)
        App.EDIT?.putString("phone", responseEntity.data.user.phone)
        App.EDIT?.putString("nickname", responseEntity.data.user.nickname)
        App.EDIT?.putString("headimgurl", responseEntity.data.user.headimgurl)
        // The gender is kept in a field because getUserInfo uses it to choose the next screen.
        gender = responseEntity.data.user.sex
        App.EDIT?.commit()
        userId = responseEntity.data.user.id
        // An isResume of "0" sends the user to complete their profile; any other value goes to
        // MainActivity. finish() then removes this screen from the back stack.
        if (responseEntity.data.isResume == "0") {
//            需完善资料
            startActivity(Intent(this, LoginPropertyOneActivity::class.java))
        } else {
            startActivity(Intent(this, MainActivity::class.java))
        }
        finish()
    }


    //获取个人信息
    override fun getUserInfo(responseEntity: BaseResponseEntity<UserInfoBean>) {
//        保存获取的用户信息
        App.EDIT?.putString("inviteCode", responseEntity.data.inviteCode)
        App.EDIT?.putString("download", responseEntity.data.download)
        App.EDIT?.putString("phone", responseEntity.data.phone)
        App.EDIT?.putString("teacherId", responseEntity.data.teacherId)
        App.EDIT?.commit()
        //是否填写性别
        if (gender == "0") {
            startActivity(Intent(this, LoginUserActivity::class.java))
            finish()
        } else {
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }

    }

    override fun getCode(responseEntity: BaseResponseEntity<MutableList<String>>) {
    }

    @SuppressLint("ObsoleteSdkInt")
    override fun initView() {
        // The device ID is read only when multiPermissions() returns true.
        setMa(false)
        //获取设备信息
        if (multiPermissions()) {
            getImei()
        }
        // The presenter is created last, and this activity is passed to it twice, both as context
        // and as the contract view.
        mPresenter = LoginPresenter()
        mPresenter?.initView(this, this)
    }


    override fun initData() {
        // The agreement toggle starts unselected, and the login button refuses to proceed until it
        // is selected through the listener in initListener.
        login_oval.isSelected = false

//        登录
        login.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The checks run in order: agreement, then phone format, then a non-empty code.
                // Only when all three pass does the presenter send the request.
                if (!login_oval.isSelected) {
                    this@LoginActivity.showToast("请阅读并同意协议")
                } else {
                    val phone = login_phone.text.toString()
                    val code = login_code.text.toString()
                    if (phone.isNotEmpty() && this@LoginActivity.isMobileNO(phone)) {
                        if (code.isEmpty()) {
                            this@LoginActivity.showToast("请输入验证码")
                        } else {
                            mPresenter?.login(phone, code)
                        }
                    } else {
                        this@LoginActivity.showToast("请输入正确的手机号")
                    }
                }

            }
        })
//        获取验证码
        login_btn_code.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // While the countdown runs, no new code is requested.
                if (!flag) return
                val phone: String = login_phone.text.toString()
                if (this@LoginActivity.isMobileNO(phone)) {
                    // The timer starts and flag drops before the request is sent, so taps made
                    // while the request is pending return early.
                    countDownTimer.start()
                    flag = false
                    mPresenter?.getCode(phone)
                } else {
                    this@LoginActivity.showToast("请输入正确的手机号")
                }
            }
        })

        login_other.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Three gates must pass in order: the SDK is initialized, the current network
                // supports verification, and READ_PHONE_STATE is granted.
                if (JVerificationInterface.isInitSuccess()) {
                    if (JVerificationInterface.checkVerifyEnable(this@LoginActivity)) {
                        if (multiPermissions(Manifest.permission.READ_PHONE_STATE)) {
                            handlerOneKeyLogin()
                        } else {
                            this@LoginActivity.showToast("权限未打开")
                        }

                    } else {
                        this@LoginActivity.showToast("[2016],msg = 当前网络环境不支持认证")
                    }
                } else {
                    this@LoginActivity.showToast("极光 SDK 尚未初始化成功～！")

                }
            }
        })
    }

    fun getImei() {
        //  获取设备Id
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            imei = SystemUtil.getIMEI(this)
            // If the first lookup returns an empty string, the second lookup is tried before
            // saving.
            if (imei.isEmpty()) {
                imei = SystemUtil.getIMEITwo(this)
            }
            App.EDIT?.putString("imei", imei)!!.commit()
        }
    }


    //    协议
    override fun initListener() {

//        用户服务协议
        login_user_agreement.setOnClickListener {
            // BaseWebActivity receives the page title and URL as the "title" and "url" extras.
            val intent = Intent(this, BaseWebActivity::class.java)
            intent.putExtra("title", "用户服务协议")
            intent.putExtra("url", "https://api.app.example/site/service")
            startActivity(intent)
        }
//        用户隐私协议
        login_user_privacy.setOnClickListener {
            val intent = Intent(this, BaseWebActivity::class.java)
            intent.putExtra("title", "用户隐私协议")
            intent.putExtra("url", "https://api.app.example/site/secrecy")
            startActivity(intent)
        }
        login_oval.setOnClickListener {
            login_oval.isSelected = !login_oval.isSelected
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling here stops ticks from writing to login_btn_code after the activity is
        // destroyed.
        countDownTimer.cancel() //销毁倒计时
    }


    //    运营商登录
    private fun handlerOneKeyLogin() {
        // The custom page style is registered before loginAuth opens the authorization page.
        customUIStyle()
        val loginSettings = LoginSettings()
        loginSettings.isAutoFinish = true
        // The timeout is 15 * 1000 = 15000 ms.
        loginSettings.timeout = 15 * 1000
        loginSettings.authPageEventListener = object : AuthPageEventListener() {
            //授权页事件监听
            override fun onEvent(cmd: Int, msg: String?) {
                Log.e(TAG, "===> onEvent code:$cmd msg:$msg")
            }
        }
        JVerificationInterface.loginAuth(
            this,
            loginSettings,
            object : VerifyListener() {     //定义授权回调监听
                // The result is only logged; this callback starts no navigation and saves no data.
                override fun onResult(code: Int, content: String?, operator: String?) {    //content:响应内容，里边包含loginToken和运营商类型
                    Log.e(TAG, "code：$code \n content：$content \n operator：$operator")
                }
            })

    }

    // Builds the look of the one-key authorization page. Colors are written as Long ARGB literals
    // such as 0xff333333 and converted with toInt(), because values above Int.MAX_VALUE need that
    // conversion. The vertical offsets stack the elements from top to bottom: logo at 100, number
    // at 190, slogan at 250, button at 274. The privacy checkbox starts unchecked, and the two
    // agreement URLs match the ones opened in initListener.
    private fun customUIStyle() {
        //自定义授权页面样式
        val config = JVerifyUIConfig.Builder()
            .setNavColor(resources.getColor(R.color.white)) //导航栏颜色
            .setNavText("登录") //导航栏文字
            .setNavTextColor(resources.getColor(R.color.black)) //导航栏文字颜色
            .setNavReturnImgPath("left_black")
            .setNavTransparent(true)
            .setLogoWidth(70)
            .setLogoHeight(70)
            .setLogoHidden(false)
            //状态栏
            .setStatusBarColorWithNav(true)
            .setNumberColor(0xff333333.toInt()) //手机号码文字颜色
            .setLogBtnText("本机号码一键登录") //登录按钮文字
            .setLogBtnTextColor(0xffffffff.toInt()) //登录按钮文字颜色
            .setLogBtnImgPath("shape_invite_radius_blue") //登录按钮图片
            .setAppPrivacyOne("用户服务协议", "https://api.app.example/site/service")
            .setAppPrivacyTwo("用户隐私协议", "https://api.app.example/site/secrecy")
            .setAppPrivacyColor(0xff666666.toInt(), 0xff0085D0.toInt())
            .setUncheckedImgPath("umcsdk_uncheck_image") //checkbox未选中时图片，check_image为选中状态图片
            .setCheckedImgPath("umcsdk_check_image")
            .setSloganTextColor(0xff999999.toInt())
//        logo
            .setLogoOffsetY(100)
            .setLogoImgPath("logo")
//            number
            .setNumFieldOffsetY(190)
//            slogan
            .setSloganOffsetY(250)
//            logini btn
            .setLogBtnOffsetY(274)
            .setNumberSize(18)
            .setPrivacyState(false) //协议选项checkbox默认状态
            .setNavTransparent(true) //导航栏是否透明
            .setPrivacyOffsetY(30)
            .build()
        JVerificationInterface.setCustomUIWithConfig(config) //设置配置信息
    }
}
