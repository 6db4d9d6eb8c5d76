/*
 * Drives MainActivity's home tab against the seeded API server: the banner pager and its dots,
 * today's job slots, the category tabs and their lists, the place shown in the title bar and the
 * shortcut buttons. Each test logs in its own phone number, starts the activity and reads views
 * through the private helpers. Lists are only read or touched after laidOut has given them a size,
 * because a RecyclerView binds only the rows that fit its bounds. Each click's target is read back
 * from the activity's queue of started intents, one intent per click.
 */
package com.task.engage

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Looper
import android.os.SystemClock
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.task.engage.net.ui.activity.daily_settlement.DailySettlementActivity
import com.task.engage.net.ui.activity.main.MainActivity
import com.task.engage.net.ui.activity.search.SearchAddressActivity
import com.task.engage.net.ui.activity.search.SearchTaskActivity
import com.task.engage.net.ui.activity.sign_in.SignInActivity
import com.task.engage.net.ui.activity.sub.SubTaskInfoActivity
import com.task.engage.net.ui.fragment.home.HomeFragment
import com.tencent.map.geolocation.TencentLocation
import com.tencent.map.geolocation.TencentLocationManager
import kotlinx.android.synthetic.main.activity_daily_settlement.*
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class HomeTest : AppTest() {
    /**
     * Tests set the reported location through a static call, so it is cleared after each test
     * rather than carried into the next.
     */
    @After
    fun noLocation() = TencentLocationManager.setLocation(null)

    /**
     * single() fails the test if MainActivity holds no HomeFragment or more than one.
     */
    private fun MainActivity.home(): View =
        supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single().view!!

    /** Lays the view out again (at least 480 x 1600 px), as the next frame would. */
    private fun View.laidOut(): View {
        // Width and height are forced with EXACTLY specs to the larger of the current size and the
        // floor: a 0 x 0 view becomes 480 x 1600, a 720 x 1280 one becomes 720 x 1600.
        measure(View.MeasureSpec.makeMeasureSpec(maxOf(width, 480), View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(maxOf(height, 1600), View.MeasureSpec.EXACTLY))
        // Keeps the view's left and top and applies the measured size, so its children get bounds
        // and a list can bind the rows that fit.
        layout(left, top, left + measuredWidth, top + measuredHeight)
        return this
    }

    /** The rows of a list that are on screen. */
    private fun RecyclerView.rows(): List<View> {
        laidOut()
        // Positions below the laid-out height have no bound holder and give null, which mapNotNull
        // drops, so the result can be shorter than itemCount.
        return (0 until adapter!!.itemCount).mapNotNull { findViewHolderForAdapterPosition(it)?.itemView }
    }

    /** A finger pulls the list down and lets go. */
    private fun View.pull() {
        laidOut()
        // All five events share this down time, so they read as one gesture.
        val t = SystemClock.uptimeMillis()
        // Index 0 becomes the touch down, index 4 the lift and the three between are moves, 20 ms
        // apart; y runs 10, 40, 200, 400 and lifts at 400, a 390 px downward pull.
        listOf(10f, 40f, 200f, 400f, 400f).forEachIndexed { i, y ->
            val action = when (i) { 0 -> MotionEvent.ACTION_DOWN; 4 -> MotionEvent.ACTION_UP; else -> MotionEvent.ACTION_MOVE }
            dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20L, action, 100f, y, 0))
        }
        // Runs the main looper so that whatever the release started, such as a reload, has
        // finished before the caller checks.
        idle()
    }

    /**
     * Takes the next started intent and pairs its target class with its int extra id (-1 if
     * absent); the !! fails the test when nothing was started.
     */
    private fun opened(activity: Activity): Pair<String?, Int> =
        activity.next()!!.run { component?.className to getIntExtra("id", -1) }

    @Test
    fun homeContent() {
        login("13800000091")
        val activity = start(MainActivity::class.java)
        val home = activity.home()

        // Banner: one page and one dot per live banner; the pager advances every 5 s.
        val dots = home.findViewById<LinearLayout>(R.id.fragment_home_ll)
        assertEquals(3, dots.childCount)
        val pager = home.findViewById<ViewPager>(R.id.home_title_vp)
        // Moving the main looper's clock on by 5 s fires one auto-advance, so the pager goes from
        // page 0 to page 1 and the second dot takes the selected drawable.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertEquals(1, pager.currentItem)
        assertEquals(R.drawable.ic_circle_selector, shadowOf((dots.getChildAt(1) as ImageView).drawable).createdFromResId)
        // The banner page opens the daily-settlement list, with the list key passed as the string
        // extra daily.
        pager.getChildAt(0).click()
        assertEquals(DailySettlementActivity::class.java.name to "6", activity.next()!!.run { component?.className to getStringExtra("daily") })

        // Today's jobs: the first four rows; a tap opens the job.
        assertEquals("文档录入员（居家）", home.text(R.id.home_today_first_title))
        assertEquals("80元/天", home.text(R.id.home_today_first_money))
        assertEquals("餐厅服务员", home.text(R.id.home_today_fourthly_title))
        // The third of today's slots maps to job 3, so slots follow the order of today's jobs.
        home.findViewById<View>(R.id.home_today_third).click()
        assertEquals(SubTaskInfoActivity::class.java.name to 3, opened(activity))

        // One tab per recommended category, each listing its jobs.
        val tabs = home.findViewById<TabLayout>(R.id.fragment_library_category_tb)
        assertEquals(listOf("打字录入", "问卷调查", "促销导购", "餐饮服务"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        val page = activity.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single().fragments!![0].view!!
        val rows = page.findViewById<RecyclerView>(R.id.base_rv).rows()
        assertEquals(listOf("文档录入员（居家）", "图片标注员"), rows.map { it.text(R.id.item_home_type_title) })
        // A row splits its pay across three views: the amount, the unit and the settlement kind.
        assertEquals(listOf("80", "元/天", "日结"), listOf(R.id.item_home_type_money, R.id.item_home_type_other, R.id.item_home_type_time).map { rows[0].text(it) })
        rows[1].click()
        assertEquals(SubTaskInfoActivity::class.java.name to 7, opened(activity))
        // The pull must cause the category request with cid 1 and a 200 reply, so a refresh
        // reloads the first tab's category.
        assertTrue(requests { page.findViewById<View>(R.id.base_sr).pull() }.contains("position/get-job-by-category {cid=1} -> 200"))
    }

    @Test
    fun locationAndCity() {
        val app = RuntimeEnvironment.getApplication()
        // With both permissions granted before the start, MainActivity can read the location
        // instead of being refused.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        // District is the third field; the title bar shows it when it is not empty.
        TencentLocationManager.setLocation(TencentLocation("浙江省", "杭州市", "西湖区", 30.25, 120.13))
        login("13800000101")
        val activity = start(MainActivity::class.java)
        // Lets the location reply reach the title bar before it is read.
        idle()
        val address = activity.home().findViewById<TextView>(R.id.home_title_bar_address)
        assertEquals("西湖区", address.text)

        address.click()
        val pick = activity.next()!!
        assertEquals(SearchAddressActivity::class.java.name, pick.component?.className)
        // The place shown is handed to the picker as the string extra location.
        assertEquals("西湖区", pick.getStringExtra("location"))
        // As on a device, the city list arrives after the screen is built.
        RxJavaPlugins.reset()
        // With real schedulers back, the city list loads off the test's thread, so the test waits
        // until the adapter has rows instead of reading at once.
        RxAndroidPlugins.reset()
        val search = start(SearchAddressActivity::class.java, pick)
        val cities = search.findViewById<RecyclerView>(R.id.rv_city)
        waitFor { cities.adapter!!.itemCount > 0 }
        // The city list's first row holds a nested list of hot cities.
        val hot = cities.rows()[0].findViewById<RecyclerView>(R.id.rv_hot_city)
        hot.rows().first { it.text(R.id.tv_city_name) == "上海市" }.click()
        assertTrue(search.isFinishing)
        // The same activity instance from before is read, so the picked city has reached the home
        // screen that opened the picker.
        assertEquals("上海市", address.text)
    }

    @Test
    fun locationRules() {
        login("13800000102")
        // Refused: the default city and a toast, whatever the device knows.
        TencentLocationManager.setLocation(TencentLocation("浙江省", "杭州市", "西湖区", 30.25, 120.13))
        val refused = start(MainActivity::class.java)
        val request = shadowOf(refused).lastRequestedPermission
        // Answers the request MainActivity made at start with a denial for every permission it
        // asked for, as a user refusing would.
        refused.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        idle()
        assertEquals("定位失败，请检查app权限", toast())
        assertEquals("杭州市", refused.home().text(R.id.home_title_bar_address))

        // Granted: a place without district shows its city; no location keeps the default.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        TencentLocationManager.setLocation(TencentLocation("浙江省", "宁波市", "", 29.87, 121.54))
        // Each start builds a new MainActivity; idle() lets its location reply land before the
        // title bar is read.
        assertEquals("宁波市", start(MainActivity::class.java).also { idle() }.home().text(R.id.home_title_bar_address))
        TencentLocationManager.setLocation(null)
        assertEquals("杭州市", start(MainActivity::class.java).also { idle() }.home().text(R.id.home_title_bar_address))
    }

    @Test
    fun shortcuts() {
        login("13800000111")
        val activity = start(MainActivity::class.java)
        val home = activity.home()
        // mapOf keeps insertion order, so the intents come back in button order and intents[0]
        // belongs to the first button, list 7.
        val lists = mapOf(R.id.home_title_bar_one to ("7" to "热门职位"), R.id.home_title_bar_two to ("6" to "手机可做"),
            R.id.home_title_bar_three to ("5" to "名企招聘"), R.id.home_title_bar_four to ("8" to "简单上手"))
        val intents = lists.map { (id, list) ->
            home.findViewById<View>(id).click()
            val intent = activity.next()!!
            assertEquals(DailySettlementActivity::class.java.name, intent.component?.className)
            assertEquals(list, intent.getStringExtra("daily") to intent.getStringExtra("title"))
            intent
        }
        home.findViewById<View>(R.id.fragment_library_search).click()
        assertEquals(SearchTaskActivity::class.java.name, activity.next()?.component?.className)
        home.findViewById<View>(R.id.home_title_bar_sign).click()
        assertEquals(SignInActivity::class.java.name, activity.next()?.component?.className)

        // Starts the list screen from the first shortcut's own intent, so it loads list 7 with its
        // title.
        val hot = start(DailySettlementActivity::class.java, intents[0])
        assertEquals("热门职位", hot.base_title.text)
        val rows = hot.base_rv.rows()
        assertEquals(listOf("文档录入员（居家）", "商场促销员", "餐厅服务员", "超市理货员", "奶茶店店员"), rows.map { it.text(R.id.item_home_type_title) })
        rows[1].click()
        assertEquals(SubTaskInfoActivity::class.java.name to 3, opened(hot))
        // The row's button opens the same job as tapping the row: row 2 is job 4.
        rows[2].findViewById<View>(R.id.item_home_type_btn).click()
        assertEquals(SubTaskInfoActivity::class.java.name to 4, opened(hot))
        // A refresh asks again for the type the intent carried.
        assertTrue(requests { hot.base_sr.pull() }.contains("position/recommend {type=7} -> 200"))
    }
}
