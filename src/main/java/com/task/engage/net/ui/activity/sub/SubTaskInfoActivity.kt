/*
 * Shows one part-time job's details fetched by id, with its company, pay, contact and a list of
 * recommended jobs, and lets the user enroll, favorite the job or copy the contact. initView reads
 * the id from the intent, initData wires up the recommendation list and loads the details, and
 * initListener attaches the buttons. getDetail fills the screen and sets taskId, isEnroll,
 * isCollect and subInfoBean, which the click handlers and the enroll and setCollect calls read
 * afterwards. Until the first load succeeds, both flags stay -1, so enrolling and favoriting are
 * ignored and the contact button only shows a prompt. Tapping a recommended job reloads this same
 * screen with that job's details.
 */
package com.task.engage.net.ui.activity.sub

import android.app.Dialog
import android.content.ClipboardManager
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.ScrollView
import android.widget.TextView

import com.task.engage.App
import com.task.engage.R
import com.task.engage.net.network.BaseResponseEntity
import com.task.engage.net.network.HttpObserver
import com.task.engage.net.ui.activity.sub.bean.SubInfoBean
import com.task.engage.net.ui.activity.sub.bean.SubSuccessBean
import com.task.engage.net.ui.activity.withdrawal.ApplySuccessActivity
import com.task.engage.net.ui.base.BaseActivity
import com.task.engage.net.utils.applySchedulers
import com.task.engage.net.utils.contactWay
import com.task.engage.net.utils.selectDialog
import com.task.engage.net.utils.setCenterCrop
import com.task.engage.net.utils.setPriceType
import com.task.engage.net.utils.showToast
import com.task.engage.net.utils.startTheThirdParty
import com.task.engage.net.utils.TsDialog

import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

import kotlinx.android.synthetic.main.activity_sub_task.*

class SubTaskInfoActivity : BaseActivity() {
    // Holds the copy-confirmation dialog so onDestroy can cancel it if it is still open.
    var dialog: Dialog? = null
    // Last loaded details; the copy button and the enroll success screen read the contact fields
    // from it, so they see nothing before getDetail succeeds.
    var subInfoBean: SubInfoBean? = null
    // Backing list of the recommendation adapter; getDetail clears and refills it in place.
    private val data = mutableListOf<SubInfoBean.RecJob>()
    var cm: ClipboardManager? = null
    // Starts at -1 and is then set from the intent; getDetail overwrites it with the loaded job's
    // id, so enroll and favorite act on whichever job is shown, for example after tapping a
    // recommendation.
    private var taskId = -1
    // 1 means enrolled and -1 means details not loaded yet; any other value from the server counts
    // as not enrolled.
    var isEnroll = -1
    // 1 means favorited and -1 means not loaded; setCollect flips it between 1 and 0.
    private var isCollect = -1
    override fun provideContentViewId(): Int {
        return R.layout.activity_sub_task
    }

    override fun initView() {
        base_title.text = "兼职详情"
        // Falls back to -1 when the caller passed no "id" extra, and that -1 is still sent to
        // getDetail.
        taskId=intent.getIntExtra("id", -1)
        cm = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
    }

    override fun initData() {
        // Vertical scrolling is turned off so the list does not scroll on its own inside the outer
        // ScrollView sub_sv, which scrolls the whole page.
        val linearLayoutManager = object : LinearLayoutManager(this) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        sub_rv?.layoutManager =linearLayoutManager
        sub_rv?.adapter = object : CommonAdapter<SubInfoBean.RecJob>(this, R.layout.item_home_type, data) {
            override fun convert(holder: ViewHolder?, t: SubInfoBean.RecJob?, position: Int) {
                holder?.getView<TextView>(R.id.item_home_type_title)?.text = t?.title
                holder?.getView<TextView>(R.id.item_home_type_money)?.text = t?.price
                holder?.getView<TextView>(R.id.item_home_type_other)?.text = t?.priceType!!.toString().setPriceType()
                // Maps settleType 1 to 4 onto fixed labels; any other value, including null, gets
                // the fallback label.
                holder?.getView<TextView>(R.id.item_home_type_time)?.text =
                    when (t?.settleType) {
                        1 -> "日结"
                        2 -> "周结"
                        3 -> "月结"
                        4 -> "完工结"
                        else -> "其他方式"
                    }
                holder?.itemView?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // Jumps back to the top before the reload so the new job's header is in
                        // view.
                        sub_sv.fullScroll(ScrollView.FOCUS_UP)
                        getDetail(t?.id!!.toString())
                    }
                })
            }
        }
        // First load; recommendation taps call getDetail again with their own id.
        getDetail(taskId.toString())
    }

    override fun initListener() {
        base_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })
        sub_top_examine.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Only an enrolled user gets the contact. It goes to the clipboard, and the
                // dialog's save button is relabeled to open the matching contact app through
                // startTheThirdParty with the stored consultType and consultTxt.
                if (isEnroll == 1) {
                    cm?.text = subInfoBean?.consultTxt
                    dialog = selectDialog(this@SubTaskInfoActivity, "复制成功", false)
                    dialog?.findViewById<TextView>(R.id.dialog_save)?.let {
                        it.text = "前去联系"
                        it.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View) {
                                dialog?.dismiss()
                                startTheThirdParty(
                                    subInfoBean?.consultType!!,
                                    subInfoBean?.consultTxt!!
                                )
                            }
                        })
                    }
                } else {
                    // Not yet enrolled, or the details not loaded yet, so the contact stays hidden
                    // and the user is asked to enroll first.
                    TsDialog(this@SubTaskInfoActivity, "报名查看联系方式", false)
                }
            }
        })
        sub_btn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Nothing happens if the user is already enrolled or the details have not loaded;
                // otherwise the request goes out with the current taskId.
                if (isEnroll == 1 || isEnroll == -1) {

                } else {
                    enroll(taskId.toString())
                }
            }
        })
        sub_collect.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Ignored until getDetail has set isCollect.
                if (isCollect == -1) {

                } else {
                    setCollect(taskId.toString())
                }
            }
        })
    }


    fun getDetail(cid: String) {
        App.instance?.getDetail(mutableMapOf<String, String>().apply {
            put("id", cid)
        })!!.applySchedulers()
            .subscribe(object : HttpObserver<BaseResponseEntity<SubInfoBean>>(this) {
                override fun success(t: BaseResponseEntity<SubInfoBean>) {
                    // Replaces the recommendation list in place so the adapter, which holds this
                    // same list, redraws it.
                    data.clear()
                    data.addAll(t.data.recJob)
                    sub_rv?.adapter!!.notifyDataSetChanged()
                    // Kept for later clicks; it is stored only after the list is refreshed, within
                    // the same success callback.
                    subInfoBean = t.data
                    sub_task_title.text = t.data.title
                    sub_task_money.text =
                        "${t.data.price}${t.data.priceType.toString().setPriceType()}"
                    setCenterCrop(t.data.company.logo, sub_top_icon, 50f)
                    sub_top_name.text = t.data.company.name
                    sub_top_info.text = t.data.content
                    // From here on, taskId, isEnroll and isCollect follow the job just loaded
                    // rather than the intent.
                    taskId = t.data.id
                    isEnroll = t.data.isEnroll
                    isCollect = t.data.isCollect
                    // Enrolled users see consultTxt as is; the else branch shows it through
                    // contactWay(). In both branches, consultType 0 to 5 picks the label prefix,
                    // and any other value uses the same prefix as 0.
                    if (t.data.isEnroll == 1) {
                        sub_btn.text = "已报名"
                        sub_btn.isSelected = false
                        sub_top_examine.text = "复制联系方式"
                        sub_top_phone.text = when (t.data.consultType) {
                            0 -> {
                                "电话：${t.data.consultTxt}"
                            }
                            1 -> {
                                "微信：${t.data.consultTxt}"
                            }
                            2 -> {
                                "微信公众号：${t.data.consultTxt}"
                            }
                            3 -> {
                                "qq：${t.data.consultTxt}"
                            }
                            4 -> {
                                "qq群：${t.data.consultTxt}"
                            }
                            5 -> {
                                "邮箱：${t.data.consultTxt}"
                            }
                            else -> {
                                "电话：${t.data.consultTxt}"
                            }
                        }
                    } else {
                        sub_top_examine.text = "查看联系方式"
                        sub_btn.text = "立即报名"
                        sub_btn.isSelected = true
                        sub_top_phone.text = when (t.data.consultType) {
                            0 -> {
                                "电话：${t.data.consultTxt.contactWay()}"
                            }
                            1 -> {
                                "微信：${t.data.consultTxt.contactWay()}"
                            }
                            2 -> {
                                "微信公众号：${t.data.consultTxt.contactWay()}"
                            }
                            3 -> {
                                "qq：${t.data.consultTxt.contactWay()}"
                            }
                            4 -> {
                                "qq群：${t.data.consultTxt.contactWay()}"
                            }
                            5 -> {
                                "邮箱：${t.data.consultTxt.contactWay()}"
                            }
                            else -> {
                                "电话：${t.data.consultTxt.contactWay()}"
                            }
                        }
                    }
                    // The button is selected while the job is not favorited and unselected once it
                    // is, in the same way that sub_btn is selected only while enrolling is still
                    // possible.
                    if (t.data.isCollect == 1) {
                        sub_collect.text = "已收藏"
                        sub_collect.isSelected = false
                    } else {
                        sub_collect.text = "收藏"
                        sub_collect.isSelected = true
                    }
                }
            })
    }

    private fun enroll(taskId: String) {
        App.instance?.enroll(mutableMapOf<String, String>().apply {
            put("id", taskId)
        })!!.applySchedulers()
            .subscribe(object : HttpObserver<BaseResponseEntity<SubSuccessBean>>(this) {
                override fun success(t: BaseResponseEntity<SubSuccessBean>) {
                    isCollect = 1
                    // Marks the job as enrolled locally without reloading the details, then opens
                    // the success screen with the contact fields taken from subInfoBean.
                    isEnroll = 1
                    sub_btn.text = "已报名"
                    sub_btn.isSelected = false
                    val intent = Intent(this@SubTaskInfoActivity, ApplySuccessActivity::class.java).apply {
                        putExtra("consultType", subInfoBean?.consultType.toString())
                        putExtra("consultTxt", subInfoBean?.consultTxt)
                        putExtra("consultFormat", subInfoBean?.consultFormat)
                    }
                    startActivity(intent)
                }
            })
    }


    private fun setCollect(taskId: String) {
        App.instance?.setCollect(mutableMapOf<String, String>().apply {
            put("id", taskId)
        })!!.applySchedulers()
            .subscribe(object : HttpObserver<BaseResponseEntity<List<String>>>(this) {
                override fun success(t: BaseResponseEntity<List<String>>) {
                    // The same endpoint serves both directions; the result is decided from the
                    // local flag after success, so 1 becomes 0 and anything else becomes 1, with a
                    // matching toast.
                    if (isCollect == 1) {
                        this@SubTaskInfoActivity.showToast("取消收藏")
                        isCollect = 0
                        sub_collect.text = "收藏"
                        sub_collect.isSelected = true
                    } else {
                        this@SubTaskInfoActivity.showToast("收藏成功")
                        isCollect = 1
                        sub_collect.text = "已收藏"
                        sub_collect.isSelected = false
                    }

                }
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes the copy dialog if one is still showing when the activity is destroyed.
        dialog?.cancel()
    }
}
