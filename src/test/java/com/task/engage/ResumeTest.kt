/*
 * Tests of the resume form. Each test signs in and may first store a resume with storeResume. It
 * then opens ResumeActivity, fills fields through wheel dialogs and through the tag and category
 * screens the form starts for a result, saves, and reads the saved resume back with stored(). The
 * @Before handler makes main-thread replies go through the main looper, so they arrive after
 * onCreate and not inside it. through() runs such a child screen and delivers its result back to
 * the form by hand before the test goes on.
 */
package com.task.engage

import android.app.Activity
import android.app.AlertDialog
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker
import com.task.engage.net.ui.activity.login.LoginPropertyFourActivity
import com.task.engage.net.ui.activity.login.LoginPropertyThreeActivity
import com.task.engage.net.ui.activity.login.mvp.model.bean.LoginPreferenceInfoBean
import com.task.engage.net.ui.activity.resume.ResumeActivity
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.activity_login_property_four.*
import kotlinx.android.synthetic.main.activity_login_property_three.*
import kotlinx.android.synthetic.main.activity_resume.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

class ResumeTest : AppTest() {
    /** Replies reach the main thread as in the app: posted to its looper, after the screen's onCreate. */
    @Before
    fun repliesAfterStart() = RxAndroidPlugins.setMainThreadSchedulerHandler { AndroidSchedulers.from(Looper.getMainLooper()) }

    /** Sets the latest picker's wheels (an index, or year, month, day) and confirms it. */
    private fun pick(vararg values: Int) {
        // The cast works only if the last click opened an AlertDialog.
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        val wheels = ArrayList<NumberPicker>()
        fun collect(v: View) {
            // Walks the dialog's views depth first, so the wheels are collected in layout order,
            // and values must follow that order.
            if (v is NumberPicker) wheels.add(v) else if (v is ViewGroup) for (i in 0 until v.childCount) collect(v.getChildAt(i))
        }
        collect(dialog.window!!.decorView)
        // A values array longer than the wheels found throws. Setting value on a NumberPicker does
        // not call its change listener, so what is picked reaches the form only through the
        // positive button below.
        values.forEachIndexed { i, value -> wheels[i].value = value }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).click()
    }

    /**
     * The row must already be laid out: findViewHolderForAdapterPosition gives null otherwise, and
     * !! throws.
     */
    private fun RecyclerView.tap(position: Int) = findViewHolderForAdapterPosition(position)!!.itemView.click()

    /** Runs the screen this one opened for a result, as [use] says, and hands its result back. */
    private fun <T : Activity> Activity.through(type: Class<T>, use: (T) -> Unit): T {
        // next() must yield the intent this activity started for the child; the same intent is
        // later passed back as the request in receiveResult.
        val request = next()!!
        val screen = start(type, request)
        use(screen)
        // The child's result code and data are handed to this activity through receiveResult,
        // which matches them to the request it started.
        shadowOf(this).receiveResult(request, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        idle()
        return screen
    }

    /**
     * Reads the resume back through the app's service, so the checks see what was saved rather
     * than what the form shows. Values come back as words: sex 2 is read as 女, and education 2 as
     * 初中.
     */
    private fun stored(): LoginPreferenceInfoBean = App.instance!!.getPreferenceInfoTwo(LinkedHashMap()).blockingFirst().data

    /** A stored resume, saved through the app's service as the resume wizard saves it. */
    private fun storeResume(vararg changes: Pair<String, String>) {
        // The default resume is given as codes. The changes come last in linkedMapOf, so a pair
        // with an existing key replaces the default, as "tag" to "12" does below.
        App.instance!!.updatePreference(linkedMapOf("introduce" to "爱笑", "sex" to "2", "identity_type" to "2",
                "birthday" to "1995-03-15", "name" to "李四", "education" to "2", "tag" to "2,4",
                "education_experience" to "高中毕业", "wanted_type" to "3", "school" to "一中",
                "entrance_date" to "2013-09-01", "wanted_status" to "1", "position_ids" to "3,5", *changes)).blockingFirst()
    }

    /**
     * Gives the indexes of rows whose text view is selected. Every row must be laid out, or
     * findViewHolderForAdapterPosition gives null and !! throws.
     */
    private fun RecyclerView.selected(): List<Int> =
            (0 until adapter!!.itemCount).filter { findViewHolderForAdapterPosition(it)!!.itemView.findViewById<View>(R.id.text).isSelected }

    @Test
    fun editResume() {
        login("13800000231")
        val a = start(ResumeActivity::class.java)
        assertEquals("13800000231", a.resume_phone.text.toString())
        a.resume_name.setText("张三")
        // Index 1 is saved as 女 on the sex wheel and as 上班族 on the identity wheel. Index 5 on the
        // education wheel shows and saves as 硕士.
        a.resume_sex.click(); pick(1)
        a.resume_identity.click(); pick(1)
        // The date wheels take year, month and day as shown, so 1998, 5, 20 is saved as
        // 1998-05-20.
        a.resume_age.click(); pick(1998, 5, 20)
        a.resume_education.click(); pick(5)
        assertEquals("硕士", a.resume_education.text.toString())
        a.resume_school_name.setText("浙江大学")
        a.resume_school.click(); pick(2016, 9, 1)
        a.resume_status.click(); pick(1)
        a.resume_type.click(); pick(2)
        a.resume_tag.click()
        // Rows 1 and 3 of the tag list become 游戏,舞蹈, in that order.
        a.through(LoginPropertyThreeActivity::class.java) {
            it.login_three_rv.tap(1)
            it.login_three_rv.tap(3)
            it.login_three_btn.click()
        }
        a.resume_position.click()
        // Row 2 of the top list and row 1 of the bottom list are saved as 在线客服,餐饮服务.
        a.through(LoginPropertyFourActivity::class.java) {
            it.login_four_rv_top.tap(2)
            it.login_four_rv_bottom.tap(1)
            it.login_four_btn.click()
        }
        assertEquals("游戏,舞蹈", a.resume_tag.text.toString())
        a.resume_introduce.setText("认真负责")
        a.resume_other.setText("本科在读")
        a.resume_btn.click()
        assertEquals("简历修改成功", toast())
        val s = stored()
        assertEquals(listOf("张三", "女", "上班族", "1998-05-20", "浙江大学", "2016-09-01", "随便看看", "我想在家赚钱",
                "游戏,舞蹈", "在线客服,餐饮服务", "认真负责", "本科在读", "硕士"),
                listOf(s.name, s.sex, s.identityType, s.birthday, s.school, s.entranceDate, s.wantedStatus, s.wantedType,
                        s.tag, s.positionIds, s.introduce, s.educationExperience, s.education))
        assertEquals("在线客服,餐饮服务", a.resume_position.text.toString())
        assertEquals("硕士", a.resume_education.text.toString())
        assertEquals("认真负责", a.resume_introduce.text.toString())
    }

    /** What the form loaded and the user left alone is saved back as it was stored. */
    @Test
    fun savingKeepsWhatWasNotChanged() {
        login("13800000232")
        storeResume()
        val a = start(ResumeActivity::class.java)
        assertEquals(listOf("李四", "积极找工作", "我想在家赚钱", "1995-03-15", "爱笑", "高中毕业"),
                listOf(a.resume_name, a.resume_status, a.resume_type, a.resume_age, a.resume_introduce, a.resume_other).map { it.text.toString() })
        // Only the school date is changed; every other field must be saved back as storeResume
        // stored it.
        a.resume_school.click(); pick(2014, 9, 1)
        a.resume_btn.click()
        val s = stored()
        assertEquals(listOf("女", "上班族", "1995-03-15", "2014-09-01", "积极找工作", "我想在家赚钱", "游戏,舞蹈",
                "在线客服,餐饮服务", "爱笑", "高中毕业", "初中"),
                listOf(s.sex, s.identityType, s.birthday, s.entranceDate, s.wantedStatus, s.wantedType, s.tag,
                        s.positionIds, s.introduce, s.educationExperience, s.education))
        assertEquals("2014-09-01", a.resume_school.text.toString())
    }

    @Test
    fun emptyNameIsRefusedByTheServer() {
        login("13800000233")
        storeResume()
        val a = start(ResumeActivity::class.java)
        // The cleared name is refused. Sex, changed to index 0 in the same attempt, must stay 女 in
        // storage.
        a.resume_name.setText("")
        a.resume_sex.click(); pick(0)
        a.resume_btn.click()
        assertEquals("请输入您的姓名", toast())
        assertEquals(listOf("李四", "女"), stored().let { listOf(it.name, it.sex) })
    }

    /** The tag and category screens open with the stored choices and keep the 1 to 3 rule. */
    @Test
    fun tagsAndCategoriesStartFromTheStoredChoices() {
        login("13800000234")
        storeResume()
        val a = start(ResumeActivity::class.java)
        a.resume_tag.click()
        a.through(LoginPropertyThreeActivity::class.java) {
            val rv = it.login_three_rv
            // The stored tag 2,4 preselects rows 1 and 3.
            assertEquals(listOf(1, 3), rv.selected())
            // Rows 0 and 5 raise the count to four, over the limit of three, so the button refuses
            // and the screen stays open.
            rv.tap(0); rv.tap(5)
            it.login_three_btn.click()
            assertEquals("最多选择3个", toast())
            assertFalse(it.isFinishing)
            // Tapping all four selected rows clears them, leaving none.
            rv.tap(0); rv.tap(1); rv.tap(3); rv.tap(5)
            it.login_three_btn.click()
            assertEquals("最少选一个", toast())
            assertFalse(it.isFinishing)
            // Row 0 alone is one choice, within 1 to 3, so the screen finishes and the form shows
            // 社交.
            rv.tap(0)
            it.login_three_btn.click()
            assertTrue(it.isFinishing)
        }
        assertEquals("社交", a.resume_tag.text.toString())
        a.resume_position.click()
        a.through(LoginPropertyFourActivity::class.java) {
            // The stored 3,5 already preselects these two rows, so the taps clear both and the
            // button refuses. Row 2 of the bottom list then saves as 传单派发.
            it.login_four_rv_top.tap(2)
            it.login_four_rv_bottom.tap(1)
            it.login_four_btn.click()
            assertEquals("最少选一个", toast())
            assertFalse(it.isFinishing)
            it.login_four_rv_bottom.tap(2)
            it.login_four_btn.click()
        }
        a.resume_btn.click()
        assertEquals(listOf("社交", "传单派发"), stored().let { listOf(it.tag, it.positionIds) })
    }

    /** A stored value is matched whole: 12 and 15 preselect neither 1 and 2 nor 1 and 5. */
    @Test
    fun storedChoicesMatchWholeValues() {
        login("13800000235")
        // As text, 12 and 15 contain 1, 2 and 5. Only tag row 6 and bottom row 3 may be selected,
        // with nothing in the top list.
        storeResume("tag" to "12", "position_ids" to "15")
        val a = start(ResumeActivity::class.java)
        a.resume_tag.click()
        a.through(LoginPropertyThreeActivity::class.java) { assertEquals(listOf(6), it.login_three_rv.selected()) }
        a.resume_position.click()
        a.through(LoginPropertyFourActivity::class.java) {
            assertEquals(listOf<Int>(), it.login_four_rv_top.selected())
            assertEquals(listOf(3), it.login_four_rv_bottom.selected())
        }
    }
}
