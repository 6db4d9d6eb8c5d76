/*
 * Tests MainActivity under Robolectric against the local test server: tab switching, the exit
 * dialog and its System.exit, start-up work for push and install data, recreation, and the release
 * check with its download dialog. Two top-level helpers are shared. requests swaps stdout to catch
 * the one line the server prints per request, so a test can tell which API paths a start caused.
 * waitFor pumps the main looper until work from other threads has been posted back. Each test logs
 * a user in before starting MainActivity, and an expired token sends it back to login.
 */
package com.task.engage

import android.app.Dialog
import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.support.v4.content.LocalBroadcastManager
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import com.sh.sdk.shareinstall.ShareInstall
import com.task.engage.net.ui.activity.login.LoginActivity
import com.task.engage.net.ui.activity.main.MainActivity
import com.task.engage.net.ui.fragment.choiceness.ChoicenessFragment
import com.task.engage.net.ui.fragment.home.HomeFragment
import com.task.engage.net.ui.fragment.me.MeFragment
import com.task.engage.net.ui.fragment.message.MessageFragment
import kotlinx.android.synthetic.main.activity_main.*
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowLog
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.PrintStream
import java.security.Permission

/** What the API server logged (a line a request: path, form, code) while [block] ran. */
fun requests(block: () -> Unit): String {
    val out = System.out
    val log = ByteArrayOutputStream()
    // Autoflush makes each printed line reach the buffer at once.
    System.setOut(PrintStream(log, true))
    try {
        block()
    } finally {
        // stdout is restored in finally, so an exception in block still gives it back.
        System.setOut(out)
    }
    // The whole log comes back as one string, so callers test it with contains.
    return log.toString()
}

/** Runs the main looper until [done] holds (work on other threads posts to it), for at most 20 s. */
fun waitFor(done: () -> Boolean) {
    // A 20000 ms deadline with 20 ms sleeps allows about 1000 rounds. On timeout it just returns,
    // leaving the caller's assertion to fail.
    val deadline = System.currentTimeMillis() + 20000
    while (!done() && System.currentTimeMillis() < deadline) {
        Thread.sleep(20)
        // idle runs whatever other threads posted to the main looper since the last round.
        shadowOf(Looper.getMainLooper()).idle()
    }
}

class MainTest : AppTest() {
    /** One external storage for the whole run, as on a device (FileProvider keeps its first root). */
    @Before
    fun externalStorage() = ShadowEnvironment.setExternalStorageDirectory(File("target/sdcard").absoluteFile.apply { mkdirs() }.toPath())

    /**
     * Clears install data after each test, so the next test starts with none whatever this one
     * set.
     */
    @After
    fun noInstallData() = ShareInstall.setInstallParams(null)

    private fun dialog(): Dialog = ShadowDialog.getLatestDialog()

    private fun Dialog.view(id: Int): View = findViewById(id)

    private fun Dialog.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Reads the teacher id the server holds, through the app's own API call.
     */
    private fun teacherId() = App.instance!!.getUserInfo(mapOf()).blockingFirst().data.teacherId

    @Test
    fun tabsAndBackKey() {
        login("13800000061")
        val activity = start(MainActivity::class.java)
        val tabs = listOf(activity.main_home, activity.main_make_money, activity.main_sign_si, activity.main_me)
        val pages = listOf(HomeFragment::class.java, ChoicenessFragment::class.java, MessageFragment::class.java, MeFragment::class.java)
        val black = activity.resources.getColor(R.color.black)
        // The order 1, 2, 3, 0 clicks each tab while another tab is shown and ends back on home.
        for (i in listOf(1, 2, 3, 0)) {
            tabs[i].click()
            // Exactly one of the four page fragments must be visible, and exactly one tab's text
            // black: the tab just clicked.
            val shown = activity.supportFragmentManager.fragments.filter { f -> pages.any { it == f.javaClass } && !f.isHidden }
            assertEquals(listOf(pages[i]), shown.map { it.javaClass })
            assertEquals(listOf(i), tabs.indices.filter { tabs[it].currentTextColor == black })
        }

        // The first back press only opens the close dialog; cancel dismisses it and the activity
        // stays.
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        val close = dialog()
        assertTrue(close.isShowing)
        assertFalse(activity.isFinishing)
        close.view(R.id.close_cancel).click()
        assertFalse(close.isShowing)
        assertFalse(activity.isFinishing)

        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        // close_on ends the process with System.exit(0): here the exit is stopped and recorded.
        var exit: Int? = null
        // checkPermission is left empty so only exit is blocked. checkExit records the status and
        // throws, which keeps the JVM from ending.
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: Permission) {}
            override fun checkExit(status: Int) {
                exit = status
                throw SecurityException("exit")
            }
        })
        try {
            dialog().view(R.id.close_on).performClick()
        } catch (e: SecurityException) {
        } finally {
            // The manager is removed in finally, so later tests run with none.
            System.setSecurityManager(null)
        }
        // Exit status 0 was requested, and the activity is finishing as well.
        assertEquals(0, exit)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun startUpServices() {
        // The install data names inviter 10001, which the server must record as the teacher once
        // MainActivity starts.
        ShareInstall.setInstallParams("""{"npm":"10001"}""")
        login("13800000071")
        val id = App.SP!!.getString("id", "")
        // The log is cleared after login, so only logs from this start are searched.
        ShadowLog.clear()
        val activity = start(MainActivity::class.java)
        assertEquals("10001", teacherId())
        // The push alias is set to the user's stored id.
        assertTrue(ShadowLog.getLogsForTag("TagAliasOperatorHelper").any { it.msg.contains("alias $id") })

        LocalBroadcastManager.getInstance(activity).sendBroadcast(
            Intent(MainActivity.MESSAGE_RECEIVED_ACTION).putExtra("message", "新职位").putExtra("extras", "{\"id\":3}"))
        // idle delivers the local broadcast, which the activity's receiver logs under the jpush
        // tag.
        idle()
        assertEquals("接受到的消息详情：message : 新职位\nextras : {\"id\":3}\n", ShadowLog.getLogsForTag("jpush").last().msg)
    }

    /** Recreated (a rotation): one of each tab with home shown, and the message receiver held once and let go at the end. */
    @Test
    fun recreatedMainKeepsOneOfEachTabAndReceiver() {
        login("13800000073")
        // Message receivers held now, of this test's activities and of those before it.
        fun messageReceivers(): Int {
            // One broadcast makes each registered receiver log one line. The line count is
            // therefore the number of receivers held, including any left by earlier tests.
            ShadowLog.clear()
            LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(Intent(MainActivity.MESSAGE_RECEIVED_ACTION).putExtra("message", "新职位"))
            idle()
            return ShadowLog.getLogsForTag("jpush").size
        }
        val main = controller(MainActivity::class.java)
        val held = messageReceivers()
        main.get().main_me.click()
        // Me is shown before recreating, yet the recreated activity shows home.
        main.recreate()
        val tabs = main.get().supportFragmentManager.fragments.filter { it.id == R.id.main_fragment }
        // Four fragments in the container means recreation did not add a second set.
        assertEquals(4, tabs.size)
        assertEquals(listOf(HomeFragment::class.java), tabs.filter { !it.isHidden }.map { it.javaClass })
        // The count is the same after recreation: the old activity's receiver went as the new one
        // came.
        assertEquals(held, messageReceivers())
        main.pause().stop().destroy()
        // Destroying the activity releases its receiver, so the count drops by one.
        assertEquals(held - 1, messageReceivers())
    }

    @Test
    fun installDataBindsOnlyAnUnboundUserWithAnInviter() {
        // A user who already has a teacher: nothing is sent.
        ShareInstall.setInstallParams("""{"npm":"10001"}""")
        login("13800000072")
        // commit writes synchronously, so MainActivity reads the new teacherId when it starts.
        App.EDIT!!.putString("teacherId", "10005").commit()
        assertFalse(requests { start(MainActivity::class.java) }.contains("index/bind"))
        // The server still holds 0, so the skip came from the locally stored teacherId.
        assertEquals("0", teacherId())

        // No install data: nothing is sent.
        ShareInstall.setInstallParams(null)
        App.EDIT!!.putString("teacherId", "0").commit()
        assertFalse(requests { start(MainActivity::class.java) }.contains("index/bind"))

        // Install data without "npm": the server refuses the empty code and its message shows.
        ShareInstall.setInstallParams("""{"channel":"web"}""")
        start(MainActivity::class.java)
        // idle lets the server's answer reach the main thread before the toast is read.
        idle()
        assertEquals("邀请码不能为空", toast())
        assertEquals("0", teacherId())
    }

    @Test
    fun newerReleaseDownloadsAndOpensInstaller() {
        login("13800000081")
        val activity = start(MainActivity::class.java)
        val update = dialog()
        assertTrue(update.isShowing)
        // The dialog shows the release notes and a visible close button, so this update is
        // optional.
        assertEquals("修复已知问题\n优化职位列表", update.text(R.id.dialog_message))
        assertEquals(View.VISIBLE, update.view(R.id.dialog_fail).visibility)

        update.view(R.id.dialog_btn).click()
        val file = File(Environment.getExternalStorageDirectory(), "engage.apk")
        // The download runs off the main thread, and waitFor pumps the looper until the progress
        // text reaches 100%.
        waitFor { update.text(R.id.dialog_num) == "100%" }
        assertEquals("100%", update.text(R.id.dialog_num))
        // The whole file was written: 512 × 1024 bytes.
        assertEquals(524288L, file.length())
        val install = activity.next()!!
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        // The file is shared through the FileProvider as a content URI under its download path,
        // with read permission granted, so the installer can open it.
        assertEquals("content://com.task.engage.fileProvider/download/engage.apk", install.data.toString())
        assertTrue(install.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
    }

    @Test
    fun releaseCheckRules() {
        login("13800000082")
        // An optional update: the home content loads behind the dialog, which can't be closed
        // while the file downloads, and closes after.
        val log = requests { start(MainActivity::class.java) }
        assertTrue(log.contains("banner") && log.contains("position/today") && log.contains("category/rec"))
        val update = dialog()
        update.view(R.id.dialog_btn).performClick()
        val looper = shadowOf(Looper.getMainLooper())
        val deadline = System.currentTimeMillis() + 20000
        // The looper runs one task at a time and sleeps while idle, so the loop stops at the first
        // progress report instead of running the download to the end.
        while (update.text(R.id.dialog_num) == "0%" && System.currentTimeMillis() < deadline) {
            if (looper.isIdle) Thread.sleep(5) else looper.runOneTask() // up to the first progress report
        }
        // The progress shown must be below 100, so the close tap below comes mid-download.
        assertTrue(update.text(R.id.dialog_num).removeSuffix("%").toInt() < 100)
        update.view(R.id.dialog_fail).click()
        assertEquals("更新中，请勿关闭", toast())
        assertTrue(update.isShowing)
        waitFor { update.text(R.id.dialog_num) == "100%" }
        // With the download finished, the same close tap dismisses the dialog.
        update.view(R.id.dialog_fail).click()
        assertFalse(update.isShowing)

        // An expired session: back to login.
        App.EDIT!!.putString("token", "expired").commit()
        // With an invalid token, MainActivity sends the user to login and clears the token.
        val expired = start(MainActivity::class.java)
        assertEquals(LoginActivity::class.java.name, expired.next()?.component?.className)
        // Because the default is null, getting "" back shows the token was set to empty, not
        // removed.
        assertEquals("", App.SP!!.getString("token", null))
        // Logs back in so the rest of the test has a session.
        login("13800000082")

        // The installed version is the latest: no dialog, the home content loads.
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionName = "1.0.1"
        // Reset so getLatestDialog reports only dialogs shown by the next start.
        ShadowDialog.reset()
        val current = requests { start(MainActivity::class.java) }
        assertNull(ShadowDialog.getLatestDialog())
        assertTrue(current.contains("banner") && current.contains("position/today") && current.contains("category/rec"))
    }

    /**
     * Runs with a server seeded with a forced release. The close button is gone, back does not
     * dismiss the dialog, and of the paths checked only the version check is requested; the home
     * content is not loaded.
     */
    @Test
    fun forcedUpdateCannotBeClosed() = withServer("src/test/resources/seed_forced.json", "13800000083") {
        val log = requests { start(MainActivity::class.java) }
        val update = dialog()
        assertTrue(update.isShowing)
        assertEquals(View.GONE, update.view(R.id.dialog_fail).visibility)
        update.onBackPressed()
        assertTrue(update.isShowing)
        assertTrue(log.contains("version/check"))
        assertFalse(log.contains("banner") || log.contains("position/today") || log.contains("category/rec"))
    }
}
