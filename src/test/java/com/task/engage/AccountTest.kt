/*
 * Robolectric tests built on AppTest, where network calls run at once on the test thread against a
 * stub API server. They drive the wallet, Alipay binding, withdrawal result, sign-in, phone
 * binding, about and web screens by clicking views. They then check visibility, toasts, result
 * codes, started intents and the server's stored data. The server lives for the whole class, so
 * each test that changes account data first logs in a phone number that no other test here uses.
 * pass moves the main looper's clock on so that countdowns and delayed view changes run.
 */
package com.task.engage

import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.TextView
import com.task.engage.net.ui.activity.about.AboutActivity
import com.task.engage.net.ui.activity.about.AboutWeActivity
import com.task.engage.net.ui.activity.sign_in.SignInActivity
import com.task.engage.net.ui.activity.web.BaseWebActivity
import com.task.engage.net.ui.activity.web.WebVideoActivity
import com.task.engage.net.ui.activity.withdrawal.AlipayActivity
import com.task.engage.net.ui.activity.withdrawal.SuccessActivity
import com.task.engage.net.ui.activity.withdrawal.WalletActivity
import com.task.engage.net.ui.activity.withdrawal.fragment.FlowRecordFragment
import com.task.engage.net.ui.activity.withdrawal.fragment.TXRecordFragment
import com.task.engage.net.ui.fragment.me.task.register.RegisterActivity
import kotlinx.android.synthetic.main.activity_alipay.*
import kotlinx.android.synthetic.main.activity_register.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

class AccountTest : AppTest() {
    /**
     * Runs every main-looper task due within the given seconds by advancing Robolectric's virtual
     * clock; no real time passes.
     */
    private fun pass(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /**
     * Reads the current Alipay binding back from the server; the cancel test expects null when
     * nothing was bound.
     */
    private fun boundAlipay() = App.testInstance!!.getAlipay(mutableMapOf()).blockingFirst().data

    @Test
    fun walletTabs() {
        val a = start(WalletActivity::class.java)
        // The wallet opens with the flow record as its only fragment; the record fragment is added
        // only when its tab is first chosen.
        val flow = a.supportFragmentManager.fragments.single() as FlowRecordFragment
        assertTrue(flow.isVisible)
        a.findViewById<View>(R.id.wallet_right).click()
        val tx = a.supportFragmentManager.fragments.filterIsInstance<TXRecordFragment>().single()
        // In order: flow visible, record visible, left tab selected, right tab selected.
        assertEquals(listOf(false, true, false, true), listOf(flow.isVisible, tx.isVisible,
                a.findViewById<View>(R.id.wallet_left_tv).isSelected, a.findViewById<View>(R.id.wallet_right_tv).isSelected))
        a.findViewById<View>(R.id.wallet_left).click()
        assertEquals(listOf(true, false, true, false), listOf(flow.isVisible, tx.isVisible,
                a.findViewById<View>(R.id.wallet_left_tv).isSelected, a.findViewById<View>(R.id.wallet_right_tv).isSelected))
        // Recreated (a rotation): no restored copy is left under the new ones, and the flow record shows.
        val again = controller(WalletActivity::class.java).also { it.get().findViewById<View>(R.id.wallet_right).click() }.recreate().get()
        // The right tab was chosen before the recreate, yet afterwards the flow record is the one
        // shown.
        assertEquals(listOf(FlowRecordFragment::class.java to true, TXRecordFragment::class.java to false),
                again.supportFragmentManager.fragments.map { it.javaClass to it.isVisible })
    }

    @Test
    fun bindAlipay() {
        login("13800000251")
        val a = start(AlipayActivity::class.java)
        // The entry for the repeated account is visible while no account is bound and gone once
        // one is bound (see 220).
        assertEquals(View.VISIBLE, a.alipay_user_ll.visibility)
        a.alipay_user.setText("pay251@example.com")
        a.alipay_user_again.setText("pay251@example.com")
        a.alipay_name.setText("王五")
        a.alipay_btn.click()
        // The button only opens a confirmation dialog; the binding happens on its save button.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_save).click()
        assertEquals("绑定成功", toast())
        assertTrue(a.isFinishing)
        // A fresh screen shows the account and name that were just bound.
        val again = start(AlipayActivity::class.java)
        assertEquals(listOf("pay251@example.com", "王五"), listOf(again.alipay_user.text.toString(), again.alipay_name.text.toString()))
        assertEquals(View.GONE, again.alipay_user_ll.visibility)
    }

    @Test
    fun alipayChecksEachFieldAndTheConfirmation() {
        login("13800000252")
        val a = start(AlipayActivity::class.java)
        // The dialog count is taken now, to prove below that no invalid entry opens the
        // confirmation.
        val dialogs = ShadowDialog.getShownDialogs().size
        a.alipay_btn.click()
        assertEquals("请输入支付宝账号", toast())
        a.alipay_user.setText("pay252@example.com")
        a.alipay_btn.click()
        assertEquals("请在输入一次支付宝账号", toast())
        a.alipay_user_again.setText("pay252@example.cn")
        a.alipay_btn.click()
        // The repeated account differs here, yet the name is asked for first, so the mismatch is
        // reported only once all three fields are filled.
        assertEquals("请在输入真实姓名", toast())
        a.alipay_name.setText("赵六")
        a.alipay_btn.click()
        assertEquals("输入的两次支付宝账号不同，请检查", toast())
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size)
        a.alipay_user_again.setText("pay252@example.com")
        a.alipay_btn.click()
        val confirm = ShadowDialog.getLatestDialog()
        // Cancelling closes the dialog, keeps the screen open and binds nothing.
        confirm.findViewById<View>(R.id.dialog_cancel).click()
        assertFalse(confirm.isShowing || a.isFinishing)
        assertNull(boundAlipay())
    }

    @Test
    fun withdrawalResult() {
        val done = start(SuccessActivity::class.java, Intent().putExtra("money", "12.50"))
        // The money extra is shown exactly as given.
        assertEquals("12.50", done.findViewById<TextView>(R.id.success_money).text.toString())
        done.findViewById<View>(R.id.success_one).click()
        // success_one finishes with result 101 and success_back with 102; success_three opens a
        // web page instead and leaves this screen open.
        assertEquals(101, shadowOf(done).resultCode)
        assertTrue(done.isFinishing)
        val back = start(SuccessActivity::class.java, Intent().putExtra("money", "12.50"))
        back.findViewById<View>(R.id.success_back).click()
        assertEquals(102, shadowOf(back).resultCode)
        val draw = start(SuccessActivity::class.java, Intent().putExtra("money", "12.50"))
        draw.findViewById<View>(R.id.success_three).click()
        val web = draw.next()!!
        assertEquals(BaseWebActivity::class.java.name, web.component?.className)
        assertEquals("娱乐抽奖", web.getStringExtra("title"))
        assertFalse(draw.isFinishing)
    }

    @Test
    fun signInDialog() {
        // The sign-in screen shows its dialog on start; that dialog's save both closes it and
        // finishes the screen.
        val a = start(SignInActivity::class.java)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        dialog.findViewById<View>(R.id.dialog_save).click()
        assertFalse(dialog.isShowing)
        assertTrue(a.isFinishing)
    }

    @Test
    fun bindPhone() {
        login("13800000281")
        val a = start(RegisterActivity::class.java)
        // An 11-digit number is accepted; bindPhoneChecks uses a 10-digit one to get the number
        // error.
        a.registered_mobile.setText("13900000281")
        a.registered_to_code.click()
        assertEquals("短信验证码已发送", toast())
        // The label counts down from 59秒 right after the send; a click during the countdown shows
        // no new toast.
        assertEquals("59秒", a.registered_to_code.text.toString())
        val toasts = ShadowToast.shownToastCount()
        a.registered_to_code.click()
        assertEquals(toasts, ShadowToast.shownToastCount())
        // 61 seconds let the countdown run out, after which the label offers a new code.
        pass(61)
        assertEquals("再次获取验证码", a.registered_to_code.text.toString())
        // lastCode gives the code the stub server issued to that number.
        a.registered_code.setText(server.lastCode("13900000281"))
        a.registered_login.click()
        // Success finishes with result 101 and the new phone as an extra, stores it in preferences
        // under "phone", and saves it on the server's user.
        assertEquals(101, shadowOf(a).resultCode)
        assertEquals("13900000281", shadowOf(a).resultIntent.getStringExtra("phone"))
        assertEquals("13900000281", App.SP!!.getString("phone", ""))
        assertEquals("13900000281", App.instance!!.getUserInfo(mutableMapOf()).blockingFirst().data.phone)
    }

    @Test
    fun bindPhoneChecks() {
        login("13800000282")
        val a = start(RegisterActivity::class.java)
        // Ten digits are rejected by both buttons before any code is requested, so the server
        // holds no code for this number (306).
        a.registered_mobile.setText("1390000028")
        a.registered_to_code.click()
        assertEquals("请输入正确的手机号", toast())
        a.registered_login.click()
        assertEquals("请输入正确的手机号", toast())
        assertNull(server.lastCode("1390000028"))
        a.registered_mobile.setText("13900000282")
        a.registered_to_code.click()
        a.registered_login.click()
        assertEquals("验证码不能为空", toast())
        // A code that is present but wrong leaves the screen open, saves nothing locally and keeps
        // the login number on the server.
        a.registered_code.setText("0")
        a.registered_login.click()
        assertEquals("验证码错误", toast())
        assertFalse(a.isFinishing)
        assertEquals("", App.SP!!.getString("phone", ""))
        assertEquals("13800000282", App.instance!!.getUserInfo(mutableMapOf()).blockingFirst().data.phone)
    }

    @Test
    fun aboutScreens() {
        val about = start(AboutActivity::class.java)
        assertEquals("关于", about.findViewById<TextView>(R.id.base_title).text.toString())
        assertTrue(about.findViewById<TextView>(R.id.about_version).text.startsWith("版本 "))
        // Both about screens share the layout; only the plain about screen hides about_text, and
        // it shows a version label.
        assertEquals(View.GONE, about.findViewById<View>(R.id.about_text).visibility)
        val we = start(AboutWeActivity::class.java)
        assertEquals("关于我们", we.findViewById<TextView>(R.id.base_title).text.toString())
        assertEquals(View.VISIBLE, we.findViewById<View>(R.id.about_text).visibility)
        we.findViewById<View>(R.id.base_back).click()
        assertTrue(we.isFinishing)
    }

    @Test
    fun baseWebPage() {
        // The page's intent is the one SuccessActivity starts, so its title and url extras are
        // checked as that screen builds them.
        val success = start(SuccessActivity::class.java)
        success.findViewById<View>(R.id.success_three).click()
        val intent = success.next()!!
        val a = start(BaseWebActivity::class.java, intent)
        val web = a.findViewById<WebView>(R.id.base_web)
        assertEquals("娱乐抽奖", a.findViewById<TextView>(R.id.base_title).text.toString())
        assertEquals(intent.getStringExtra("url"), shadowOf(web).lastLoadedUrl)
        // Two history entries let the first back press go back one page; with no earlier page
        // left, the second press closes the screen.
        shadowOf(web).pushEntryToHistory(intent.getStringExtra("url"))
        shadowOf(web).pushEntryToHistory("https://engine.seefarger.com/index/prize")
        a.findViewById<View>(R.id.base_back).click()
        assertEquals(1, shadowOf(web).goBackInvocations)
        assertFalse(a.isFinishing)
        a.findViewById<View>(R.id.base_back).click()
        assertTrue(a.isFinishing)
    }

    @Test
    fun webVideoPage() {
        val url = "https://video.example.com/play?id=7"
        val a = start(WebVideoActivity::class.java, Intent().putExtra("title", "视频").putExtra("url", url))
        val web = a.findViewById<WebView>(R.id.webView)
        val progress = a.findViewById<View>(R.id.mTopProgress)
        val badnet = a.findViewById<View>(R.id.mTvCenterBadnet)
        assertEquals("视频", a.findViewById<TextView>(R.id.web_back).text.toString())
        assertEquals(url, shadowOf(web).lastLoadedUrl)
        // One view is placed in the banner container on start.
        assertEquals(1, a.findViewById<ViewGroup>(R.id.bannerContainer).childCount)
        val chrome = shadowOf(web).webChromeClient
        chrome.onProgressChanged(web, 40)
        chrome.onProgressChanged(web, 100)
        pass(5)
        // After progress reaches 100 and time passes, the bar and error view are hidden and the
        // page is shown.
        assertEquals(listOf(View.INVISIBLE, View.INVISIBLE, View.VISIBLE), listOf(progress.visibility, badnet.visibility, web.visibility))
        // A failed load shows the error view; tapping it loads the page again, with the bar.
        shadowOf(web).webViewClient.onReceivedError(web, -2, "net::ERR_NAME_NOT_RESOLVED", url)
        pass(8)
        assertEquals(listOf(View.VISIBLE, View.INVISIBLE), listOf(badnet.visibility, web.visibility))
        badnet.click()
        assertEquals(1, shadowOf(web).reloadInvocations)
        chrome.onProgressChanged(web, 40)
        assertEquals(listOf(View.VISIBLE, View.INVISIBLE), listOf(progress.visibility, badnet.visibility))
        chrome.onProgressChanged(web, 100)
        pass(5)
        assertEquals(listOf(View.INVISIBLE, View.VISIBLE), listOf(progress.visibility, web.visibility))
        // A video goes full screen over the page; the back key first brings the page back.
        val video = View(a)
        var hidden = false
        chrome.onShowCustomView(video, WebChromeClient.CustomViewCallback { hidden = true })
        // The video is wrapped in a container that is added to the window's decor view. The back
        // key calls the CustomViewCallback and takes the container off again.
        assertSame(a.window.decorView, video.parent.parent)
        val back = KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)
        a.onKeyUp(KeyEvent.KEYCODE_BACK, back)
        assertTrue(hidden)
        assertNull(video.parent.parent)
        // The back key steps back through the page history, then closes.
        shadowOf(web).pushEntryToHistory(url)
        shadowOf(web).pushEntryToHistory("https://video.example.com/play?id=8")
        a.onKeyUp(KeyEvent.KEYCODE_BACK, back)
        assertEquals(1, shadowOf(web).goBackInvocations)
        assertFalse(a.isFinishing)
        a.onKeyUp(KeyEvent.KEYCODE_BACK, back)
        assertTrue(a.isFinishing)
    }
}
