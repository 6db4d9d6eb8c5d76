/*
 * Shows a pickable list of cities, loaded from the server, sorted by pinyin under floating letter
 * titles, with a header that holds the current location and a three-column grid of hot cities. The
 * network success handler fills the raw lists, converts them to CityVo lists and runs doData,
 * which sets pinyin and then sortData. sortData fills keys (adapter position to title) for the
 * decoration and letterIndexes (letter to position) for the side bar. Typing filters the same
 * cityVoList through searchData, and clearing the field rebuilds the full list. Picking any city
 * posts its CityVo on EventBus and closes the screen.
 */
package com.task.engage.net.ui.activity.search

import android.annotation.SuppressLint
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.task.engage.App
import com.task.engage.R
import com.task.engage.net.network.BaseResponseEntity
import com.task.engage.net.network.HttpObserver
import com.task.engage.net.ui.activity.search.adapter.PickCityAdapter
import com.task.engage.net.ui.activity.search.bean.AddressListBean
import com.task.engage.net.ui.activity.search.bean.CityVo
import com.task.engage.net.ui.base.BaseActivity
import com.task.engage.net.utils.DisplayUtil
import com.task.engage.net.utils.applySchedulers
import com.task.engage.net.utils.PinyinUtil
import com.task.engage.net.wiget.slidebar.FloatingItemDecoration

import io.reactivex.Observable

import kotlinx.android.synthetic.main.activity_search_address.*

import org.greenrobot.eventbus.EventBus

class SearchAddressActivity : BaseActivity() {
    private var pickCityAdapter: PickCityAdapter? = null
    private var hotCityAdapter: PickCityAdapter? = null
    private var floatingItemDecoration: FloatingItemDecoration? = null
    /**
     * Adapter position to section title, handed to the floating decoration; rebuilt by both
     * sortData and searchData.
     */
    private var keys: HashMap<Int, String>? = null
    /**
     * Letter to adapter position, read by the side bar; position 0 is the header.
     */
    private val letterIndexes = HashMap<String, Int>()
    private var headerView: View? = null
    private var llm: LinearLayoutManager? = null
    //服务器获取的数据
    private var recCity: ArrayList<AddressListBean.RecCity>? = ArrayList()
    private var city: ArrayList<AddressListBean.City>? = ArrayList()
    //最终生成的数据
    private var cityVoList = ArrayList<CityVo>()
    /**
     * Backing list of the hot city grid adapter; generateHotCity fills it after the request
     * succeeds.
     */
    private var HeaderCityVoList = ArrayList<CityVo>()

    override fun provideContentViewId(): Int {
        return R.layout.activity_search_address
    }

    override fun initView() {
        base_title.text = "城市选择"
        // Starts the city request; its success handler uses the adapters and header that are built
        // below.
        newWork()
        var name = intent.getStringExtra("location")
        rv_city.layoutManager = LinearLayoutManager(this)
        pickCityAdapter = PickCityAdapter()
        rv_city.adapter = pickCityAdapter

        headerView = layoutInflater.inflate(R.layout.layout_city_header, rv_city.parent as ViewGroup, false)
        val rv_hot_city = headerView?.findViewById<RecyclerView>(R.id.rv_hot_city) as RecyclerView
        val tv_location_city = headerView?.findViewById<TextView>(R.id.tv_location_city) as TextView
        tv_location_city.text = name
        rv_hot_city.layoutManager = GridLayoutManager(this, 3)
        hotCityAdapter = PickCityAdapter()
        hotCityAdapter?.setNewData(HeaderCityVoList)
        rv_hot_city.adapter = hotCityAdapter

        hotCityAdapter?.setOnItemClickListener { adapter, view, position ->
            intent.putExtra("name", hotCityAdapter?.getItem(position)!!.cityName)
            EventBus.getDefault().post(hotCityAdapter?.getItem(position))
            finish()
        }

        floatingItemDecoration = FloatingItemDecoration(this, resources.getColor(R.color.background_grey), 100f, 1f)
        // Title height is 27dp converted to pixels for this screen's density.
        floatingItemDecoration?.setmTitleHeight(DisplayUtil.dip2px(this, 27f))
        floatingItemDecoration?.setShowFloatingHeaderOnScrolling(true)
        rv_city.addItemDecoration(floatingItemDecoration!!)

        // Replaces the layout manager set above and keeps it in llm so the side bar can scroll it.
        llm = LinearLayoutManager(this)
        rv_city.layoutManager = llm

        slideBar.setOnTouchingLetterChangedListener { s, i ->
            var position: Int? = letterIndexes[s] ?: -1
            if (llm != null) {
                llm!!.scrollToPositionWithOffset(position!!, i)
            }
        }

        pickCityAdapter?.setOnItemClickListener { adapter, view, position ->
            EventBus.getDefault().post(pickCityAdapter?.getItem(position))
            finish()

        }
    }

    override fun initListener() {
        base_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }

        })
    }

    override fun initData() {
        et_city_name.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Any text filters; an empty field runs doData again, which restores the header,
                // the full sorted list and its titles.
                if (s.toString().length > 0) {
                    searchData(s.toString())
                } else {
                    doData(cityVoList)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })
    }

    /**
     * Keeps cities whose pinYin or cityName contains the trimmed key as a substring. The header is
     * removed so matches start at position 0, and the only title is the uppercased key at position
     * 0, set only when something matches; typing " bei " titles the results "BEI".
     */
    private fun searchData(searchKey: String) {
        keys = HashMap()
        var searchList = ArrayList<CityVo>()
        Observable.fromIterable(cityVoList)
                .filter {
                    it.pinYin.contains(searchKey.trim()) || it.cityName.contains(searchKey.trim())
                }.subscribe {
                    searchList.add(it)
                    keys!!.put(0, searchKey.trim().toUpperCase())
                    Log.e("Observable", it.cityName)
                }
        pickCityAdapter?.removeAllHeaderView()
        pickCityAdapter?.setNewData(searchList)
        floatingItemDecoration?.setKeys(keys)
    }

    @SuppressLint("CheckResult")
    private fun doData(cityVoList: List<CityVo>) {
        // Observable.just emits the list once; pinyin must be set before sorting because sortData
        // orders and slices pinYin.
        Observable.just(cityVoList).doOnNext {
            setPingyin(it)
        }.doOnNext {
            sortData(it)
        }.subscribe {
            Log.d("aaaaa", "aaaa")
        }
    }

    /**
     * Overwrites each pinYin in place from its cityName.
     */
    private fun setPingyin(cityVoList: List<CityVo>): List<CityVo> {
        for (e in cityVoList) {
            e.pinYin = PinyinUtil.getPingYin(e.cityName)
        }
        return cityVoList
    }

    @SuppressLint("CheckResult")
    private fun sortData(cityVoList: List<CityVo>) {
        keys = HashMap()
        Observable.fromIterable(cityVoList)
                .toSortedList { o1, o2 -> o1.pinYin.compareTo(o2.pinYin) }.subscribe { it: List<CityVo> ->
                    pickCityAdapter?.addHeaderView(headerView)
                    pickCityAdapter?.setNewData(it)
                    // Position 1 is the first city after the header, titled with that city's
                    // initial ("A" when there is no city).
                    val first = if (it.isEmpty()) "A" else it[0].pinYin.substring(0, 1).toUpperCase()
                    keys!!.put(1, first)
                    letterIndexes.put("热门", 0)
                    letterIndexes.put(first, 1)
                    for (i in 0 until it.size) {
                        if (i < it.size - 1) {
                            if (it[i].pinYin.substring(0, 1).toUpperCase()
                                    != it[i + 1].pinYin.substring(0, 1).toUpperCase()) {
                                // adapter position of the next item, shifted by the header view
                                keys!!.put(i + 2, it[i + 1].pinYin.substring(0, 1).toUpperCase())
                                letterIndexes.put(it[i + 1].pinYin.substring(0, 1).toUpperCase(), i + 2)
                            }
                        }
                    }
                    floatingItemDecoration?.setKeys(keys)
                }

    }

    private fun newWork() {

        // Sends an empty parameter map. On success it builds the hot cities first, then the full
        // list, then sorts and shows the full list.
        App.instance
                ?.getCityList(LinkedHashMap<String, String>())!!
                .applySchedulers()
                .subscribe(object : HttpObserver<BaseResponseEntity<AddressListBean>>(this@SearchAddressActivity, true) {
                    override fun success(t: BaseResponseEntity<AddressListBean>) {
                        city?.addAll(t.data.city);
                        recCity?.addAll(t.data.recCity)
                        generateHotCity()
                        setCity()
                        doData(cityVoList)
                    }
                })
    }

    /**
     * Hot cities get no pinyin and keep their server order; the adapters are refreshed after the
     * list is filled.
     */
    private fun generateHotCity() {
        recCity?.forEach {
            var cityVo = CityVo(it.code.toString(), it.name, it.letter, it.letter)
            HeaderCityVoList.add(cityVo)
        }
        hotCityAdapter?.notifyDataSetChanged()
        pickCityAdapter?.notifyDataSetChanged()
    }

    /**
     * Builds cityVoList, the single source for both the sorted view and the search filter.
     */
    private fun setCity() {
        city?.forEach {
            var cityVo = CityVo(it.code.toString(), it.name, it.letter, it.letter)
            cityVoList.add(cityVo)
        }
    }
}
