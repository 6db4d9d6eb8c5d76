/*
 * Covers the job detail screen, enrolling and the contact it reveals, collecting, and the
 * collection list, each test logging in its own phone number against the seeded server. detail
 * starts a fresh screen for a job id, and a second detail for the same id shows what the server
 * stored, so changes are checked both on screen and after a reload. Dialog, toast and clipboard
 * checks read the latest dialog, toast or clip, so each assertion must follow the click that
 * produced it.
 */
package com.task.engage

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.task.engage.net.ui.activity.login.LoginActivity
import com.task.engage.net.ui.activity.sub.CompanyDetailsActivity
import com.task.engage.net.ui.activity.sub.MyCollectActivity
import com.task.engage.net.ui.activity.sub.SubTaskInfoActivity
import com.task.engage.net.ui.activity.withdrawal.ApplySuccessActivity
import kotlinx.android.synthetic.main.activity_apply_success.*
import kotlinx.android.synthetic.main.activity_sub_task.*
import kotlinx.android.synthetic.main.base_layout.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class JobTest : AppTest() {
    /**
     * Titles of today's jobs in the order shown; both the apply-success and the company screens
     * list these as related jobs.
     */
    private val today = listOf("文档录入员（居家）", "问卷调查员", "商场促销员", "餐厅服务员", "传单派发员")

    /**
     * Each call builds a new SubTaskInfoActivity that loads the job named by the int extra id.
     */
    private fun detail(id: Int) = start(SubTaskInfoActivity::class.java, Intent().putExtra("id", id))

    /**
     * Reads the text view of the last dialog shown; it throws if no dialog has been shown yet.
     */
    private fun dialogText(): String = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.dialog_text).text.toString()

    @Test
    fun jobDetailMasksTheContactAndLoadsARecommendedJob() {
        login("13912040001")
        val a = detail(3)
        assertEquals("商场促销员", a.sub_task_title.text.toString())
        assertEquals("150元/天", a.sub_task_money.text.toString())
        assertEquals("上海乐购商贸有限公司", a.sub_top_name.text.toString())
        assertEquals("周末商场饮品促销，需站立，提供工作餐。", a.sub_top_info.text.toString())
        // Before enrolling, only the first three digits of the contact are shown and the rest is
        // masked.
        assertEquals("qq：800********", a.sub_top_phone.text.toString())
        assertEquals("立即报名", a.sub_btn.text.toString())
        // Recommended: the other jobs of its category first.
        assertEquals(listOf("超市理货员", "展会礼仪", "文档录入员（居家）", "问卷调查员"), a.sub_rv.texts(R.id.item_home_type_title))
        // The tapped recommendation reloads this same screen with that job, and the new job's
        // phone contact is masked the same way.
        a.sub_rv.rows()[1].click()
        assertEquals("展会礼仪", a.sub_task_title.text.toString())
        assertEquals("电话：138********", a.sub_top_phone.text.toString())
    }

    @Test
    fun enrollShowsTheContactAndOpensIt() {
        login("13912040002")
        val a = detail(3)
        // Before enrolling, this button only prompts the user to enroll.
        a.sub_top_examine.click()
        assertEquals("报名查看联系方式", dialogText())

        // Enrolling starts the success screen and switches this screen's button to the enrolled
        // label at once.
        a.sub_btn.click()
        val success = a.next()!!
        assertEquals("已报名", a.sub_btn.text.toString())
        // The success screen is started with the very intent the detail sent, which carries the
        // contact to show.
        val s = start(ApplySuccessActivity::class.java, success)
        assertEquals("qq：800123456", s.apply_success_format.text.toString())
        assertEquals("留言格式：姓名+促销", s.apply_success_tv.text.toString())
        assertEquals(today, s.base_related_rv.texts(R.id.item_home_type_title))
        // No app for it on the device: nothing opens.
        shadowOf(s.application).checkActivities(true)
        s.apply_success_btn.click()
        assertNull(s.next())
        installAppFor("mqqwpa://im/chat?chat_type=wpa&uin=800123456")
        s.apply_success_btn.click()
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=800123456", s.next()!!.dataString)

        // Stored: the job now shows its contact, collected, and the button copies the contact.
        val b = detail(3)
        // A fresh detail for job 3 shows what the server stored for this user: the full contact,
        // the enrolled label and the collected state.
        assertEquals("qq：800123456", b.sub_top_phone.text.toString())
        assertEquals("已报名", b.sub_btn.text.toString())
        assertEquals("已收藏", b.sub_collect.text.toString())
        b.sub_top_examine.click()
        assertEquals("800123456", clip())
        assertEquals("复制成功", dialogText())
        // The dialog's save button opens the contact app, which is still installed from earlier in
        // this test.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_save).click()
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=800123456", b.next()!!.dataString)
        // Enrolled already: the button sends nothing.
        b.sub_btn.click()
        assertNull(b.next())
    }

    @Test
    fun enrollErrorsSendNothingAndShowTheServersMessage() {
        login("13912040003")
        // A job that does not exist: its message; enroll and collect wait for a loaded job.
        val missing = detail(99)
        // Job 99 is not in the seed, so the server's message is the only toast; the enroll and
        // collect clicks add none and start nothing.
        assertEquals("职位不存在", toast())
        missing.sub_btn.click()
        missing.sub_collect.click()
        assertEquals(1, ShadowToast.shownToastCount())
        assertNull(missing.next())
        // No contact loaded: nothing is copied, and the user is asked to enroll.
        missing.sub_top_examine.click()
        assertEquals("报名查看联系方式", dialogText())

        // A job no longer recruiting: the server refuses, nothing is stored.
        val closed = detail(12)
        // Job 12 is refused on enroll; a fresh detail still shows the unenrolled label, so nothing
        // was stored.
        closed.sub_btn.click()
        assertEquals("该职位已停止招募", toast())
        assertNull(closed.next())
        assertEquals("立即报名", detail(12).sub_btn.text.toString())
    }

    @Test
    fun collectToggles() {
        login("13912040004")
        // Job 7 starts uncollected for this user; each toggle is checked on this screen and on a
        // fresh one.
        val a = detail(7)
        assertEquals("收藏", a.sub_collect.text.toString())
        a.sub_collect.click()
        assertEquals("收藏成功", toast())
        assertEquals("已收藏", a.sub_collect.text.toString())
        assertEquals("已收藏", detail(7).sub_collect.text.toString())
        a.sub_collect.click()
        assertEquals("取消收藏", toast())
        assertEquals("收藏", a.sub_collect.text.toString())
        assertEquals("收藏", detail(7).sub_collect.text.toString())
    }

    @Test
    fun myCollectionPagesOpensAndUncollects() {
        // Not logged in: the server's refusal opens the login and leaves the empty view.
        start(MyCollectActivity::class.java).let {
            assertEquals(LoginActivity::class.java.name, it.next()?.component?.className)
            assertEquals(View.VISIBLE, it.base_bg.visibility)
        }
        login("13912040005")
        assertEquals(View.VISIBLE, start(MyCollectActivity::class.java).base_bg.visibility)
        // Collects jobs 1 to 11 through the app's own service, one more than the ten rows of a
        // page.
        for (id in 1..11) App.instance!!.setCollect(mapOf("id" to "$id")).blockingFirst()

        val a = start(MyCollectActivity::class.java)
        assertEquals(View.GONE, a.base_bg.visibility)
        val titles = a.base_rv.texts(R.id.my_collect_title)
        assertEquals(10, titles.size)
        // Rows come newest first: the first is job 11, collected last, as the click below shows.
        assertEquals("展会礼仪", titles[0])
        // An upward drag from y 400 to 100 at the list's end loads page two, which holds the one
        // remaining row.
        a.base_sr.drag(400f, 100f)
        assertEquals(11, a.base_rv.texts(R.id.my_collect_title).size)
        // The last page is in: no more requests.
        a.base_sr.drag(400f, 100f)
        assertEquals(11, a.base_rv.texts(R.id.my_collect_title).size)

        val row = a.base_rv.rows()[0]
        row.click()
        assertEquals(11, a.next()!!.getIntExtra("id", -1))
        row.findViewById<TextView>(R.id.my_collect_btn).let {
            it.click()
            // Uncollecting from the row changes only that row's button.
            assertEquals("收藏", it.text.toString())
        }
        // Scrolled to the end and back: each row, also one shown in that row's view before, shows its own job's state.
        a.base_rv.requestLayout()
        idle()
        // Thirty scrolls of 40 px, 1200 px in all; each idle lets the list rebind the rows that
        // come into view.
        repeat(30) { a.base_rv.scrollBy(0, 40); idle() }
        (0 until a.base_rv.childCount).forEach { assertEquals("取消收藏", a.base_rv.getChildAt(it).text(R.id.my_collect_btn)) }
        a.base_rv.scrollToPosition(0)
        idle()
        // Back at the top, row 0 is job 11 again and still shows it uncollected.
        assertEquals("收藏", a.base_rv.getChildAt(0).text(R.id.my_collect_btn))
        // Pull to refresh: page one again, as stored.
        a.base_sr.drag(20f, 420f)
        a.base_rv.texts(R.id.my_collect_title).let {
            assertEquals(10, it.size)
            assertEquals("线上英语陪练", it[0])
        }
    }

    @Test
    fun companyJobsOpenTheJob() {
        login("13912040006")
        // Started without extras, the screen lists today's jobs as related.
        val a = start(CompanyDetailsActivity::class.java)
        assertEquals(today, a.findViewById<RecyclerView>(R.id.base_related_rv).texts(R.id.item_home_type_title))
        a.findViewById<RecyclerView>(R.id.base_related_rv).rows()[2].click()
        // Row 2 is the third of today's jobs, and the intent it starts opens that job's detail.
        assertEquals("商场促销员", start(SubTaskInfoActivity::class.java, a.next()!!).sub_task_title.text.toString())
    }
}
