/*
 * Tests of the account tab of MainActivity. Each test signs in, sets account values through
 * App.instance and the app's preferences, starts the main screen and opens the tab with me(). The
 * first test checks the three account rows and which screen each of ten rows starts. The second
 * swaps in a TestScheduler for computation work so that the two-second resume refresh can be
 * stepped through. It also checks copying on long press and that the tab reloads the account when
 * shown again.
 */
package com.task.engage

import android.view.View
import com.task.engage.net.ui.activity.main.MainActivity
import com.task.engage.net.ui.fragment.me.MeFragment
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import kotlinx.android.synthetic.main.activity_main.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import java.util.concurrent.TimeUnit

/** Job 21: the me tab. */
class MeTest : AppTest() {
    /**
     * Taps the tab button and returns the view of the MeFragment attached to the main screen.
     * first throws if no MeFragment is attached, and !! fails if its view is not yet created.
     */
    private fun MainActivity.me(): View {
        main_me.click()
        return supportFragmentManager.fragments.first { it is MeFragment }.view!!
    }

    @Test
    fun meShowsAccountAndOpensItsPages() {
        login("13800000421")
        App.instance!!.bind(mapOf("npm" to "10001")).blockingFirst()
        App.EDIT!!.putString("nickname", "小王").putString("wechatCustomer", "55667788").commit()
        val main = start(MainActivity::class.java)
        val me = main.me()
        // The ids are read in this order so that the lists line up: the bound npm 10001 after
        // "ID：", the stored nickname as the title, and wechatCustomer after "QQ：".
        assertEquals(listOf("ID：10001", "小王", "QQ：55667788"), listOf(R.id.me_teacher, R.id.me_title_user, R.id.me_qq).map { me.text(it) })
        val opened = listOf(R.id.me_title_money, R.id.me_title_dd, R.id.me_zhmx, R.id.me_setting, R.id.me_mobile, R.id.me_wechat,
            R.id.me_all, R.id.me_ybm, R.id.me_ylq, R.id.me_ywc).map {
            me.findViewById<View>(it).click()
            // Each tap must start a screen. Its name is the class's simple name followed by its
            // type extra when there is one, so the last four rows give TaskStatusActivity0 to
            // TaskStatusActivity3.
            main.next()!!.let { i -> i.component!!.className.substringAfterLast('.') + (i.getStringExtra("type") ?: "") }
        }
        assertEquals(listOf("WalletActivity", "SignInActivity", "ResumeActivity", "AboutActivity", "MyCollectActivity", "AboutWeActivity",
            "TaskStatusActivity0", "TaskStatusActivity1", "TaskStatusActivity2", "TaskStatusActivity3"), opened)
    }

    @Test
    fun copyNumbersRefreshResumeAndReloadOnShow() {
        login("13800000422")
        App.EDIT!!.putString("wechatCustomer", "55667788").commit()
        val clock = TestScheduler()
        // From here on, computation-scheduler work runs only when this clock is advanced, which is
        // how the two-second refresh below is stepped through.
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        val main = start(MainActivity::class.java)
        val me = main.me()
        // A tap only tells to long-press; a long press copies that row's number.
        me.findViewById<View>(R.id.me_swhz).click()
        assertEquals("长按即可保存客服号", toast())
        me.findViewById<View>(R.id.me_swhz).performLongClick()
        assertEquals("55667788" to "复制成功", clip() to toast())
        me.findViewById<View>(R.id.me_kfqq).performLongClick()
        assertEquals("123456789", clip())
        // Refreshing the resume: the loading dialog for two seconds, then a toast.
        me.findViewById<View>(R.id.me_refresh_resume).click()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        clock.advanceTimeBy(2, TimeUnit.SECONDS)
        idle()
        assertEquals(false to "简历已刷新成功", dialog.isShowing to toast())
        // Coming back to the tab reloads the account: a teacher bound meanwhile shows.
        assertEquals("ID：0", me.text(R.id.me_teacher))
        App.instance!!.bind(mapOf("npm" to "10002")).blockingFirst()
        // The earlier me view is checked again, so the fragment's existing view must reload the
        // account rather than a new view being made.
        main.main_home.click()
        main.me()
        assertEquals("ID：10002", me.text(R.id.me_teacher))
    }
}
