/*
 * Shows and edits a job-seeking profile. On start it loads the option catalog into bean, then
 * loads the saved profile and fills the form with the server's display text. setPreference then
 * turns that text back into option codes held in setbean. Choice fields open one shared options
 * picker, whose list is chosen by the type field, or one shared date picker. The tag and position
 * fields open separate screens with bean and setbean, and onActivityResult merges their results.
 * The save button sends the typed text plus setbean's codes and reloads the profile on success.
 * setbean stays null until the first profile load completes, so picker choices made before then
 * are not kept.
 */
package com.task.engage.net.ui.activity.resume

import android.content.Intent
import android.graphics.Color
import android.widget.TextView

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.bigkoo.pickerview.view.TimePickerView
import com.task.engage.App
import com.task.engage.R
import com.task.engage.net.network.BaseResponseEntity
import com.task.engage.net.network.HttpObserver
import com.task.engage.net.ui.activity.login.LoginPropertyFourActivity
import com.task.engage.net.ui.activity.login.LoginPropertyThreeActivity
import com.task.engage.net.ui.activity.login.mvp.model.bean.LoginPreferenceBean
import com.task.engage.net.ui.activity.login.mvp.model.bean.LoginPreferenceInfoBean
import com.task.engage.net.ui.activity.login.mvp.model.bean.LoginSelectorTypeBean
import com.task.engage.net.ui.activity.login.mvp.model.bean.LoginSetPreferenceBean
import com.task.engage.net.ui.base.BaseActivity
import com.task.engage.net.utils.applySchedulers
import com.task.engage.net.utils.dateToString
import com.task.engage.net.utils.showToast
import com.task.engage.net.utils.Logger

import kotlinx.android.synthetic.main.activity_resume.*

import java.util.ArrayList
import java.util.Calendar
import java.util.LinkedHashMap

class ResumeActivity : BaseActivity() {
    /**
     * Builds both pickers before starting the load chain. The click listeners reach the pickers
     * through ?., so a tap does nothing while a picker is still null.
     */
    override fun initView() {

        initPicker()
        initTimePicker()
        getPreference()


    }


    override fun provideContentViewId(): Int {
        return R.layout.activity_resume
    }

    /**
     * Fills the fixed option lists. Every options-picker selection indexes into them, and
     * setPreference's education lookup reads dataEducation.
     */
    override fun initData() {

        initSex()
        initIdentity()
        initStatus()
        initType()
        initEducation()
    }

    /**
     * A single options picker reused for sex, identity, status, type and education. Each click
     * listener swaps in its own string list just before showing it.
     */
    private var pickerView: OptionsPickerView<String>? = null
    private var pvTime: TimePickerView? = null
    /**
     * Selects which list the options picker is serving: 0 sex, 2 identity, 3 status, 4 type, 5
     * education; no field uses 1. It is set in each click listener before show and read in the
     * selection callback, so it must match the list passed to setPicker.
     */
    private var type = 0
    /**
     * Each bean list is paired with the string list of the same topic below. The picker displays
     * the strings, and the callback reads label and value from the bean at the chosen index, so
     * both lists must be filled in the same order.
     */
    private var dataSex: ArrayList<LoginSelectorTypeBean> = ArrayList()

    private var dataIdentity: ArrayList<LoginSelectorTypeBean> = ArrayList()

    private var dataStatus: ArrayList<LoginSelectorTypeBean> = ArrayList()

    private var dataType: ArrayList<LoginSelectorTypeBean> = ArrayList()

    private var dataEducation: ArrayList<LoginSelectorTypeBean> = ArrayList()

    private var dataSexString: ArrayList<String> = ArrayList()
    private var dataIdentityString: ArrayList<String> = ArrayList()
    private var dataStatusString: ArrayList<String> = ArrayList()
    private var dataTypeString: ArrayList<String> = ArrayList()
    private var dataEducationString: ArrayList<String> = ArrayList()

    /**
     * Sex codes are "1" for 男 and "2" for 女. setPreference maps loaded text back with the same
     * codes and treats anything but 男 as "2".
     */
    private fun initSex() {
        dataSexString.add("男")
        dataSexString.add("女")
        dataSex.add(LoginSelectorTypeBean("1", "男", "1"))
        dataSex.add(LoginSelectorTypeBean("1", "女", "2"))
    }

    /**
     * setPreference maps 学生 to "1", 上班族 to "2" and any other identity text to "3".
     */
    private fun initIdentity() {
        dataIdentityString.add("学生")
        dataIdentityString.add("上班族")
        dataIdentityString.add("自由职业")
        dataIdentity.add(LoginSelectorTypeBean("1", "学生", "1"))
        dataIdentity.add(LoginSelectorTypeBean("1", "上班族", "2"))
        dataIdentity.add(LoginSelectorTypeBean("1", "自由职业", "3"))
    }

    /**
     * setPreference gives "1" only for exactly 积极找工作 and "2" for any other status text, null
     * included.
     */
    private fun initStatus() {
        dataStatusString.add("积极找工作")
        dataStatusString.add("随便看看")
        dataStatus.add(LoginSelectorTypeBean("1", "积极找工作", "1"))
        dataStatus.add(LoginSelectorTypeBean("1", "随便看看", "2"))

    }

    /**
     * setPreference maps the first three labels to "1" to "3" and any other wanted-type text to
     * "4".
     */
    private fun initType() {
        dataTypeString.add("我想找长期稳定工作")
        dataTypeString.add("我想找短期兼职工作")
        dataTypeString.add("我想在家赚钱")
        dataTypeString.add("什么工作都行")
        dataType.add(LoginSelectorTypeBean("1", "我想找长期稳定工作", "1"))
        dataType.add(LoginSelectorTypeBean("1", "我想找短期兼职工作", "2"))
        dataType.add(LoginSelectorTypeBean("1", "我想在家赚钱", "3"))
        dataType.add(LoginSelectorTypeBean("1", "什么工作都行", "4"))
    }

    /**
     * setPreference looks up loaded education text here by exact label, e.g. 本科 gives "5".
     */
    private fun initEducation() {
        dataEducationString.add("小学")
        dataEducationString.add("初中")
        dataEducationString.add("高中")
        dataEducationString.add("中专")
        dataEducationString.add("本科")
        dataEducationString.add("硕士")
        dataEducationString.add("博士")
        dataEducationString.add("博士以上")
        dataEducation.add(LoginSelectorTypeBean("1", "小学", "1"))
        dataEducation.add(LoginSelectorTypeBean("1", "初中", "2"))
        dataEducation.add(LoginSelectorTypeBean("1", "高中", "3"))
        dataEducation.add(LoginSelectorTypeBean("1", "中专", "4"))
        dataEducation.add(LoginSelectorTypeBean("1", "本科", "5"))
        dataEducation.add(LoginSelectorTypeBean("1", "硕士", "6"))
        dataEducation.add(LoginSelectorTypeBean("1", "博士", "7"))
        dataEducation.add(LoginSelectorTypeBean("1", "博士以上", "8"))
    }


    override fun initListener() {
        // Saving needs setbean built by a completed profile load, since updatePreference reads its
        // fields with !!.
        resume_btn.setOnClickListener {
            updatePreference()
        }
        resume_sex.setOnClickListener {
            type = 0
            pickerView?.setPicker(dataSexString)
            pickerView?.show(it)
        }
        // Age and school share pvTime; its callback tells them apart by the view passed to show.
        resume_age.setOnClickListener {
            pvTime?.show(it)
        }
        resume_identity.setOnClickListener {
            type = 2
            pickerView?.setPicker(dataIdentityString)
            pickerView?.show(it)
        }
        resume_status.setOnClickListener {
            type = 3
            pickerView?.setPicker(dataStatusString)
            pickerView?.show(it)
        }
        resume_type.setOnClickListener {
            type = 4
            pickerView?.setPicker(dataTypeString)
            pickerView?.show(it)
        }
        // Hands the option catalog and current choices to the tag screen; the result returns
        // through onActivityResult.
        resume_tag.setOnClickListener {
            val intent = Intent(this, LoginPropertyThreeActivity::class.java)
            intent.putExtra("set", "set")
            intent.putExtra("bean", bean)
            intent.putExtra("setbean", setbean)
            startActivityForResult(intent, 101)
        }
        resume_position.setOnClickListener {
            val intent = Intent(this, LoginPropertyFourActivity::class.java)
            intent.putExtra("set", "set")
            intent.putExtra("bean", bean)
            intent.putExtra("setbean", setbean)
            startActivityForResult(intent, 102)
        }
        resume_school.setOnClickListener {
            pvTime?.show(it)
        }
        resume_education.setOnClickListener {
            type = 5
            pickerView?.setPicker(dataEducationString)
            pickerView?.show(it)
        }


    }

    fun initPicker() {
        // The callback receives the view passed to show, so the chosen label lands on the field
        // that was tapped, while options1 indexes the bean list that matches type. The code is
        // written into setbean only when setbean already exists.
        pickerView = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, options2, options3, v ->
            when (type) {
                0 -> {
                    //Sex
                    val tx = v as TextView
                    tx.text = dataSex[options1].label
                    setbean?.sex = dataSex[options1].value
                }

                2 -> {
                    //Identity
                    val tx = v as TextView
                    tx.text = dataIdentity[options1].label
                    setbean?.identity_type = dataIdentity[options1].value

                }
                3 -> {
                    //Status
                    val tx = v as TextView
                    tx.text = dataStatus[options1].label
                    setbean?.jobStatusOptions = dataStatus[options1].value
                }
                4 -> {
                    //Type
                    val tx = v as TextView
                    tx.text = dataType[options1].label
                    setbean?.positionTypeOptions = dataType[options1].value
                }
                5 -> {
                    //教育经历
                    val tx = v as TextView
                    tx.text = dataEducation[options1].label
                    setbean?.education = dataEducation[options1].value
                }
            }


        }).setOptionsSelectChangeListener(object : OnOptionsSelectChangeListener {
            override fun onOptionsSelectChanged(options1: Int, options2: Int, options3: Int) {

            }
        }).setSubmitText("确定")//确定按钮文字
                .setCancelText("取消")//取消按钮文字
                .setTitleText("选择")//标题
                .setSubCalSize(18)//确定和取消文字大小
                .setTitleSize(20)//标题文字大小
                .setContentTextSize(16)//滚轮文字大小
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setCyclic(false, false, false)//循环与否
                .setSelectOptions(0, 0)  //设置默认选中项
                .setOutSideCancelable(false)//点击外部dismiss default true
                .isDialog(false)//是否显示为对话框样式
                .isRestoreItem(true)//切换时是否还原，设置默认选中第一项。
                .build<String>()
    }

    private fun initTimePicker() {
        val selectedDate = Calendar.getInstance()
        val startDate = Calendar.getInstance()
        val endDate = Calendar.getInstance()
        // Calendar months are zero-based, so the range runs from 1 January 1950 to 17 November
        // 2050 and the wheels open on 1 February 2021.
        startDate.set(1950, 0, 1)
        endDate.set(2050, 10, 17)
        selectedDate.set(2021, 1, 1)
        // The age and school fields share this picker. The chosen date is written into whichever
        // TextView opened it; only the age field's date is the birthday.
        pvTime = TimePickerBuilder(this, OnTimeSelectListener { date, v ->
            val td = dateToString(this, date)
            (v as TextView).text = td
            if (v == resume_age) setbean?.birthday = td
        })//年月日时分秒 的显示与否，不设置则默认全部显示
                .setType(booleanArrayOf(true, true, true, false, false, false))
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确认")//确认按钮文字
                .setContentTextSize(18)
                .setTitleSize(20)//标题文字大小
                .setTitleText("选择")//标题文字
                .setOutSideCancelable(false)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(true)//是否循环滚动
                .setTitleColor(Color.BLACK)//标题文字颜色
                .setDate(selectedDate)//如果不设置的话，默认是系统时间
                .setRangDate(startDate, endDate)//起始终止年月日设定
                .setLabel("年", "月", "日", "时", "分", "秒")//默认设置为年月日时分秒
                .isCenterLabel(false)     //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .build()
    }

    /**
     * bean is the option catalog from getPreference (tag options plus online and offline
     * categories) and is passed to the tag and position screens. setbean holds the chosen option
     * codes that updatePreference sends.
     */
    private var bean: LoginPreferenceBean? = null
    private var setbean: LoginSetPreferenceBean? = null

    /**
     * Fetches the saved profile with an empty parameter map. The views are filled with the
     * server's display text, then setPreference derives codes from that text. That step reads
     * bean.tagOptions, so bean must already be loaded, which holds on the first call because
     * getPreference's success makes it.
     */
    private fun getPreferenceInfo() {
        val map = LinkedHashMap<String, String>()

        App.instance?.getPreferenceInfoTwo(map)!!
                .applySchedulers()
                .subscribe(object : HttpObserver<BaseResponseEntity<LoginPreferenceInfoBean>>(this, true) {
                    override fun success(t: BaseResponseEntity<LoginPreferenceInfoBean>) {

                        resume_introduce.setText(t.data.introduce)
                        resume_name.setText(t.data.name)
                        resume_school_name.setText(t.data.school)
                        resume_other.setText(t.data.educationExperience)


                        resume_sex.setText(t.data.sex)
                        resume_identity.setText(t.data.identityType)
                        resume_age.setText(t.data.birthday)
                        resume_status.setText(t.data.wantedStatus)
                        resume_tag.setText(t.data.tag)
                        resume_type.setText(t.data.wantedType)
                        resume_school.setText(t.data.entranceDate)
                        resume_position.setText(t.data.positionIds)
                        resume_phone.setText(t.data.phone)
                        resume_education.setText(t.data.education)
                        setPreference(t)

                    }

                })
    }

    /**
     * First step of the load chain: it stores the catalog in bean and only then requests the
     * profile.
     */
    private fun getPreference() {
        val map = LinkedHashMap<String, String>()

        App.instance?.getPreference(map)!!
                .applySchedulers()
                .subscribe(object : HttpObserver<BaseResponseEntity<LoginPreferenceBean>>(this, true) {
                    override fun success(t: BaseResponseEntity<LoginPreferenceBean>) {
                        bean = t.data
                        getPreferenceInfo()
                    }

                })
    }

    /**
     * Builds the body from two sources: free text read straight from the views, and coded choices
     * from setbean. Each !! requires setbean and that field to be non-null, as they are after
     * setPreference has run. entrance_date is the school field's display text, not a setbean
     * value.
     */
    private fun updatePreference() {
        val map = LinkedHashMap<String, String>()
        map.put("introduce", resume_introduce.text.toString())
        map.put("sex", setbean?.sex!!)
        map.put("identity_type", setbean?.identity_type!!)
        map.put("birthday", setbean?.birthday!!)
        map.put("name", resume_name.text.toString())
        map.put("education", setbean?.education!!)
        map.put("tag", setbean?.tagOptions!!)
        map.put("education_experience", resume_other.text.toString())
        map.put("wanted_type", setbean?.positionTypeOptions!!)
        map.put("school", resume_school_name.text.toString())
        map.put("entrance_date", resume_school.text.toString())
        map.put("wanted_status", setbean?.jobStatusOptions.toString())
        map.put("position_ids", setbean?.category!!)
        map.put("introduction", "11111")
        map.put("headimgurl", "https://static.appmaker.example/logo/app_logo.png")

        App.instance?.updatePreference(map)!!
                .applySchedulers()
                .subscribe(object : HttpObserver<BaseResponseEntity<List<String>>>(this, true) {
                    override fun success(t: BaseResponseEntity<List<String>>) {
                        // Reloading rebuilds setbean from the saved profile, so local codes are
                        // replaced by what the server now holds.
                        getPreferenceInfo()
                        this@ResumeActivity.showToast("简历修改成功")
                    }
                })

    }

    /**
     * Branches on resultCode, 101 for tags and 102 for positions. Each branch shows the returned
     * tv text and copies one field from the returned bean into setbean, leaving the other choices
     * as they were.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == 101) {
            if (data != null) {
                val bean = data.getParcelableExtra<LoginSetPreferenceBean>("setbean")
                val tv = data.getStringExtra("tv")

                resume_tag.text = tv
                setbean?.tagOptions = bean.tagOptions
            }
        } else if (resultCode == 102) {


            if (data != null) {
                val bean = data.getParcelableExtra<LoginSetPreferenceBean>("setbean")
                val tv = data.getStringExtra("tv")


                resume_position.text = tv
                setbean?.category = bean.category
            }
        }
    }

    /**
     * Turns the profile's display text back into codes and replaces setbean wholesale, which drops
     * unsaved picker choices. Text that matches no known label falls to the last code of its list;
     * for example a null or unknown sex gives "2".
     */
    private fun setPreference(t: BaseResponseEntity<LoginPreferenceInfoBean>) {
        val sex: String
        if (t.data.sex == "男") {
            sex = "1"
        } else {
            sex = "2"
        }
        val jobStatus: String
        if (t.data.wantedStatus == "积极找工作") {
            jobStatus = "1"
        } else {
            jobStatus = "2"
        }

        val identityType: String
        identityType = when (t.data.identityType) {
            "学生" -> {
                "1"
            }
            "上班族" -> {
                "2"
            }
            else -> {
                "3"
            }
        }

        val positionType: String
        positionType = when (t.data.wantedType) {
            "我想找长期稳定工作" -> {
                "1"
            }
            "我想找短期兼职工作" -> {
                "2"
            }
            "我想在家赚钱" -> {
                "3"
            }
            else -> {
                "4"
            }
        }

        // With no tag text every option is taken
        var tag: StringBuffer = StringBuffer()
        // Keeps each tag option whose label occurs anywhere in the tag text, using a substring
        // check. Example: text naming labels A and B, with options A=3, B=5 and C=7, builds
        // "3,5,".
        for (option in bean?.tagOptions!!) {
            val tagText = t.data.tag
            if (tagText != null) {
                if (!tagText.contains(option.label.toString())) {
                    continue
                }
            }
            tag.append(option.value.toString() + ",")
        }

        var category: StringBuffer = StringBuffer()
        // Positions are matched the same way against positionIds, online options first and then
        // offline, into one comma list.
        val categoryOnline = bean?.category?.online
        // Throws if bean has no category or no online option.
        for (option in categoryOnline!!) {
            val positionText = t.data.positionIds
            if (positionText != null) {
                if (!positionText.contains(option.label.toString())) {
                    continue
                }
            }
            category.append(option.value.toString() + ",")
        }
        val categoryOffline = bean?.category?.offline
        // This loop needs bean.category.offline to be non-null as well.
        for (option in categoryOffline!!) {
            val positionText = t.data.positionIds
            if (positionText != null) {
                if (!positionText.contains(option.label.toString())) {
                    continue
                }
            }
            category.append(option.value.toString() + ",")
        }
        Logger.e("setPreference", tag.toString() + "---------" + category.toString())
        // Drop the trailing comma
        val tags = if (tag.isEmpty()) "" else tag.toString().substring(0, tag.toString().length - 1)
        val categories = if (category.isEmpty()) "" else category.toString().substring(0, category.toString().length - 1)

        Logger.e("setPreference", tags + "---------" + categories)



        // Education takes the code of the dataEducation entry whose label equals the loaded text,
        // e.g. 本科 gives "5", and keeps the raw text when no label matches. Birthday and name are
        // taken as loaded.
        setbean = LoginSetPreferenceBean(t.data.birthday, sex, identityType, jobStatus, positionType, tags, categories, dataEducation.find { it.label == t.data.education }?.value ?: t.data.education, t.data.name)

    }
}
