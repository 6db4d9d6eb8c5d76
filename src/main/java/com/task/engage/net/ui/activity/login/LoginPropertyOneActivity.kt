/*
 * Collects the first step of profile setup (a name, a sex, one of three identity types and an
 * optional birthday from a year-month-day wheel) and hands it to LoginPropertyTwoActivity.
 * initView asks the server for the preference options and keeps the reply in bean, while initData
 * creates the empty LoginSetPreferenceBean that the picker callback and the submit button fill in.
 * On submit both beans travel as the "setbean" and "bean" extras and this screen finishes. If the
 * request has not answered by then, bean is still null when it is sent on.
 */
package com.task.engage.net.ui.activity.login

import android.content.Intent
import android.graphics.Color
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.task.engage.App
import com.task.engage.R
import com.task.engage.net.network.BaseResponseEntity
import com.task.engage.net.network.HttpObserver
import com.task.engage.net.ui.activity.login.mvp.model.bean.LoginPreferenceBean
import com.task.engage.net.ui.activity.login.mvp.model.bean.LoginSetPreferenceBean
import com.task.engage.net.ui.base.BaseActivity
import com.task.engage.net.utils.applySchedulers
import com.task.engage.net.utils.dateToString
import com.task.engage.net.utils.showToast
import com.task.engage.net.wiget.DrawableTextView
import java.util.Calendar

/**
 *@Describe 设置资料页面第一部
 */
class LoginPropertyOneActivity : BaseActivity() {
    private var pvTime: TimePickerView? = null
    private var data = ArrayList<String>()
    private var setbean: LoginSetPreferenceBean? = null
    private var bean: LoginPreferenceBean? = null
    /**
     * Both choices default to "1", so a user who taps neither group submits the first option.
     */
    private var sex = "1"
    private var identity_type = "1"
    override fun provideContentViewId(): Int {
        return R.layout.activity_login_property_one
    }

    override fun initView() {
        getPreference()
    }

    override fun initData() {
        for (x in 12..60) {
            data.add(x.toString())
        }
        // All nine fields start empty, and birthday stays empty unless the picker is confirmed.
        setbean = LoginSetPreferenceBean("", "", "", "", "", "", "", "", "")
        initTimePicker()
        // Marks the first identity row as selected so the screen agrees with the default
        // identity_type.
        findViewById<ImageView>(R.id.login_one_first_icon).isSelected = true
    }

    override fun initListener() {
        // The age row's text view is passed to show(), so the select callback receives it as v and
        // writes the chosen date there.
        findViewById<LinearLayout>(R.id.login_one_age).setOnClickListener { pvTime?.show(findViewById<TextView>(R.id.login_one_age_tv)) }
        findViewById<DrawableTextView>(R.id.login_user_man).setOnClickListener {
            sex = "1"
            findViewById<DrawableTextView>(R.id.login_user_man).setTextColor(resources.getColor(R.color.base_color_violet))
            findViewById<DrawableTextView>(R.id.login_user_woman).setTextColor(resources.getColor(R.color.black))
        }
        findViewById<DrawableTextView>(R.id.login_user_woman).setOnClickListener {
            sex = "2"
            findViewById<DrawableTextView>(R.id.login_user_woman).setTextColor(resources.getColor(R.color.base_color_violet))
            findViewById<DrawableTextView>(R.id.login_user_man).setTextColor(resources.getColor(R.color.black))
        }

        // Each identity row selects only its own icon and clears the other two, so one icon shows
        // as selected and identity_type holds that row's number.
        findViewById<LinearLayout>(R.id.login_one_first).setOnClickListener {
            findViewById<ImageView>(R.id.login_one_first_icon).isSelected = true
            findViewById<ImageView>(R.id.login_one_second_icon).isSelected = false
            findViewById<ImageView>(R.id.login_one_third_icon).isSelected = false
            identity_type = "1"
        }
        findViewById<LinearLayout>(R.id.login_one_second).setOnClickListener {
            findViewById<ImageView>(R.id.login_one_first_icon).isSelected = false
            findViewById<ImageView>(R.id.login_one_second_icon).isSelected = true
            findViewById<ImageView>(R.id.login_one_third_icon).isSelected = false
            identity_type = "2"
        }
        findViewById<LinearLayout>(R.id.login_one_third).setOnClickListener {
            findViewById<ImageView>(R.id.login_one_first_icon).isSelected = false
            findViewById<ImageView>(R.id.login_one_second_icon).isSelected = false
            findViewById<ImageView>(R.id.login_one_third_icon).isSelected = true
            identity_type = "3"
        }
        findViewById<TextView>(R.id.login_one_btn).setOnClickListener {
            // Only an empty field blocks submit; a name of spaces passes.
            if (findViewById<EditText>(R.id.login_one_name).text.isEmpty()) {
                showToast("请输入您的姓名")
                return@setOnClickListener
            }

            setbean?.apply {
                name = findViewById<EditText>(R.id.login_one_name).text.toString()
            }
            // The qualified this@ is needed because, inside apply, a bare sex would resolve to the
            // bean's own property and assign it to itself.
            setbean?.apply { this.sex = this@LoginPropertyOneActivity.sex }
            setbean?.apply { this.identity_type = this@LoginPropertyOneActivity.identity_type }

            val intent = Intent(this, LoginPropertyTwoActivity::class.java)
            intent.putExtra("setbean", setbean)
            intent.putExtra("bean",bean)
            startActivity(intent)
            // Finishing removes this step from the back stack once the data has been handed off.
            finish()
        }
    }

    /**
     *@Describe 初始化选择年
     */
    private fun initTimePicker() {
        val selectedDate = Calendar.getInstance()
        val startDate = Calendar.getInstance()
        val endDate = Calendar.getInstance()
        // The indexed set here is set(year, month, day) with zero-based months, and these three
        // calls fix the range bounds and the initially shown date.
        startDate[1950, 0] = 1
        endDate[2050, 10] = 17
        selectedDate[2021, 1] = 1
        //时间选择器
        pvTime = TimePickerBuilder(this, OnTimeSelectListener { date, v ->//选中事件回调
            (v as TextView).text = dateToString(this, date)
            // Birthday is stored as the formatted text shown on screen, so whatever format
            // dateToString produces is what later steps receive.
            setbean?.apply {
                this.birthday = v.text.toString()
            }
        })
                .setType(booleanArrayOf(true, true, true, false, false, false))//分别对应年月日时分秒
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确认")//确认按钮文字
                .setContentTextSize(18)//滚轮文字大小
                .setTitleSize(20)//标题文字大小
                .setTitleText("选择入学年份")//标题文字
                .setOutSideCancelable(false)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(true)//是否循环滚动
                .setTitleColor(Color.BLACK)//标题文字颜色
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)//起始终止年月日设定
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .build()

    }

    private fun getPreference() {
        val map = mutableMapOf<String, String>()
        // Only success is overridden here, so on any other outcome bean keeps its previous value.
        App.instance!!.getPreference(map).applySchedulers().subscribe(object : HttpObserver<BaseResponseEntity<LoginPreferenceBean>>(this,true) {
            override fun success(t: BaseResponseEntity<LoginPreferenceBean>) {
                bean = t.data
            }
        })

    }
}
