/*
 * MainActivity shows four tab fragments in one container and switches between them by hiding and
 * showing, never by replacing. It also wires up install and wake-up attribution, a push alias, an
 * in-process message receiver, an ad SDK, an EventBus subscription and a download-complete
 * receiver. The `transaction` field is shared state: each tab tap begins a new transaction, and
 * `hideAllFragment` adds hide steps to whatever transaction the field holds at that moment.
 * Registrations made in `initView` and `initData` are undone in `onDestroy`.
 */
package com.task.engage.net.ui.activity.main

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.support.v4.content.LocalBroadcastManager
import android.util.Log
import android.view.KeyEvent
import android.widget.TextView
import cn.jpush.android.api.JPushInterface
import com.mdad.sdk.mduisdk.AdManager
import com.sh.sdk.shareinstall.ShareInstall
import com.sh.sdk.shareinstall.listener.AppGetInstallListener
import com.sh.sdk.shareinstall.listener.AppGetWakeUpListener
import com.task.engage.App
import com.task.engage.R
import com.task.engage.jpush.ExampleUtil
import com.task.engage.jpush.TagAliasOperatorHelper
import com.task.engage.net.network.BaseResponseEntity
import com.task.engage.net.network.HttpObserver
import com.task.engage.net.ui.base.BaseActivity
import com.task.engage.net.ui.fragment.choiceness.ChoicenessFragment
import com.task.engage.net.ui.fragment.home.HomeFragment
import com.task.engage.net.ui.fragment.me.MeFragment
import com.task.engage.net.ui.fragment.message.MessageFragment
import com.task.engage.net.utils.CloseAppDialog
import com.task.engage.net.utils.Logger
import com.task.engage.net.utils.applySchedulers
import com.task.engage.net.utils.download.DownloadReceiver
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_main.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class MainActivity : BaseActivity() {

    override fun provideContentViewId(): Int {
        return R.layout.activity_main
    }

    /**
     * These tab fields stay null until their fragment is created. `hideAllFragment` and
     * `onActivityResult` both skip null tabs.
     */
    private var meFragment: MeFragment? = null
    private var homeFragment: HomeFragment? = null
    private var makeMoneyFragment: ChoicenessFragment? = null
    private var messageFragment: MessageFragment? = null
    /**
     * The current transaction is shared by the tab handlers and `hideAllFragment`. A new one must
     * be started before hiding, because a committed transaction cannot take more operations.
     */
    private var transaction: android.support.v4.app.FragmentTransaction? = null
    /**
     * "0" means no teacher id is stored. The install-params callback calls `bind` only while the
     * id is still "0".
     */
    private var teacherId: String="0"
    private var exitTime:Long=0

    val address: String=""

    /**
     * Handles wake-up data, which is used from both `initView` and `onNewIntent`. It only parses
     * the JSON and logs its "channel" value. It returns early on null or empty data, so
     * `JSONObject` is never built from an empty string.
     */
    private var wakeUpListener =
        AppGetWakeUpListener { data ->
            Log.d("ShareInstall", "H5info = " + data)
            if (data == "" || data == null || data.length <= 0) {
                return@AppGetWakeUpListener
            }
            val dataToJson = JSONObject(data)
            val npm = dataToJson.optString("channel")
            Log.d("ShareInstall", "H5channel = $npm")
        }

    /**
     * After a restore, the tabs the fragment manager restored are dropped, and all four tabs are
     * created and added. On a fresh start only home is added, and the other tabs are created on
     * their first tap.
     */
    override fun fragmentSavedInstanceState(savedInstanceState: Bundle?) {
        super.fragmentSavedInstanceState(savedInstanceState)
        if (savedInstanceState != null) {
            initFragment()
        } else {
            homeFragment = HomeFragment()
            transaction = supportFragmentManager.beginTransaction()
            transaction?.add(R.id.main_fragment, homeFragment!!)?.commit()
        }
    }

    /**
     * Builds every tab in one transaction. `hideAllFragment` runs after all four fields are set,
     * so it queues a hide for each of them. `show(home)` is queued after those hides, so home ends
     * up as the only visible tab.
     */
    fun initFragment() {
        removeRestoredFragments(R.id.main_fragment)
        transaction = supportFragmentManager.beginTransaction()
        homeFragment = HomeFragment()
        makeMoneyFragment = ChoicenessFragment()
        messageFragment = MessageFragment()
        meFragment = MeFragment()
        transaction?.add(R.id.main_fragment, homeFragment!!)
        transaction?.add(R.id.main_fragment, makeMoneyFragment!!)
        transaction?.add(R.id.main_fragment, messageFragment!!)
        transaction?.add(R.id.main_fragment, meFragment!!)
        hideAllFragment()
        transaction?.show(homeFragment!!)
        transaction?.commit()
    }

    /**
     * The back key is sent to `exit` and returns false, so it does not reach the default back
     * handling that would finish the activity.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit()
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Only the dialog's close button ends the app. It dismisses the dialog, signs out the
     * analytics profile, finishes the activity and then ends the process with `System.exit(0)`.
     */
    private fun exit() {
        val dialog = CloseAppDialog(this@MainActivity)
        dialog.findViewById<TextView>(R.id.close_on).setOnClickListener {
            dialog.dismiss()
            //友盟退出统计
            MobclickAgent.onProfileSignOff()
            finish()
            System.exit(0)
        }

    }

    /**
     * Wake-up params are read from the launch intent here, and the download receiver is
     * registered. `teacherId` must be loaded before `initData` starts the install callback that
     * checks it.
     */
    override fun initView() {
        ShareInstall.getInstance().getWakeUpParams(intent, wakeUpListener)
        setReceiver()
        teacherId = App.getSP()?.getString("teacherId", "0")!!
    }

    /**
     * A relaunch that reuses this activity brings a new intent, so the wake-up params are read
     * again from it.
     */
    protected override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        ShareInstall.getInstance().getWakeUpParams(intent, wakeUpListener)
    }

    /**
     * Sets the push alias, registers the local message receiver and the EventBus subscriber, then
     * sets up the ad manager with the stored user id, which defaults to "0". The EventBus
     * registration is paired with the unregister in `onDestroy`.
     */
    override fun initData() {
        setAlias()
        registerMessageReceiver()
        //注册接收广播工具
        EventBus.getDefault().register(this)
        Logger.e("RegistrationID", JPushInterface.getRegistrationID(applicationContext))
        AdManager.getInstance(this@MainActivity).init(this, "YOUR_AD_APP_ID", App.getSP()?.getString("id", "0"), "YOUR_AD_APP_SECRET")
        AdManager.getInstance(this@MainActivity).setBackGroundColor("#FF494A")
        AdManager.getInstance(this@MainActivity).setProviderName(this@MainActivity.application.packageName + ".AProvider")

        // The install callback reads the "npm" key, while the wake-up listener reads "channel". It
        // sends the value to the server through `bind` only when no teacher id is stored yet.
        ShareInstall.getInstance().getInstallParams(object : AppGetInstallListener {
            override fun onGetInstallFinish(data: String?) {
                if(teacherId=="0") {
                    Log.d("ShareInstall", "info = " + data)
                    if (data == "" || data == null || data.length <= 0) {
                        return
                    }
                    val dataToJson = JSONObject(data)
                    val channel = dataToJson.optString("npm")
                    Log.d("ShareInstall", "channel = $channel")
                    bind(channel)
                }
            }
        })
    }

    /**
     * All four tab handlers follow the same steps. Each starts a fresh transaction and hides every
     * tab that exists. It creates and adds the tapped tab if it is null, or shows it if not. Then
     * it commits, resets all buttons and highlights the tapped one. Example: on a fresh start the
     * first tap on "me" hides home, creates `meFragment`, adds it and commits, so two fragments
     * now live in the container.
     */
    override fun initListener() {
        main_home.setOnClickListener {
            transaction = supportFragmentManager.beginTransaction()
            hideAllFragment()

            if (homeFragment == null) {
                homeFragment = HomeFragment()
                if (homeFragment!!.isAdded) {
                    transaction?.show(homeFragment!!)
                } else {
                    transaction?.add(R.id.main_fragment, homeFragment!!)
                }
            } else {
                transaction?.show(homeFragment!!)
            }
            transaction?.commit()
            initBottomButtonStatus()
            main_home.drawable = resources.getDrawable(R.drawable.home_icon_true)
            main_home.setTextColor(resources.getColor(R.color.black))
        }
        main_make_money.setOnClickListener {
            transaction = supportFragmentManager.beginTransaction()
            hideAllFragment()
            if (makeMoneyFragment == null) {
                makeMoneyFragment = ChoicenessFragment()
                if (makeMoneyFragment!!.isAdded) {
                    transaction?.show(makeMoneyFragment!!)
                } else {
                    transaction?.add(R.id.main_fragment, makeMoneyFragment!!)
                }
            } else {
                transaction?.show(makeMoneyFragment!!)
            }
            transaction?.commit()

            initBottomButtonStatus()
            main_make_money.drawable = resources.getDrawable(R.drawable.make_icon_true)
            main_make_money.setTextColor(resources.getColor(R.color.black))
        }
        //签到
        main_sign_si.setOnClickListener {
            transaction = supportFragmentManager.beginTransaction()
            hideAllFragment()
            if (messageFragment == null) {
                messageFragment = MessageFragment()
                if (messageFragment!!.isAdded) {
                    transaction?.show(messageFragment!!)
                } else {
                    transaction?.add(R.id.main_fragment, messageFragment!!)
                }
            } else {
                transaction?.show(messageFragment!!)
            }
            transaction?.commit()
            initBottomButtonStatus()
            main_sign_si.drawable = resources.getDrawable(R.drawable.sign_icon_true)
            main_sign_si.setTextColor(resources.getColor(R.color.black))
        }

        main_me.setOnClickListener {
            transaction = supportFragmentManager.beginTransaction()
            hideAllFragment()
            if (meFragment == null) {
                meFragment = MeFragment()
                if (meFragment!!.isAdded) {
                    transaction?.show(meFragment!!)
                } else {
                    transaction?.add(R.id.main_fragment, meFragment!!)
                }
            } else {
                transaction?.show(meFragment!!)
            }
            transaction?.commit()
            initBottomButtonStatus()
            main_me.drawable = resources.getDrawable(R.drawable.me_icon_true)
            main_me.setTextColor(resources.getColor(R.color.black))
        }
    }

    /**
     * Puts every bottom button in its inactive icon and color. Callers must run it before styling
     * the selected button, or the reset would overwrite the highlight.
     */
    private fun initBottomButtonStatus() {
        main_home.drawable = resources.getDrawable(R.drawable.home_icon_false)
        main_home.setTextColor(resources.getColor(R.color.main_btn_false_bg))
        main_me.drawable = resources.getDrawable(R.drawable.me_icon_false)
        main_me.setTextColor(resources.getColor(R.color.main_btn_false))
        main_make_money.drawable = resources.getDrawable(R.drawable.make_icon_false)
        main_make_money.setTextColor(resources.getColor(R.color.main_btn_false))
        main_sign_si.drawable = resources.getDrawable(R.drawable.sign_icon_false)
        main_sign_si.setTextColor(resources.getColor(R.color.main_btn_false))
    }

    /**
     * Only queues hide steps on the current transaction and never commits. The caller owns
     * `beginTransaction` and `commit`.
     */
    private fun hideAllFragment() {
        if (homeFragment != null) {
            transaction?.hide(homeFragment!!)
        }
        if (meFragment != null) {
            transaction?.hide(meFragment!!)
        }
        if (makeMoneyFragment != null) {
            transaction?.hide(makeMoneyFragment!!)
        }
        if (messageFragment != null) {
            transaction?.hide(messageFragment!!)
        }
    }

    /**
     * Receives every String posted on the default EventBus, on the main thread. Only "showPopup"
     * is acted on: it is passed to the home fragment, and any other string is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun moreRewardShow(event: String) {
        when (event) {
            "showPopup" -> {
                openPopup()
            }
        }
    }

    /**
     * 更新用户信息
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (resultCode) {
            101->{

            }

            102 -> {
                meFragment?.getUserInfos()
            }

            103 -> {
                homeFragment?.RefreshIndex()
            }
        }
    }

    //for receive customer msg from jpush server
    private var mMessageReceiver: MessageReceiver? = null

    /**
     * Registers with `LocalBroadcastManager`, so only broadcasts sent inside this process with
     * `MESSAGE_RECEIVED_ACTION` reach the receiver.
     */
    fun registerMessageReceiver() {
        mMessageReceiver = MessageReceiver()
        val filter = IntentFilter()
        filter.priority = IntentFilter.SYSTEM_HIGH_PRIORITY

        filter.addAction(MESSAGE_RECEIVED_ACTION)
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver!!, filter)

    }

    /**
     * Formats a custom push message as "message : <text>" on one line, plus an "extras : <json>"
     * line when extras are present, and passes the result to `setCostomMsg`. Any exception raised
     * while reading the intent is caught and dropped.
     */
    inner class MessageReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            try {
                if (MESSAGE_RECEIVED_ACTION == intent.action) {
                    val messge = intent.getStringExtra(KEY_MESSAGE)
                    val extras = intent.getStringExtra(KEY_EXTRAS)
                    val showMsg = StringBuilder()
                    showMsg.append(KEY_MESSAGE + " : " + messge + "\n")
                    if (!ExampleUtil.isEmpty(extras)) {
                        showMsg.append("$KEY_EXTRAS : $extras\n")
                    }
                    setCostomMsg(showMsg.toString())
                }
            } catch (e: Exception) {
            }

        }
    }

    /**
     * The formatted message is only written to the log.
     */
    private fun setCostomMsg(msg: String) {
        Logger.e("jpush","接受到的消息详情：$msg")
    }

    /**
     * The shared sequence is incremented before `handleAction`, so each alias request carries a
     * new number. The alias is the stored user id, or "" when none is stored.
     */
    private fun setAlias() {
        val tagAliasBean = TagAliasOperatorHelper.TagAliasBean()
        tagAliasBean.action = TagAliasOperatorHelper.ACTION_SET
        TagAliasOperatorHelper.sequence++
        tagAliasBean.alias = App.getSP()?.getString("id", "")
        Logger.e("alias",tagAliasBean.alias)
        tagAliasBean.isAliasAction = true
        TagAliasOperatorHelper.getInstance().handleAction(
            applicationContext,
            TagAliasOperatorHelper.sequence,
            tagAliasBean
        )
    }

    /**
     * Reverses the registrations from `initView` and `initData`. The download receiver is
     * unregistered only if `setReceiver` actually registered it.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        AdManager.getInstance(this).onAppExit()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver!!)
        if (isRegisterReceiver) unregisterReceiver(receiver)
    }

    private var isRegisterReceiver: Boolean = false
    private val receiver = DownloadReceiver()
    /**
     * The flag keeps DownloadReceiver from being registered twice for the system download-complete
     * broadcast; it is unregistered in onDestroy.
     */
    private fun setReceiver() {
        if (!isRegisterReceiver) {
            val filter = IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
            registerReceiver(receiver, filter)
            isRegisterReceiver = true
        }
    }

    /**
     * Any code that sends the local message broadcast must use this action string and these extra
     * keys.
     */
    companion object {

        var isForeground = false
        public val MESSAGE_RECEIVED_ACTION = "com.task.engage.MESSAGE_RECEIVED_ACTION"
        public val KEY_TITLE = "title"
        public val KEY_MESSAGE = "message"
        public val KEY_EXTRAS = "extras"
    }

    /**
     * Called by the EventBus handler. It does nothing until `homeFragment` exists.
     */
    fun openPopup(){
        homeFragment?.openPopup()
    }

    /**
     * Sends the install channel to the server under the key "npm". The success callback ignores
     * the returned list, so the call is made only for its effect on the server.
     */
    fun bind(npm: String) {
        val params = mutableMapOf<String, String>()
        params["npm"] = npm
        App.getInstance()?.bind(params)!!.applySchedulers().subscribe(object : HttpObserver<BaseResponseEntity<List<String>>>(this) {
            override fun success(t: BaseResponseEntity<List<String>>) {
            }
        })
    }


}
