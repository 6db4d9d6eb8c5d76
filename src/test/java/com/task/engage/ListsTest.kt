/*
 * Exercises the curated lists on the make-money tab, the message tab and its contact screens, the
 * my-jobs screen with its status tabs, paging and refresh, an almost empty server and a lost
 * login. Tests enroll through App's own service before starting screens, so the lists those
 * screens load are already set on the server. Rows are reached through row, which scrolls to a
 * position and runs the main looper so the holder exists; started intents are read back with next,
 * id and opens. fewJobsFillOnlyWhatCame alone puts the main scheduler back on the looper, records
 * RxJava errors and runs against a separate server through withServer.
 */
package com.task.engage

import android.content.Intent
import android.os.Looper
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.RecyclerView
import android.view.View
import com.task.engage.net.ui.activity.login.LoginActivity
import com.task.engage.net.ui.activity.main.MainActivity
import com.task.engage.net.ui.activity.sub.SubTaskInfoActivity
import com.task.engage.net.ui.activity.task_status.TaskStatusActivity
import com.task.engage.net.ui.activity.task_status.TaskYbmFragment
import com.task.engage.net.ui.activity.withdrawal.ApplySuccessActivity
import com.task.engage.net.ui.fragment.choiceness.ADailyRankActivity
import com.task.engage.net.ui.fragment.choiceness.APremiumBlendActivity
import com.task.engage.net.ui.fragment.choiceness.BusinessmenRecActivity
import com.task.engage.net.ui.fragment.choiceness.ChoicenessFragment
import com.task.engage.net.ui.fragment.home.HomeFragment
import com.task.engage.net.ui.fragment.me.MeFragment
import com.task.engage.net.ui.fragment.message.MessageFragment
import com.task.engage.net.ui.fragment.message.MessageHistoryActivity
import com.task.engage.net.ui.fragment.message.MessageInfoActivity
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.plugins.RxJavaPlugins
import kotlinx.android.synthetic.main.activity_main.*
import kotlinx.android.synthetic.main.activity_msg_info.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** Jobs 19, 20 and 22: the curated lists, the messages and my jobs by status. */
class ListsTest : AppTest() {
    /**
     * Enrolls the logged-in user in each id in turn, blocking on each reply.
     */
    private fun enroll(vararg ids: Int) = ids.forEach { App.instance!!.enroll(mapOf("id" to "$it")).blockingFirst() }

    /**
     * Root view of the first fragment of type T in the activity's own fragment manager; fails if
     * there is none.
     */
    private inline fun <reified T> AppCompatActivity.tab(): View = supportFragmentManager.fragments.first { it is T }.view!!

    private fun View.list(): RecyclerView = findViewById(R.id.base_rv)

    private fun RecyclerView.row(i: Int): View {
        // Scrolling first makes the row's holder exist, since a position that is not laid out
        // gives null and the !! would fail.
        scrollToPosition(i)
        idle()
        return findViewHolderForAdapterPosition(i)!!.itemView
    }

    /**
     * A missing id extra gives 0; a null intent fails at the !!.
     */
    private fun Intent?.id() = this!!.getIntExtra("id", 0)

    private fun Intent?.opens() = this!!.component!!.className

    /** A finger drag over the refresh layout: down (from the list's top) refreshes, up asks for more at the end. */
    private fun View.drag(dy: Float) {
        // A refresh drag starts with the list at its top, so the drag is taken as a pull rather
        // than a scroll of the list.
        if (dy > 0) list().scrollToPosition(0)
        idle()
        // Down drags start 10 px below the top, up drags 10 px above the bottom: on a view 1000 px
        // high, drag(-300f) moves the finger from 990 to 690.
        val y = if (dy > 0) 10f else height - 10f
        drag(y, y + dy)
    }

    @Test
    fun curatedListsOpenJobsAndFullLists() {
        login("13800000401")
        val main = start(MainActivity::class.java)
        main.main_make_money.click()
        val root = main.tab<ChoicenessFragment>()
        // Type 1 is jobs 1, 2, 3, 11: the first three fill the top.
        assertEquals(listOf("文档录入员（居家）", "问卷调查员", "商场促销员"),
            listOf(R.id.choiceness_top_first_title, R.id.choiceness_top_second_title, R.id.choiceness_top_third_title).map { root.text(it) })
        // The pay is split into amount and unit, read from two views and joined.
        assertEquals("5元/次", root.text(R.id.choiceness_top_second_money) + root.text(R.id.choiceness_top_second_other))
        root.findViewById<View>(R.id.choiceness_top_third).click()
        assertEquals(3, main.next().id())
        // Type 2 is jobs 1, 2, 3, 6: three in the strip; type 3 is jobs 4, 5, 7, 10 at the bottom.
        val strip = root.findViewById<RecyclerView>(R.id.choiceness_item_rv)
        assertEquals(3, strip.adapter!!.itemCount)
        strip.row(1).click()
        assertEquals(2, main.next().id())
        val bottom = root.findViewById<RecyclerView>(R.id.choiceness_bottom_rv)
        // Bottom row 1 is job 5, the second of type 3, with its title, amount and unit joined.
        assertEquals("在线客服（夜班）3000元/周", bottom.row(1).let { it.text(R.id.choiceness_item_title) + it.text(R.id.choiceness_item_money) + it.text(R.id.choiceness_item_other) })
        bottom.row(3).click()
        assertEquals(10, main.next().id())
        // "More" hands each whole list on.
        val more = listOf(R.id.choiceness_top to ADailyRankActivity::class.java, R.id.choiceness_tv_item to BusinessmenRecActivity::class.java,
            R.id.choiceness_item to APremiumBlendActivity::class.java).map { (id, type) ->
            root.findViewById<View>(id).click()
            // Each "more" button's intent starts its full list; the last row there is the last job
            // of the list: 11 for type 1, 6 for type 2 and 10 for type 3.
            val screen = start(type, main.next()!!)
            val rv = screen.findViewById<RecyclerView>(R.id.base_rv)
            val last = rv.row(rv.adapter!!.itemCount - 1)
            last.click()
            screen.next().id()
        }
        assertEquals(listOf(11, 6, 10), more)
    }

    @Test
    fun messagesOpenContactJobAndViewers() {
        login("13800000402")
        // Enrolling in job 1 puts its company's message into the list.
        enroll(1)
        val main = start(MainActivity::class.java)
        main.main_sign_si.click()
        val root = main.tab<MessageFragment>()
        val row = root.list().row(0)
        assertEquals("杭州云帆信息技术有限公司", row.text(R.id.message_item_title))
        assertEquals("我的微信：yunfan_hr01添加时请留言姓名+录入哦", row.text(R.id.message_item_other))
        row.click()
        val info = start(MessageInfoActivity::class.java, main.next()!!)
        assertEquals("杭州云帆信息技术有限公司", info.base_title.text.toString())
        info.msg_info_tel.click()
        // The copied phone and the toast are checked together as one pair.
        assertEquals("13800010001" to "复制联系方式成功", clip() to toast())
        info.msg_info_wechat.click()
        assertEquals("yunfan_hr01", clip())
        installAppFor("weixin://")
        info.msg_info_btn.click()
        assertEquals("weixin://", info.next()!!.dataString)
        info.msg_info_id.click()
        // The job link opens job 1's detail.
        val job = info.next()
        assertEquals(SubTaskInfoActivity::class.java.name to 1, job.opens() to job.id())
        // "Seen me": today's jobs (1, 2, 3, 4, 6).
        root.findViewById<View>(R.id.message_kgw).click()
        val history = start(MessageHistoryActivity::class.java, main.next()!!).findViewById<RecyclerView>(R.id.base_rv)
        // The viewers list holds today's five jobs; row 4 is job 6.
        assertEquals(5, history.adapter!!.itemCount)
        assertEquals("我的微信：zhixing_edu添加时请留言姓名+传单哦", history.row(4).text(R.id.message_item_other))
    }

    @Test
    fun myJobsByStatusTabs() {
        login("13800000403")
        enroll(2, 7)
        val main = start(MainActivity::class.java)
        main.main_me.click()
        main.tab<MeFragment>().findViewById<View>(R.id.me_ybm).click()
        val status = start(TaskStatusActivity::class.java, main.next()!!)
        // The me_ybm entry opens the screen with the enrolled tab selected.
        assertTrue(status.findViewById<View>(R.id.status_ybm).isSelected)
        val rows = status.findViewById<View>(R.id.payment_fl).list()
        assertEquals(2, rows.adapter!!.itemCount)
        // Row 0 is job 2, with its title, money and settlement text joined.
        assertEquals("图片标注员1完工结", rows.row(0).let { it.text(R.id.my_collect_title) + it.text(R.id.my_collect_money) + it.text(R.id.my_collect_time) })
        rows.row(1).click()
        assertEquals(2, status.next().id())
        // Nothing is admitted or finished yet; "all" lists both again.
        for ((tab, empty) in listOf(R.id.status_ylq to true, R.id.status_ywc to true, R.id.status_all to false)) {
            // Each tab is clicked in turn; the fragment now visible is the tab's page, and its
            // empty view shows only when its list is empty.
            status.findViewById<View>(tab).click()
            val shown = status.supportFragmentManager.fragments.first { it.isVisible }.view!!
            assertEquals(empty, shown.findViewById<View>(R.id.base_bg).visibility == View.VISIBLE)
        }
        // Recreated (a rotation) after a tab change: only the intent's tab is in payment_fl.
        val again = controller(TaskStatusActivity::class.java, Intent().putExtra("type", "1"))
                .also { it.get().findViewById<View>(R.id.status_all).click() }.recreate().get()
        // Type 1 selects the enrolled tab; the click on all before recreating checks that the
        // recreated activity takes its tab from the intent, not from the last click.
        assertEquals(listOf(TaskYbmFragment::class.java), again.supportFragmentManager.fragments.map { it.javaClass })
    }

    /** A server with one job, recommended as type 2 only and not today's: what came is shown, and a row or slot without a job opens nothing. */
    @Test
    fun fewJobsFillOnlyWhatCame() {
        // Replies reach the main thread as in the app; a fault in their handling, which ends the app, is kept here.
        RxAndroidPlugins.setMainThreadSchedulerHandler { AndroidSchedulers.from(Looper.getMainLooper()) }
        // Errors RxJava cannot deliver go to this handler instead of the default one, so the test
        // can assert that none occurred.
        val faults = ArrayList<Throwable>()
        RxJavaPlugins.setErrorHandler { faults.add(it) }
        withServer("src/test/resources/seed_few.json", "13800000406") {
            val main = start(MainActivity::class.java)
            idle()
            // Drains every intent the start opened, so next() below reflects only this test's
            // taps.
            while (main.next() != null) { } // what the start opened (the location permission)
            main.tab<HomeFragment>().findViewById<View>(R.id.home_today_first).click()
            main.main_make_money.click()
            val root = main.tab<ChoicenessFragment>()
            root.findViewById<View>(R.id.choiceness_top_first).click()
            // One null covers both taps: neither today's empty first slot nor the empty top slot
            // started an activity.
            assertNull(main.next())
            // Only the one type-2 job reaches the strip.
            assertEquals(1, root.findViewById<RecyclerView>(R.id.choiceness_item_rv).adapter!!.itemCount)
            assertEquals(listOf<Throwable>(), faults)
        }
    }

    @Test
    fun pagesRefreshAndReloadAfterEnrolling() {
        login("13800000404")
        // Eleven enrollments, one past the ten rows of a page.
        enroll(*IntArray(11) { it + 1 })
        val main = start(MainActivity::class.java)
        main.main_sign_si.click()
        val root = main.tab<MessageFragment>()
        val sr = root.findViewById<View>(R.id.base_sr)
        val rows = root.list()
        assertEquals(10, rows.adapter!!.itemCount)
        // Dragging up at the end loads page two, which holds the eleventh row.
        sr.drag(-300f)
        assertEquals(11, rows.adapter!!.itemCount)
        sr.drag(-300f) // the last page is in: nothing more is asked for
        assertEquals(11, rows.adapter!!.itemCount)
        // Dragging down refreshes back to page one only.
        sr.drag(300f)
        assertEquals(10, rows.adapter!!.itemCount)
        // An enrollment's success screen reloads the list from its first page.
        start(ApplySuccessActivity::class.java, Intent().putExtra("consultType", "2").putExtra("consultTxt", "x").putExtra("consultFormat", "y"))
        assertEquals(10, rows.adapter!!.itemCount)
        assertEquals("上海乐购商贸有限公司", rows.row(0).text(R.id.message_item_title))
        // My jobs pages the same way.
        val all = start(TaskStatusActivity::class.java, Intent().putExtra("type", "0")).findViewById<View>(R.id.payment_fl)
        assertEquals(10, all.list().adapter!!.itemCount)
        all.findViewById<View>(R.id.base_sr).drag(-300f)
        assertEquals(11, all.list().adapter!!.itemCount)
        all.findViewById<View>(R.id.base_sr).drag(300f)
        assertEquals(10, all.list().adapter!!.itemCount)
    }

    @Test
    fun emptyListsAndLostLogin() {
        login("13800000405")
        val main = start(MainActivity::class.java)
        main.main_sign_si.click()
        // With no enrollments, the refresh layout is hidden.
        assertEquals(View.GONE, main.tab<MessageFragment>().findViewById<View>(R.id.base_sr).visibility)
        // A token the server will not accept.
        App.EDIT!!.putString("token", "stale").commit()
        val status = start(TaskStatusActivity::class.java, Intent().putExtra("type", "0"))
        assertEquals(LoginActivity::class.java.name, status.next().opens())
        // The refused request opens LoginActivity and leaves the stored token as an empty string,
        // not removed; the empty view stays visible.
        assertEquals("", App.SP!!.getString("token", null))
        assertEquals(View.VISIBLE, status.findViewById<View>(R.id.base_bg).visibility)
    }
}
