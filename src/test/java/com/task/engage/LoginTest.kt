/*
 * Drives the login screens in Robolectric against a local test server: SMS login and its input
 * checks, the one-key login permission path, the agreement pages, the short profile and the
 * four-step resume wizard. Each test starts an activity, acts on its views, then checks the toast,
 * the next activity it asked for, the shared preferences, and what the server stored, read back
 * through stored or the app's own API. The helpers at the end parcel intents between wizard steps,
 * tap list rows by their label and capture which API calls a click caused, so a test can prove a
 * refusal happened before any request left.
 */
package com.task.engage

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Parcel
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.TextView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.task.engage.net.ui.activity.login.LoginActivity
import com.task.engage.net.ui.activity.login.LoginPropertyFourActivity
import com.task.engage.net.ui.activity.login.LoginPropertyOneActivity
import com.task.engage.net.ui.activity.login.LoginPropertyThreeActivity
import com.task.engage.net.ui.activity.login.LoginPropertyTwoActivity
import com.task.engage.net.ui.activity.login.LoginUserActivity
import com.task.engage.net.ui.activity.main.MainActivity
import com.task.engage.net.ui.activity.web.BaseWebActivity
import kotlinx.android.synthetic.main.activity_login.*
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLog
import java.io.ByteArrayOutputStream
import java.io.PrintStream

class LoginTest : AppTest() {
    @Test
    fun logInBySmsCode() {
        val activity = start(LoginActivity::class.java)
        // Clicking login_oval first matters: without it, login stops at the agreement toast, as
        // smsLoginRefusesEachMistake shows.
        activity.login_oval.click()
        activity.login_phone.setText("13800000002")
        activity.login_btn_code.click()
        // Once a code is sent, the button shows a countdown label, and the next check relies on
        // that state.
        assertTrue(activity.login_btn_code.text.startsWith("再次获取("))
        // While the countdown runs, a tap asks for no other code.
        assertEquals(emptyList<String>(), requests { activity.login_btn_code.click() })
        // The code comes from the test server, which keeps the last code it issued for each phone.
        activity.login_code.setText(server.lastCode("13800000002"))
        activity.login.click()
        assertEquals(LoginPropertyOneActivity::class.java.name, activity.next()?.component?.className)
        // The login result is kept in shared preferences, and the token is also checked against
        // the server, which must map it back to the same phone.
        assertEquals("13800000002", App.SP!!.getString("phone", ""))
        assertEquals("用户0002", App.SP!!.getString("nickname", ""))
        assertEquals("13800000002", stored(App.SP!!.getString("token", "")!!)["phone"].asString)
    }

    @Test
    fun smsLoginRefusesEachMistake() {
        // Every step but the last is wrapped in requests, so each of those refusals must happen on
        // the device before any API call.
        val phone = "13700010001"
        val activity = start(LoginActivity::class.java)
        activity.login_phone.setText("12345678901")
        // The screen rejects this number, so no code request leaves and only a toast shows.
        assertEquals(emptyList<String>(), requests { activity.login_btn_code.click() })
        assertEquals("请输入正确的手机号", toast())
        activity.login_phone.setText(phone)
        activity.login_btn_code.click()
        val code = server.lastCode(phone)!!
        activity.login_code.setText(code)
        // The agreement is still off here, so login is refused even with a valid phone and code.
        assertEquals(emptyList<String>(), requests { activity.login.click() })
        assertEquals("请阅读并同意协议", toast())
        activity.login_oval.click()
        activity.login_phone.setText("12345678901")
        assertEquals(emptyList<String>(), requests { activity.login.click() })
        assertEquals("请输入正确的手机号", toast())
        activity.login_phone.setText(phone)
        activity.login_code.setText("")
        assertEquals(emptyList<String>(), requests { activity.login.click() })
        assertEquals("请输入验证码", toast())
        // Appending a digit gives a code the server never issued; this attempt does reach the
        // server, so it is not wrapped in requests.
        activity.login_code.setText(code + "9")
        activity.login.click()
        assertEquals("验证码错误", toast())
        // A refused login starts no activity and leaves the token empty.
        assertNull(activity.next())
        assertEquals("", App.SP!!.getString("token", ""))
    }

    @Test
    fun oneKeyLoginAsksForThePhoneStateThenLogsTheCarrierResult() {
        val activity = start(LoginActivity::class.java)
        // Without READ_PHONE_STATE, the click only shows a toast and asks for that permission.
        activity.login_other.click()
        assertEquals("权限未打开", toast())
        assertTrue(Manifest.permission.READ_PHONE_STATE in shadowOf(activity).lastRequestedPermission.requestedPermissions)
        // Once the permission is granted, the same click goes on to the carrier call, and the
        // activity logs that call's result code.
        shadowOf(activity.application).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        activity.login_other.click()
        assertTrue(ShadowLog.getLogsForTag("LoginActivity").any { it.msg.startsWith("code：2016") })
    }

    @Test
    fun agreementAndPrivacyOpenTheirWebPages() {
        val activity = start(LoginActivity::class.java)
        // Both links open the same web activity; only the title and the loaded URL tell them
        // apart.
        for ((link, title, url) in listOf(
            Triple(activity.login_user_agreement, "用户服务协议", "https://api.app.example/site/service"),
            Triple(activity.login_user_privacy, "用户隐私协议", "https://api.app.example/site/secrecy"))) {
            link.click()
            // follow fails unless the intent names BaseWebActivity; it then builds that activity
            // from a parcelled copy of the intent.
            val web = activity.follow(BaseWebActivity::class.java)
            assertEquals(title, web.findViewById<TextView>(R.id.base_title).text.toString())
            assertEquals(url, shadowOf(web.findViewById<WebView>(R.id.base_web)).lastLoadedUrl)
        }
    }

    @Test
    fun shortProfileIsSavedThenMainOpens() {
        // login returns the token, which is used later to read what the server stored.
        val token = login("13700010003")
        val activity = start(LoginUserActivity::class.java)
        activity.findViewById<View>(R.id.login_user_woman).click()
        // Age and profession are list rows, so tap finds them by their label.
        activity.findViewById<RecyclerView>(R.id.login_user_age).tap("90后")
        activity.findViewById<RecyclerView>(R.id.login_user_profession).tap("宝妈")
        activity.findViewById<View>(R.id.login_user_btn).click()
        assertEquals(MainActivity::class.java.name, activity.next()?.component?.className)
        val user = stored(token)
        // The server keeps sex, age and job as codes, and the expected list pins the codes these
        // three taps produce.
        assertEquals(listOf("2", "4", "3"), listOf("sex", "age", "job").map { user[it].asString })
    }

    @Test
    fun shortProfileAsksForEachMissingChoice() {
        login("13700010004")
        val activity = start(LoginUserActivity::class.java)
        val button = activity.findViewById<View>(R.id.login_user_btn)
        // Each step adds one more choice. The toast must then name the next missing one, and no
        // request may leave while any choice is missing.
        for ((choose, message) in listOf<Pair<() -> Unit, String>>(
            {} to "请选择性别",
            { activity.findViewById<View>(R.id.login_user_man).click() } to "请选择年龄",
            { activity.findViewById<RecyclerView>(R.id.login_user_age).tap("60后") } to "请选择职业")) {
            choose()
            assertEquals(emptyList<String>(), requests { button.click() })
            assertEquals(message, toast())
        }
        // With profession never chosen, no activity is started.
        assertNull(activity.next())
    }

    @Test
    fun resumeWizardStoresTheResumeThenMainOpens() {
        val phone = "13700010005"
        login(phone)
        val one = start(LoginPropertyOneActivity::class.java)
        one.findViewById<EditText>(R.id.login_one_name).setText("李雷")
        one.findViewById<View>(R.id.login_user_woman).click()
        one.findViewById<View>(R.id.login_one_third).click()
        one.findViewById<View>(R.id.login_one_age).click()
        // The age field opens a dialog whose view holds a NumberPicker as its first child. Only
        // that picker is set before confirming, and the text view must then show the full
        // resulting date.
        val picker = ShadowAlertDialog.getLatestAlertDialog()
        ((shadowOf(picker).view as ViewGroup).getChildAt(0) as NumberPicker).value = 1999
        picker.getButton(DialogInterface.BUTTON_POSITIVE).click()
        assertEquals("1999-02-01", one.findViewById<TextView>(R.id.login_one_age_tv).text.toString())
        one.findViewById<View>(R.id.login_one_btn).click()
        // follow parcels the intent as the system would, so later steps see only what survives
        // that round trip.
        val two = one.follow(LoginPropertyTwoActivity::class.java)
        two.findViewById<View>(R.id.login_two_top_right).click()
        two.findViewById<View>(R.id.login_two_bottom_left_bottom).click()
        two.findViewById<View>(R.id.login_two_btn).click()
        val three = two.follow(LoginPropertyThreeActivity::class.java)
        // Both tags end up stored joined by a comma, as the check below shows.
        three.findViewById<RecyclerView>(R.id.login_three_rv).tap("游戏")
        three.findViewById<RecyclerView>(R.id.login_three_rv).tap("配音")
        three.findViewById<View>(R.id.login_three_btn).click()
        val four = three.follow(LoginPropertyFourActivity::class.java)
        four.findViewById<RecyclerView>(R.id.login_four_rv_top).tap("问卷调查")
        four.findViewById<RecyclerView>(R.id.login_four_rv_bottom).tap("传单派发")
        four.findViewById<View>(R.id.login_four_btn).click()
        assertEquals(MainActivity::class.java.name, four.next()?.component?.className)
        // The resume is read back through the app's own API call, blocking for its first result.
        val r = App.instance!!.getPreferenceInfoTwo(mapOf()).blockingFirst().data
        assertEquals(listOf("李雷", "女", "自由职业", "1999-02-01", "随便看看", "我想在家赚钱", "游戏,配音", "问卷调查,传单派发"),
            listOf(r.name, r.sex, r.identityType, r.birthday, r.wantedStatus, r.wantedType, r.tag, r.positionIds))
        // With the resume saved, logging in again on screen goes straight to MainActivity instead
        // of the first wizard step.
        assertEquals(MainActivity::class.java.name, loginOnScreen(phone).next()?.component?.className)
    }

    @Test
    fun resumeWizardChecksNameAndOneToThreeChoices() {
        login("13700010006")
        val one = start(LoginPropertyOneActivity::class.java)
        // An empty name is refused before step two can open.
        one.findViewById<View>(R.id.login_one_btn).click()
        assertEquals("请输入您的姓名", toast())
        assertNull(one.next())
        one.findViewById<EditText>(R.id.login_one_name).setText("韩梅梅")
        one.findViewById<View>(R.id.login_one_btn).click()
        val two = one.follow(LoginPropertyTwoActivity::class.java)
        // Step two is passed with nothing tapped, so its defaults are kept.
        two.findViewById<View>(R.id.login_two_btn).click()
        val three = two.follow(LoginPropertyThreeActivity::class.java)
        val tags = three.findViewById<RecyclerView>(R.id.login_three_rv)
        three.findViewById<View>(R.id.login_three_btn).click()
        assertEquals("最少选一个", toast())
        // Four tags are one over the limit of three.
        listOf("社交", "游戏", "技能", "舞蹈").forEach { tags.tap(it) }
        three.findViewById<View>(R.id.login_three_btn).click()
        assertEquals("最多选择3个", toast())
        assertNull(three.next())
        // Tapping a selected tag again clears it, which leaves three, and step three accepts that.
        tags.tap("舞蹈")
        three.findViewById<View>(R.id.login_three_btn).click()
        val four = three.follow(LoginPropertyFourActivity::class.java)
        val button = four.findViewById<View>(R.id.login_four_btn)
        assertEquals(emptyList<String>(), requests { button.click() })
        assertEquals("最少选一个", toast())
        // The limit counts both lists together: two rows in each make four, which is refused
        // without a request.
        listOf("打字录入", "在线客服").forEach { four.findViewById<RecyclerView>(R.id.login_four_rv_top).tap(it) }
        listOf("促销导购", "餐饮服务").forEach { four.findViewById<RecyclerView>(R.id.login_four_rv_bottom).tap(it) }
        assertEquals(emptyList<String>(), requests { button.click() })
        assertEquals("最多选择3个", toast())
        assertNull(four.next())
        // Sex and identity never tapped: the highlighted defaults, 男 and 学生, are stored.
        four.findViewById<RecyclerView>(R.id.login_four_rv_bottom).tap("餐饮服务")
        button.click()
        assertEquals(MainActivity::class.java.name, four.next()?.component?.className)
        val r = App.instance!!.getPreferenceInfoTwo(mapOf()).blockingFirst().data
        assertEquals(listOf("韩梅梅", "男", "学生"), listOf(r.name, r.sex, r.identityType))
    }

    /** Logs [phone] in through LoginActivity as a user does. */
    private fun loginOnScreen(phone: String): LoginActivity {
        // Goes through the same steps as logInBySmsCode, then returns the activity so the caller
        // can check what it started.
        val activity = start(LoginActivity::class.java)
        activity.login_oval.click()
        activity.login_phone.setText(phone)
        activity.login_btn_code.click()
        activity.login_code.setText(server.lastCode(phone))
        activity.login.click()
        return activity
    }

    /** Starts the activity this one started, its intent passed through a Parcel as the system does. */
    private fun <T : Activity> Activity.follow(type: Class<T>): T {
        // If next() gives no intent, there is nothing to follow; the intent's target class is
        // checked before the copy is made.
        val intent = next()!!
        assertEquals(type.name, intent.component?.className)
        val parcel = Parcel.obtain()
        intent.writeToParcel(parcel, 0)
        // Writing leaves the position at the end, so it must be rewound to 0 or reading would find
        // nothing.
        parcel.setDataPosition(0)
        val copy = Intent.CREATOR.createFromParcel(parcel)
        parcel.recycle()
        // setup takes the new activity through create, start and resume with the copied intent.
        return Robolectric.buildActivity(type, copy).setup().get()
    }

    /** Taps the row of this list that shows [label] (its text view if that listens, else the row). */
    private fun RecyclerView.tap(label: String) {
        for (i in 0 until childCount) {
            // Each row must be a ViewGroup whose first child is the label's TextView; any other
            // row shape fails the cast.
            val text = (getChildAt(i) as ViewGroup).getChildAt(0) as TextView
            // The click goes to the text view if it has a listener, otherwise to the row itself.
            if (text.text == label) return (if (text.hasOnClickListeners()) text else getChildAt(i)).click()
        }
        // A missing label fails the test instead of passing silently.
        throw AssertionError("no row $label")
    }

    /** The API calls the server answered while [block] ran (it prints one line a call). */
    private fun requests(block: () -> Unit): List<String> {
        val out = System.out
        val seen = ByteArrayOutputStream()
        // Autoflush and UTF-8 keep each server line whole and its Chinese text intact while stdout
        // is swapped.
        System.setOut(PrintStream(seen, true, "UTF-8"))
        try {
            block()
        } finally {
            // stdout is restored in finally, so a failing block does not leave it captured for
            // later tests.
            System.setOut(out)
        }
        // Only API paths count, and any other output during the block is dropped. Inside this
        // class, this member is used instead of the top-level requests in MainTest.kt, which
        // returns the raw log as one string.
        return seen.toString("UTF-8").lines().filter { it.contains("/wechat/api/") }
    }

    /** The user as the server stores it (user/getUserInfo, read directly). */
    private fun stored(token: String): JsonObject {
        // The request goes straight to the test server with the token header and an empty form,
        // bypassing the app.
        val request = Request.Builder().url(server.url() + "/wechat/api/user/getUserInfo").header("token", token)
            .post(FormBody.Builder().build()).build()
        val body = OkHttpClient().newCall(request).execute().body()!!.string()
        // Only the data object is returned; a missing body or field throws and fails the test.
        return JsonParser.parseString(body).asJsonObject["data"].asJsonObject
    }
}
