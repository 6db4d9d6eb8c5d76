/*
 * Drives the home screen. A presenter fetches banners, categories and today's items and returns
 * them through the IHomeContract.View callbacks. Those callbacks fill an auto-scrolling banner
 * pager with indicator dots, a tabbed pager with one HomeTypeFragment per category, and up to four
 * fixed today rows. initView must run first, because it looks up the views and creates the
 * presenter that initData then calls. Once categories arrive, initRec builds the tabs and asks for
 * location permission; a grant starts a single location fix whose result becomes the title-bar
 * address, while EventBus can also push a picked city into that title.
 */
package com.task.engage.net.ui.fragment.home

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.support.v4.widget.SwipeRefreshLayout
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.task.engage.R
import com.task.engage.net.adapter.HomeImageAdapter
import com.task.engage.net.network.BaseResponseEntity
import com.task.engage.net.ui.activity.daily_settlement.DailySettlementActivity
import com.task.engage.net.ui.activity.search.SearchAddressActivity
import com.task.engage.net.ui.activity.search.SearchTaskActivity
import com.task.engage.net.ui.activity.search.bean.CityVo
import com.task.engage.net.ui.activity.sign_in.SignInActivity
import com.task.engage.net.ui.activity.sub.SubTaskInfoActivity
import com.task.engage.net.ui.base.BaseFragment
import com.task.engage.net.ui.fragment.home.adapter.MultipleAdapter
import com.task.engage.net.ui.fragment.home.contract.IHomeContract
import com.task.engage.net.ui.fragment.home.model.BannerBean
import com.task.engage.net.ui.fragment.home.model.HomeRecBean
import com.task.engage.net.ui.fragment.home.model.IndexBean
import com.task.engage.net.ui.fragment.home.model.RecBean
import com.task.engage.net.ui.fragment.home.model.ToDayBean
import com.task.engage.net.ui.fragment.home.model.UserDayRankBean
import com.task.engage.net.ui.fragment.home.presenter.HomePresenter
import com.task.engage.net.utils.Logger
import com.task.engage.net.utils.dp2px
import com.task.engage.net.utils.setPriceType
import com.task.engage.net.utils.showToast
import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions
import com.tencent.map.geolocation.TencentLocation
import com.tencent.map.geolocation.TencentLocationListener
import com.tencent.map.geolocation.TencentLocationManager
import com.tencent.map.geolocation.TencentLocationRequest

import io.reactivex.functions.Consumer

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeFragment : BaseFragment(), IHomeContract.View, TencentLocationListener,
    HomeImageAdapter.OnItemClickListener {


    /**
     * Built in getBanner from the banner list, with this fragment as its item click listener.
     */
    private var imageAdapter: HomeImageAdapter? = null

    /**
     * Created empty in initData and filled by initRec with one HomeTypeFragment per category. The
     * pager adapter reads it by index, so its order must match the tab order.
     */
    var fragments: MutableList<BaseFragment>? = null

    private var mPresenter: HomePresenter? = null

    private var popup = false

    var redStatus: Int = 0

    var adapter: MultipleAdapter? = null
    /**
     * getToDay appends to this list and it is never cleared, so every response adds more items;
     * only indices 0 to 3 ever reach the screen.
     */
    private var homeToDayBean: ArrayList<ToDayBean> = ArrayList()

    var show = true

    var home_sr: SwipeRefreshLayout? = null
    /**
     * Holds one indicator per banner, created once by initdot. onPageSelected lights the dot at
     * the page position modulo this size.
     */
    private var dots = ArrayList<ImageView>()

    private var categraries = ArrayList<String>()

    /**
     * Last known city name. It starts at a fixed fallback, is replaced by a successful location
     * fix, is reset to the fallback when permission is denied, and is passed to the address search
     * screen.
     */
    private var address: String = "杭州市"

    /**
     * Set by getLocation. onLocationChanged removes this listener from it after the first result.
     */
    private var mLocationManager: TencentLocationManager? = null

    /**
     * The what code of the auto-advance message; onPause removes only messages with this code.
     */
    private val HM_VIEWPAGE = 1

    private var home_title_bar_address: TextView? = null

    private var fragment_library_vp: ViewPager? = null

    private var home_title_vp: ViewPager? = null

    private var fragment_library_category_tb: TabLayout? = null

    private var homeIcon: ArrayList<HomeRecBean> = ArrayList()

    // Advances the banner pager every 5 seconds
    private val handler = object : Handler() {
        // Each message moves the banner one page forward and posts the next message. A single post
        // in onResume therefore keeps the cycle going until onPause removes it.
        override fun handleMessage(msg: Message) {
            if (msg.what == HM_VIEWPAGE) {
                val currentItem = home_title_vp?.currentItem!!
                home_title_vp?.setCurrentItem(currentItem + 1)
                sendEmptyMessageDelayed(HM_VIEWPAGE, 5000)
            }
        }
    }

    /**
     * Every banner tap opens the same DailySettlementActivity list with the 6 filter, whatever
     * position was tapped.
     */
    override fun setOnItemClickListener(view: View, position: Int) {
        val itemIntent = Intent(mContext, DailySettlementActivity::class.java)
        itemIntent.putExtra("daily", "6")
        itemIntent.putExtra("title", "手机可做")
        startActivity(itemIntent)
    }

    override fun onStatusUpdate(name: String?, status: Int, desc: String?) {
        Log.i("TencentLocation", "Provider=" + name + ", status=" + status + ", desc=" + desc)
    }

    /**
     * On success, takes the most specific non-empty name from the fix: district, then city, then
     * province, then the fixed fallback. For example, an empty district with a non-empty city
     * gives the city name.
     */
    override fun onLocationChanged(location: TencentLocation?, error: Int, reason: String?) {
        Logger.i("TencentLocation", location.toString() + "-----" + reason + "------" + error)

        if (TencentLocation.ERROR_OK == error) {
            //定位成功
            var address: String

            val lat = location?.latitude.toString() + " " + location?.longitude.toString()
            val district = location?.district

            address = when {
                district!!.isNotEmpty() -> location!!.district
                location!!.city!!.isNotEmpty() -> location.city
                location.province!!.isNotEmpty() -> location.province
                else -> "杭州市"
            }

            // Only a successful fix replaces the stored address. On error the previous value stays
            // and is still written to the title below.
            this.address = address

            Logger.i("TencentLocation", "定位失败: $lat")
        } else {
            //定位失败
            Logger.i("TencentLocation", "定位失败: $reason")
        }

        // Runs for both success and failure, so after one callback the title always shows the
        // current address field.
        home_title_bar_address?.text = address

        // Stops further callbacks. The request from getLocation is a single fresh fix, so this
        // listener handles one result per request.
        mLocationManager?.removeUpdates(this)

    }

    /**
     * Sets the base class's parent flag to true on every call, then returns whatever the base
     * method decides.
     */
    override fun isOpenDelete(): Boolean {
        super.setParentFlag(true)
        return super.isOpenDelete()
    }

    /**
     * Registers for EventBus here and unregisters in onDestroy, so onCitySelected can fire at any
     * point between the two. The presenter is built last and given this fragment as its view; that
     * is where getBanner and the other contract callbacks come from.
     */
    override fun initView(rootView: View) {


        EventBus.getDefault().register(this)

        fragment_library_vp = rootView.findViewById(R.id.fragment_library_vp)
        home_title_bar_address = rootView.findViewById(R.id.home_title_bar_address)
        home_title_vp = rootView.findViewById(R.id.home_title_vp)
        fragment_library_category_tb = rootView.findViewById(R.id.fragment_library_category_tb)
        mPresenter = HomePresenter()
        mPresenter?.initView(mContext!!, this)
    }

    /**
     * Relies on initView having already created mPresenter; if it is still null, the ?. call skips
     * updateApp without any error.
     */
    override fun initData() {
        fragments = ArrayList()
        redStatus = 1
        mPresenter?.updateApp()
    }

    override fun initListener() {
        view!!.findViewById<LinearLayout>(R.id.home_title_bar_one).setOnClickListener {

            activity?.startActivity(Intent(activity, DailySettlementActivity::class.java))
        }

        fragment_library_category_tb?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {

                Logger.e("tab", "onTabReselected")
            }

            // Restores a tab's unselected look. applyDimension with COMPLEX_UNIT_PX returns 15
            // unchanged, so the text is set to 15sp, with primary text colour on white and 12dp by
            // 3dp padding.
            override fun onTabUnselected(tab: TabLayout.Tab?) {
                Logger.e("tab", "onTabUnselected")


                val index = tab?.position


                // Walks TabLayout's internal views: its first child holds one view per tab, and
                // child 1 of that view is the text. Any failed cast or bad index is caught and
                // ignored, so the tab simply stays unstyled.
                try {
                    val llTab = fragment_library_category_tb!!.getChildAt(0) as LinearLayout   //  通过LinearLayout 线拿到TabLayout里的子View(view)
                    val view = llTab.getChildAt(index!!)  //  再找到它的子View(view)
                    val text = view as LinearLayout  //  再找到view里的LinearLayout
                    val textview = text.getChildAt(1)  //  再找到要改变的内容（TextView）对象

                    if (textview is TextView) {

                        val fontSize = TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_PX,
                            15F, resources.displayMetrics
                        )
                        textview.setTextSize(
                            TypedValue.COMPLEX_UNIT_SP,
                            fontSize
                        )
                        textview.text = tab?.text
                        textview.setBackgroundResource(R.color.white)// 可以通过if判断条件是去写选中时的效果，也可以每次去进行背景等默认效果初始化
                        val leftPadding = mContext?.dp2px(12F)!!
                        val topPadding = mContext?.dp2px(3F)!!
                        val rightPadding = mContext?.dp2px(12F)!!
                        val bottomPadding = mContext?.dp2px(3F)!!
                        textview.setPadding(leftPadding, topPadding, rightPadding, bottomPadding)

                        textview.setTextColor(resources.getColor(R.color.text_primary))// 同背景颜色恢复!!
                    }
                } catch (e: Exception) {
                }

            }

            // Mirrors onTabUnselected for the chosen tab: 19sp white text on the rounded blue
            // background, with the same 12dp by 3dp padding.
            override fun onTabSelected(tab: TabLayout.Tab?) {
                Logger.e("tab", "onTabSelected")


                val index = tab?.position

                val textBackground: Int = R.drawable.shape_radius30_blue     //  选中状态的背景

                try {
                    val llTab = fragment_library_category_tb!!.getChildAt(0) as LinearLayout   //  通过LinearLayout 线拿到TabLayout里的子View(view)
                    val view = llTab.getChildAt(index!!)  //  再找到它的子View(view)
                    val text = view as LinearLayout  //  再找到view里的LinearLayout
                    val textview = text.getChildAt(1)  //  再找到要改变的内容（TextView）对象

                    if (textview is TextView) {
                        val fontSize = TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_PX,
                            19F, resources.displayMetrics
                        )
                        textview.setTextSize(
                            TypedValue.COMPLEX_UNIT_SP,
                            fontSize
                        )
                        textview.text = tab?.text
                        val leftPadding = mContext?.dp2px(12F)!!
                        val topPadding = mContext?.dp2px(3F)!!
                        val rightPadding = mContext?.dp2px(12F)!!
                        val bottomPadding = mContext?.dp2px(3F)!!
                        textview.setPadding(leftPadding, topPadding, rightPadding, bottomPadding)
                        textview.setBackgroundResource(textBackground) // 可以通过if判断条件是去写选中时的效果，也可以每次去进行背景等默认效果初始化
                        textview.setTextColor(resources.getColor(R.color.white))
                    }
                } catch (e: Exception) {
                }


            }

        })
        home_title_vp?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageScrollStateChanged(state: Int) {
            }

            // Lights the dot at position modulo the dot count, so the dots wrap as the page index
            // keeps rising; with 3 dots, page 4 lights dot 1. When there are no dots the loop body
            // never runs, so the modulo is never evaluated.
            override fun onPageSelected(position: Int) {
                for (i in 0 until dots.size) {
                    val t = dots[i]
                    if (i == position % dots.size) {
                        t.setImageResource(R.drawable.ic_circle_selector)
                    } else {
                        t.setImageResource(R.drawable.ic_circle_unselector)
                    }
                }
            }

        })

        // Sends the current address to the search screen. The host activity starts it, so the
        // result for request code 101 goes to the activity's onActivityResult, not to this
        // fragment.
        home_title_bar_address?.setOnClickListener {
            val addressIntent = Intent(mContext, SearchAddressActivity::class.java)
            addressIntent.putExtra("location", address)
            activity?.startActivityForResult(addressIntent, 101)
        }

        view!!.findViewById<TextView>(R.id.fragment_library_search).setOnClickListener {
            activity?.startActivity(Intent(activity, SearchTaskActivity::class.java))

        }

        // The four title-bar entries open the same list screen and differ only in their daily
        // filter code and title extras.
        view!!.findViewById<LinearLayout>(R.id.home_title_bar_one).setOnClickListener {
            val dailyIntent = Intent(mContext, DailySettlementActivity::class.java)
            dailyIntent.putExtra("daily", "7")
            dailyIntent.putExtra("title", "热门职位")
            startActivity(dailyIntent)
        }

        view!!.findViewById<LinearLayout>(R.id.home_title_bar_two).setOnClickListener {
            val dailyIntent = Intent(mContext, DailySettlementActivity::class.java)
            dailyIntent.putExtra("daily", "6")
            dailyIntent.putExtra("title", "手机可做")
            startActivity(dailyIntent)
        }

        view!!.findViewById<LinearLayout>(R.id.home_title_bar_three).setOnClickListener {
            val dailyIntent = Intent(mContext, DailySettlementActivity::class.java)
            dailyIntent.putExtra("daily", "5")
            dailyIntent.putExtra("title", "名企招聘")
            startActivity(dailyIntent)

        }

        view!!.findViewById<LinearLayout>(R.id.home_title_bar_four).setOnClickListener {
            val dailyIntent = Intent(mContext, DailySettlementActivity::class.java)
            dailyIntent.putExtra("daily", "8")
            dailyIntent.putExtra("title", "简单上手")
            startActivity(dailyIntent)
        }

        view!!.findViewById<ImageView>(R.id.home_title_bar_sign).setOnClickListener {
            activity?.startActivity(Intent(activity, SignInActivity::class.java))

        }

        // The four today rows map to indices 0 to 3 of homeToDayBean through itemStartActivity.
        view!!.findViewById<LinearLayout>(R.id.home_today_first).setOnClickListener {
            itemStartActivity(0)

        }

        view!!.findViewById<LinearLayout>(R.id.home_today_second).setOnClickListener {
            itemStartActivity(1)
        }

        view!!.findViewById<LinearLayout>(R.id.home_today_third).setOnClickListener {
            itemStartActivity(2)
        }

        view!!.findViewById<LinearLayout>(R.id.home_today_fourthly).setOnClickListener {
            itemStartActivity(3)
        }
    }

    fun itemStartActivity(position: Int) {

        // Rows whose bean is missing are hidden by setToDayDate only for sizes 1 to 3, so a row
        // tapped before its bean has come opens nothing.
        if (position >= homeToDayBean.size) return
        val subIntent = Intent(mContext, SubTaskInfoActivity::class.java)
        // SubTaskInfoActivity receives the tapped item's id under the id key.
        subIntent.putExtra("id", homeToDayBean[position].id)
        mContext?.startActivity(subIntent)
    }


    override fun loadFinish() {
    }

    /**
     * initdot runs before the adapter is attached, so the dots already exist when page changes
     * start arriving.
     */
    override fun getBanner(responseEntity: BaseResponseEntity<List<BannerBean>>) {
        initdot(responseEntity.data)
        imageAdapter = HomeImageAdapter(responseEntity.data!!)
        home_title_vp?.adapter = imageAdapter
        imageAdapter?.setOnItemClickListener(this)
    }

    override fun categoryHomeRec(responseEntity: BaseResponseEntity<List<HomeRecBean>>) {
    }

    /**
     * Both the category tabs and, through initRec, the location request start from this response.
     */
    override fun categoryRec(responseEntity: BaseResponseEntity<List<RecBean>>) {
        initRec(responseEntity.data)
    }

    override fun getIndex(responseEntity: BaseResponseEntity<IndexBean>) {
    }


    /**
     * Appends rather than replaces, so a second response lands after the first one and
     * setToDayDate keeps showing the earliest four items.
     */
    override fun getToDay(responseEntity: BaseResponseEntity<List<ToDayBean>>) {

        homeToDayBean.addAll(responseEntity.data)

        setToDayDate()
    }

    /**
     * Hides the rows past the data when there are 1, 2 or 3 items, and leaves all four visible for
     * 0 items or 4 and up; this method never shows a hidden row again. Each filled row gets the
     * title, plus the price followed by priceType passed through setPriceType.
     */
    fun setToDayDate() {
        if (homeToDayBean.size == 1) {
            view!!.findViewById<LinearLayout>(R.id.home_today_second).visibility = View.GONE
            view!!.findViewById<LinearLayout>(R.id.home_today_third).visibility = View.GONE
            view!!.findViewById<LinearLayout>(R.id.home_today_fourthly).visibility = View.GONE
        } else if (homeToDayBean.size == 2) {
            view!!.findViewById<LinearLayout>(R.id.home_today_third).visibility = View.GONE
            view!!.findViewById<LinearLayout>(R.id.home_today_fourthly).visibility = View.GONE
        } else if (homeToDayBean.size == 3) {
            view!!.findViewById<LinearLayout>(R.id.home_today_fourthly).visibility = View.GONE
        }
        // Indices above 3 fall into the empty branch, so items past the fourth are ignored.
        homeToDayBean.forEachIndexed { index, toDayBean ->
            when (index) {
                0 -> {
                    view!!.findViewById<TextView>(R.id.home_today_first_title).text =
                        toDayBean.title
                    view!!.findViewById<TextView>(R.id.home_today_first_money).text =
                        toDayBean.price.toString() + toDayBean.priceType!!.toString()
                            .setPriceType()
                }
                1 -> {
                    view!!.findViewById<TextView>(R.id.home_today_second_title).text =
                        toDayBean.title
                    view!!.findViewById<TextView>(R.id.home_today_second_money).text =
                        toDayBean.price.toString() + toDayBean.priceType!!.toString()
                            .setPriceType()
                }
                2 -> {
                    view!!.findViewById<TextView>(R.id.home_today_third_title).text =
                        toDayBean.title
                    view!!.findViewById<TextView>(R.id.home_today_third_money).text =
                        toDayBean.price.toString() + toDayBean.priceType!!.toString()
                            .setPriceType()
                }
                3 -> {
                    view!!.findViewById<TextView>(R.id.home_today_fourthly_title).text =
                        toDayBean.title
                    view!!.findViewById<TextView>(R.id.home_today_fourthly_money).text =
                        toDayBean.price.toString() + toDayBean.priceType!!.toString()
                            .setPriceType()
                }
                else -> {
                }
            }
        }
    }


    /**
     * Posts the first auto-advance message; handleMessage reposts from there on.
     */
    override fun onResume() {
        super.onResume()
        handler.sendEmptyMessageDelayed(HM_VIEWPAGE, 5000)
    }

    /**
     * Removing pending messages stops the banner while the fragment is paused. It also keeps the
     * next onResume from starting a second, parallel cycle.
     */
    override fun onPause() {
        super.onPause()
        handler.removeMessages(HM_VIEWPAGE)
    }


    override fun getUserDayRank(responseEntity: BaseResponseEntity<List<UserDayRankBean>>) {
    }

    fun RefreshIndex() {
    }

    /**
     * Builds the indicator row only once; the early return stops later banner responses from
     * adding duplicate dots. Each dot is 8dp square with 5dp margins on the left, right and
     * bottom, and the first starts lit to match page 0.
     */
    private fun initdot(data: List<BannerBean>) {

        if (!dots.isEmpty()) {
            return
        }
        val length = data.size
        for (i in 0 until length) {
            val imageView = ImageView(context)
            if (i == 0) {
                imageView.setImageResource(R.drawable.ic_circle_selector)
            } else {
                imageView.setImageResource(R.drawable.ic_circle_unselector)
            }
            val margin = LinearLayout.LayoutParams(mContext?.dp2px(8f)!!, mContext?.dp2px(8f)!!)
            margin.setMargins(mContext?.dp2px(5f)!!, 0, mContext?.dp2px(5f)!!, mContext?.dp2px(5f)!!)
            view!!.findViewById<LinearLayout>(R.id.fragment_home_ll).addView(imageView, margin)
            dots.add(imageView)
        }
    }


    /**
     * For each category, creates a HomeTypeFragment that gets the category id as a string under
     * cid, and adds a tab titled with the category title.
     */
    fun initRec(data: List<RecBean>) {

        for (item in data) {
            val tabFragment = HomeTypeFragment()
            val bundle = Bundle()
            bundle.putString("cid", item.id.toString())
            tabFragment.arguments = bundle
            fragments?.add(tabFragment)
            val tab = fragment_library_category_tb?.newTab()
            tab?.text = item.title
            fragment_library_category_tb?.addTab(tab!!)
        }
        // getItem and getCount read the fragments list while getPageTitle reads data, so both must
        // hold the same categories in the same order.
        fragment_library_vp?.adapter =
            object : FragmentPagerAdapter(childFragmentManager) {
                override fun getItem(position: Int): Fragment {
                    return fragments!![position]
                }

                override fun getCount(): Int {
                    return fragments!!.size
                }

                override fun getPageTitle(position: Int): CharSequence? {
                    return data[position].title
                }
            }

        // Keeps up to four pages on each side of the current one alive, so moving between nearby
        // categories does not rebuild their fragments.
        fragment_library_vp?.offscreenPageLimit = 4
        fragment_library_category_tb?.setSelectedTabIndicatorHeight(0)
        // Links tab taps to pager swipes and fills the tabs from the adapter's page titles.
        fragment_library_category_tb?.setupWithViewPager(fragment_library_vp)
        // Moving to page 1 and back to 0 forces a selection change, so the tab listener styles tab
        // 0 as selected and tab 1 as unselected. With a single category, the pager clamps 1 to 0.
        fragment_library_vp?.currentItem = 1
        fragment_library_vp?.currentItem = 0

        // Location is requested only after the categories are built, so a missing category
        // response leaves the address at its fallback.
        multiPermissionsLocation()
    }


    /**
     * requestEach emits one result per permission, so when both are granted getLocation runs
     * twice. A denial, with or without never-ask-again, resets address to the fallback and shows a
     * toast; the title text is not changed here.
     */
    @SuppressLint("CheckResult")
    fun multiPermissionsLocation(): Boolean {
        var success = false
        //request permissions
        val rxPermission = RxPermissions(activity!!)

        rxPermission.requestEach(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
        )
            ?.subscribe(object : Consumer<Permission> {
                override fun accept(permission: Permission) {
                    if (permission.granted) {
                        // 用户已经同意该权限
                        getLocation()
                        success = true
                        Logger.i("TencentLocation", "同意了" + permission.name)
                    } else if (permission.shouldShowRequestPermissionRationale) {
                        // 用户拒绝了该权限，没有选中『不再询问』（Never ask again）,那么下次再次启动时，还会提示请求权限的对话框
                        success = false
                        address = "杭州市"
                        mContext?.showToast("定位失败，请检查app权限")
                    } else {
                        address = "杭州市"
                        mContext?.showToast("定位失败，请检查app权限")
                        // 用户拒绝了该权限，并且选中『不再询问』
                        success = false
                    }
                }

            })

        return success
    }


    /**
     * Asks for one fresh fix with GPS and indoor mode allowed, delivered on the main looper so
     * onLocationChanged can update views directly. The returned code is only logged.
     */
    fun getLocation() {


        mLocationManager = TencentLocationManager.getInstance(mContext)
        //创建定位请求
        val request = TencentLocationRequest.create()
        //设置室内是否使用定位
        request.isAllowGPS = true
        request.isIndoorLocationMode = true

        //注册监听
        val error: Int? = mLocationManager?.requestSingleFreshLocation(request, this, Looper.getMainLooper())
        Logger.i("TencentLocation",error.toString())

    }


    fun openPopup() {
        mPresenter?.openSelectorTask()

    }


    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Changes only the title text; the address field, which is sent to the search screen, keeps
     * its previous value.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCitySelected(event: CityVo) {
        home_title_bar_address?.text = event.cityName
    }

    /**
     * BaseFragment inflates this layout, and every findViewById call in this class assumes its
     * ids.
     */
    override fun provideContentViewId(): Int {
        return R.layout.fragment_home

    }


}
