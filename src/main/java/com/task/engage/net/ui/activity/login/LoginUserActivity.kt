/*
 * Collects the user's gender, age band and occupation, sends them to the server, and opens
 * `MainActivity` once the request succeeds. Age and occupation are shown as two three-column grids
 * built from fixed string lists. Each grid's adapter highlights the item whose position equals
 * `ageNum` or `professNum`, and a tap stores that position. Gender is picked with two
 * `DrawableTextView`s that are recoloured rather than selected. The submit button requires all
 * three values to be set (none left at `-1`) before `updateInfos` turns the zero-based positions
 * into one-based codes.
 */
package com.task.engage.net.ui.activity.login

import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.task.engage.App
import com.task.engage.R
import com.task.engage.net.network.BaseResponseEntity
import com.task.engage.net.network.HttpObserver
import com.task.engage.net.ui.activity.main.MainActivity
import com.task.engage.net.ui.base.BaseActivity
import com.task.engage.net.utils.applySchedulers
import com.task.engage.net.utils.showToast
import com.task.engage.net.wiget.DrawableTextView
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder
import java.util.LinkedHashMap

class LoginUserActivity : BaseActivity() {

    /**
     * `-1` means no choice yet; the submit check blocks sending while it stays `-1`.
     */
    private var sex = -1//1：男，2：女

    /**
     * Zero-based position in `age`, or `-1` when nothing is picked; it is sent as position + 1.
     */
    var ageNum = -1

    /**
     * Zero-based position in `profession`, or `-1` when nothing is picked; it is sent as position
     * + 1.
     */
    var professNum = -1

    /**
     * List order defines the codes sent to the server: the first entry becomes `"1"`, the second
     * `"2"`, and so on.
     */
    private val age = ArrayList<String>()
    private val profession = ArrayList<String>()

    override fun initView() {

        age.add("60后")
        age.add("70后")
        age.add("80后")
        age.add("90后")
        age.add("00后")

        profession.add("中学生")
        profession.add("大学生")
        profession.add("宝妈")
        profession.add("上班族")
        profession.add("自由职业")
        profession.add("其他")
    }

    override fun initData() {

        findViewById<RecyclerView>(R.id.login_user_age).layoutManager = GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.login_user_profession).layoutManager = GridLayoutManager(this, 3)

        findViewById<RecyclerView>(R.id.login_user_age)?.adapter = object : CommonAdapter<String>(this, R.layout.item_string, age) {
            override fun convert(holder: ViewHolder?, t: String?, position: Int) {
                holder?.getView<TextView>(R.id.item_string)?.run {
                    text = t
                    // Comparing the bound position with `ageNum` means at most one age item looks
                    // selected.
                    isSelected = ageNum == position
                    setOnClickListener {
                        ageNum = position
                        // Rebinding every item after the tap clears the highlight on the
                        // previously chosen item.
                        notifyDataSetChanged()
                    }
                }
            }
        }

        findViewById<RecyclerView>(R.id.login_user_profession)?.adapter = object : CommonAdapter<String>(this, R.layout.item_string, profession) {
            override fun convert(holder: ViewHolder?, t: String?, position: Int) {
                holder?.getView<TextView>(R.id.item_string)?.run {
                    text = t
                    // The same single-choice scheme as the age grid, keyed on `professNum`.
                    isSelected = professNum == position
                    setOnClickListener {
                        professNum = position
                        notifyDataSetChanged()
                    }
                }
            }
        }
    }

    override fun initListener() {

        findViewById<DrawableTextView>(R.id.login_user_man).setOnClickListener {
            sex = 1
            // Both views are recoloured on each tap, so only the chosen gender shows violet.
            findViewById<DrawableTextView>(R.id.login_user_man).setTextColor(resources.getColor(R.color.base_color_violet))
            findViewById<DrawableTextView>(R.id.login_user_woman).setTextColor(resources.getColor(R.color.black))
        }

        findViewById<DrawableTextView>(R.id.login_user_woman).setOnClickListener {
            sex = 2
            findViewById<DrawableTextView>(R.id.login_user_woman).setTextColor(resources.getColor(R.color.base_color_violet))
            findViewById<DrawableTextView>(R.id.login_user_man).setTextColor(resources.getColor(R.color.black))
        }

        findViewById<TextView>(R.id.login_user_btn).setOnClickListener {
            // The checks run in the order gender, age, occupation. Only the first missing value
            // gets a toast, and returning from the click lambda stops `updateInfos` from running.
            when {
                sex == -1 -> {
                    this@LoginUserActivity.showToast("请选择性别")
                    return@setOnClickListener
                }
                ageNum == -1 -> {
                    this@LoginUserActivity.showToast("请选择年龄")
                    return@setOnClickListener
                }
                professNum == -1 -> {
                    this@LoginUserActivity.showToast("请选择职业")
                    return@setOnClickListener
                }
            }
            updateInfos()
        }
    }

    override fun provideContentViewId(): Int {
        return R.layout.activity_login_user
    }

    private fun updateInfos() {
        // A `LinkedHashMap` keeps the fields in insertion order: `gender`, `age`, `job`.
        val map = LinkedHashMap<String, String>()
        map["gender"] = sex.toString()
        // Example: tapping the third age item gives `ageNum` 2, which is sent as `"3"`; tapping
        // the first occupation gives `professNum` 0, which is sent as `"1"`.
        map["age"] = (ageNum + 1).toString()
        map["job"] = (professNum + 1).toString()

        // If `App.testInstance` is null, the whole `?.` chain is skipped: nothing is sent and the
        // user sees no feedback.
        App.testInstance
                ?.updateUserInfo(map)
                ?.applySchedulers()
                ?.subscribe(object : HttpObserver<BaseResponseEntity<List<String>>>(this) {
                    // Navigation happens only in `success`; finishing afterwards keeps the user
                    // from going back to this form.
                    override fun success(bean: BaseResponseEntity<List<String>>) {
                        startActivity(Intent(this@LoginUserActivity, MainActivity::class.java))
                        finish()
                    }
                })
    }
}
