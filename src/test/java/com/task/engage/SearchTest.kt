/*
 * Tests of the job search screen and the city picker, built on two internal list helpers. rows()
 * measures and lays out a RecyclerView itself, so its rows exist without a real window, and
 * texts() reads one text id from those rows. The city tests register this object on the default
 * EventBus to collect the CityVo the picker posts, and unregister after each test. posting()
 * routes main-thread replies through the main looper for the screen started inside it.
 */
package com.task.engage

import android.content.Intent
import android.os.Looper
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.task.engage.net.ui.activity.search.SearchAddressActivity
import com.task.engage.net.ui.activity.search.SearchTaskActivity
import com.task.engage.net.ui.activity.search.bean.CityVo
import com.task.engage.net.ui.activity.sub.SubTaskInfoActivity
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.activity_search_address.*
import kotlinx.android.synthetic.main.activity_search_task.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

/** Lays the list out at its width and tall enough for every row; its rows, top to bottom. */
internal fun RecyclerView.rows(): List<View> {
    // A list not yet laid out has width 0, and 480 is used then.
    val w = if (width > 0) width else 480
    // The exact height of 20000 pixels is meant to fit every row; a row past it is not laid out
    // and is left out of the result.
    measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
    layout(left, top, left + w, top + 20000)
    return (0 until childCount).map { getChildAt(it) }
}

/** The text of [id] in each row of this list (not of a list inside a row). */
internal fun RecyclerView.texts(id: Int): List<String> =
        rows().mapNotNull { it.findViewById<TextView>(id) }.filter { ownerList(it) == this }.map { it.text.toString() }

/**
 * Climbs parents to the nearest RecyclerView. It is only called on views found under a row of a
 * list, so that list is reached at the latest.
 */
private fun ownerList(v: View): View = if (v.parent is RecyclerView) v.parent as View else ownerList(v.parent as View)

class SearchTest : AppTest() {
    // CityVo events received by onCity, in the order they arrive.
    private val posted = mutableListOf<CityVo>()

    @Subscribe
    fun onCity(city: CityVo) {
        posted.add(city)
    }

    /** Replies reach the main thread as in the app: posted to its looper, after the screen has started. */
    private fun <T> posting(block: () -> T): T {
        // The handler is set before block, so the screen started inside it already posts its
        // replies to the looper; idle afterwards lets them arrive.
        RxAndroidPlugins.setMainThreadSchedulerHandler { AndroidSchedulers.from(Looper.getMainLooper()) }
        return block().also { idle() }
    }

    private fun SearchTaskActivity.enter() {
        // Only ACTION_DOWN is sent, so the search must start on the key press itself.
        search_input.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
        idle()
    }

    @Test
    fun searchByKeywordOpensTheJob() {
        login("13912030001")
        val a = start(SearchTaskActivity::class.java)
        assertEquals(listOf("日结", "线上", "促销", "服务员", "客服", "传单"), a.search_task_rv.texts(R.id.item_search_tag_name))
        assertEquals(listOf("文档录入员（居家）", "商场促销员", "餐厅服务员"), a.base_related_rv.texts(R.id.item_home_type_title))

        a.search_input.setText("夜班")
        a.enter()
        // A search hides the area with the tags and recommendations.
        assertEquals(View.GONE, a.search_ll.visibility)
        val row = a.search_rv.rows().single()
        assertEquals("在线客服（夜班） 3000 元/周 月结", listOf(R.id.item_home_type_title, R.id.item_home_type_money,
                R.id.item_home_type_other, R.id.item_home_type_time).joinToString(" ") { row.text(it) })
        row.click()
        val job = a.next()!!
        assertEquals(SubTaskInfoActivity::class.java.name, job.component?.className)
        // The job id is passed as the int extra id; -1 here would mean the extra is missing.
        assertEquals(5, job.getIntExtra("id", -1))
    }

    @Test
    fun tagSearchNoResultAndClear() {
        login("13912030001")
        val a = start(SearchTaskActivity::class.java)
        // Row 0 is the first tag, 日结.
        a.search_task_rv.rows()[0].click()
        // The tag's word goes into the input; the server matches it against the pay period too.
        assertEquals("日结", a.search_input.text.toString())
        assertEquals(View.VISIBLE, a.search_close.visibility)
        assertEquals(listOf("文档录入员（居家）", "问卷调查员", "商场促销员", "传单派发员", "超市理货员"),
                a.search_rv.texts(R.id.item_home_type_title))

        a.search_input.setText("潜水员")
        a.enter()
        // With no match, search_bg shows and the result list is hidden.
        assertEquals(View.VISIBLE, a.search_bg.visibility)
        assertEquals(View.GONE, a.search_rv.visibility)

        a.search_close.click()
        assertEquals("", a.search_input.text.toString())
        assertEquals(View.INVISIBLE, a.search_close.visibility)
        assertEquals(View.VISIBLE, a.search_ll.visibility)
        assertEquals(View.GONE, a.search_bg.visibility)
        // A recommended row opens its job too.
        a.base_related_rv.rows()[1].click()
        assertEquals(3, a.next()!!.getIntExtra("id", -1))
    }

    @Test
    fun emptyInputSendsNothingAndBlankShowsTheServersMessage() {
        login("13912030001")
        val a = start(SearchTaskActivity::class.java)
        a.enter()
        // Empty input sends no request and shows no toast. Two spaces do go out, and the server's
        // message comes back as the toast.
        assertEquals(0, ShadowToast.shownToastCount())
        assertEquals(View.VISIBLE, a.search_ll.visibility)

        a.search_input.setText("  ")
        a.enter()
        assertTrue(ShadowToast.showedToast("请输入搜索内容"))
        assertEquals(View.VISIBLE, a.search_ll.visibility)
    }

    private fun cities(): SearchAddressActivity {
        login("13912030001")
        EventBus.getDefault().register(this)
        // start is wrapped in posting so that the picker's replies arrive after it has started.
        return posting { start(SearchAddressActivity::class.java, Intent().putExtra("location", "杭州市")) }
    }

    @After
    fun unregister() = EventBus.getDefault().unregister(this)

    @Test
    fun pickAHotCity() {
        val a = cities()
        // Row 0 is the header: where the user is and the hot cities.
        val header = a.rv_city.rows()[0]
        assertEquals("杭州市", header.text(R.id.tv_location_city))
        val hot = header.findViewById<RecyclerView>(R.id.rv_hot_city)
        assertEquals(listOf("北京市", "成都市", "广州市", "杭州市", "南京市", "上海市", "深圳市", "武汉市"), hot.texts(R.id.tv_city_name))
        // The 30 names are top-level rows only, since texts() skips the hot-city grid nested in
        // the header.
        assertEquals(30, a.rv_city.texts(R.id.tv_city_name).size)
        // Row 1 of the hot grid is 成都市; picking it posts that city and finishes the picker.
        hot.rows()[1].click()
        assertEquals(listOf("成都市"), posted.map { it.cityName })
        assertTrue(a.isFinishing)
    }

    @Test
    fun filterByNameOrPinyinAndTheLetterBar() {
        val a = cities()
        val all = a.rv_city.texts(R.id.tv_city_name)
        // Pinyin matching: hangzhou keeps only 杭州市.
        a.et_city_name.setText("hangzhou")
        assertEquals(listOf("杭州市"), a.rv_city.texts(R.id.tv_city_name))
        a.et_city_name.setText("")
        assertEquals(all, a.rv_city.texts(R.id.tv_city_name))
        // Once the filter is cleared, the header is back at row 0.
        assertEquals("杭州市", a.rv_city.rows()[0].text(R.id.tv_location_city))

        // Touching "S" on the bar brings the first S city to the top.
        val bar = a.slideBar
        // A bar with no layout gets 24 by 540 pixels, so the touch below has a place to land.
        if (bar.height == 0) bar.layout(0, 0, 24, 540)
        // On a 540-pixel bar the touch lands at y 390, which is 19.5/27 of the height; the test
        // expects that point to be S.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, bar.width / 2f, bar.height * 19.5f / 27, 0))
        // A 400-pixel viewport, not 20000, so the jump moves rows out of view and the first
        // visible position shows where the list went.
        a.rv_city.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY))
        a.rv_city.layout(0, 0, 480, 400)
        val first = (a.rv_city.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
        assertEquals("上海市", a.rv_city.findViewHolderForAdapterPosition(first)!!.itemView.text(R.id.tv_city_name))

        a.et_city_name.setText("州")
        // Both sides are sorted, so only the set of matches is checked, not their order.
        assertEquals(listOf("杭州市", "苏州市", "福州市", "郑州市", "广州市", "兰州市").sorted(), a.rv_city.texts(R.id.tv_city_name).sorted())
        // Row 0 stays the header, so row 1 is a city, and it must be the one posted.
        val row = a.rv_city.rows()[1]
        row.click()
        assertEquals(listOf(row.text(R.id.tv_city_name)), posted.map { it.cityName })
        assertTrue(a.isFinishing)
    }
}
