/*
 * Shows the signed-in user's profile page: avatar, nickname and contact numbers come from App.SP
 * when data is initialised, and balance, total and ID come from a getUserInfo request. That
 * request runs once from initData and again whenever the fragment is un-hidden. initListener wires
 * the rows to other activities, to copy-to-clipboard actions and to a timed "resume refreshed"
 * toast. The phone, qq and surplusMoney fields are filled from preferences or the response and
 * kept for the life of the fragment.
 */
package com.task.engage.net.ui.fragment.me

import android.annotation.SuppressLint
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.task.engage.App
import com.task.engage.R
import com.task.engage.net.entity.UserInfoBean
import com.task.engage.net.network.BaseResponseEntity
import com.task.engage.net.network.HttpObserver
import com.task.engage.net.ui.activity.about.AboutActivity
import com.task.engage.net.ui.activity.about.AboutWeActivity
import com.task.engage.net.ui.activity.resume.ResumeActivity
import com.task.engage.net.ui.activity.sign_in.SignInActivity
import com.task.engage.net.ui.activity.sub.MyCollectActivity
import com.task.engage.net.ui.activity.task_status.TaskStatusActivity
import com.task.engage.net.ui.activity.withdrawal.WalletActivity
import com.task.engage.net.ui.base.BaseFragment
import com.task.engage.net.utils.Logger
import com.task.engage.net.utils.applySchedulers
import com.task.engage.net.utils.loadDialog
import com.task.engage.net.utils.setCenterCrop
import com.task.engage.net.utils.showToast
import com.task.engage.net.wiget.DrawableTextView

import io.reactivex.Observable

import java.util.concurrent.TimeUnit

class MeFragment : BaseFragment() {
    private var me_total: TextView? = null
    private var me_teacher: DrawableTextView? = null
    private var me_balance: TextView? = null
    private var phone = ""
    /**
     * Stays "0" until the first successful getUserInfo response replaces it with the server's
     * surplusMoney string.
     */
    private var surplusMoney = "0"
    /**
     * Overwritten in initData from the "wechatCustomer" preference, falling back to the same
     * literal when the key is absent.
     */
    private var qq = "123456789"
    /**
     * No shown code reassigns this field, so the label and the clipboard copy both use this
     * literal.
     */
    private var kfqq= "123456789"
    override fun isOpenDelete(): Boolean {
        // Sets the parent flag before delegating, so the base class sees it when computing its
        // result.
        super.setParentFlag(true)
        return super.isOpenDelete()
    }

    override fun provideContentViewId(): Int = R.layout.fragment_me

    override fun initView(rootView: View) {
        me_total = rootView.findViewById(R.id.me_total)
        me_balance = rootView.findViewById(R.id.me_balance)
        me_teacher = rootView.findViewById(R.id.me_teacher)
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        val headimgurl = App.SP?.getString("headimgurl", "")
        // The !! throws if App.SP is null; a missing key only yields the default.
        qq = App.SP?.getString("wechatCustomer", "123456789")!!
        // The label shows the preference value right away, before any network data arrives.
        requireView().findViewById<DrawableTextView>(R.id.me_qq).text = "QQ：$qq"
        requireView().findViewById<DrawableTextView>(R.id.me_kfqq).text = "QQ：$kfqq"

        activity?.let {
            it.setCenterCrop(headimgurl.toString(), requireView().findViewById<ImageView>(R.id.me_title_icon), 50f)
        }
        phone = App.SP?.getString("phone", "")!!
        requireView().findViewById<TextView>(R.id.me_title_user).text = App.SP?.getString("nickname", "")!!
        // The profile fields are filled from local preferences first; this request then overwrites
        // balance, total and ID when it succeeds.
        getUserInfos()
    }


    override fun onHiddenChanged(hidden: Boolean) {
        // Re-fetches each time the fragment is shown again through a hide/show transaction, so the
        // balance reflects changes made in other screens.
        if (!hidden && isVisible) {
            getUserInfos()
            Logger.e("fragment", "onHiddenChanged显示")
        } else {
            Logger.e("fragment", "onHiddenChanged隐藏")
        }
        super.onHiddenChanged(hidden)
    }
    override fun initListener() {
        //钱包
        requireView().findViewById<LinearLayout>(R.id.me_title_money).setOnClickListener {
            activity?.let { it1 -> it1.startActivity(Intent(it1, WalletActivity::class.java)) }
        }
        //签到
        requireView().findViewById<LinearLayout>(R.id.me_title_dd).setOnClickListener {
            activity?.let { it1 -> it1.startActivity(Intent(it1, SignInActivity::class.java)) }
        }
        //刷新简历
        requireView().findViewById<TextView>(R.id.me_refresh_resume).setOnClickListener {
            // The dialog is null when mContext is null, and the later calls are null-safe for that
            // case.
            val dialog = mContext?.let { it1 -> loadDialog(it1, "加载中", false) }
            if (dialog != null && !dialog.isShowing)
                dialog.show()
            // No request is made here; the success toast simply follows a fixed two-second delay.
            // RxJava's timer emits off the main thread, which is why dismissing the dialog and
            // toasting go through runOnUiThread.
            Observable.timer(2, TimeUnit.SECONDS)
                .subscribe {
                    activity?.runOnUiThread {
                        dialog?.dismiss()
                        dialog?.cancel()
                        activity?.let {
                            it.showToast(
                                "简历已刷新成功"
                            )
                        }
                    }
                }
        }
        //全部
        requireView().findViewById<DrawableTextView>(R.id.me_all).setOnClickListener {
            // Each task row passes its own code, "0" to "3", as the type extra; per the row
            // comments, "0" is all, "2" received and "3" completed.
            startTaskStatus("0")
        }
        requireView().findViewById<DrawableTextView>(R.id.me_ybm).setOnClickListener {
            startTaskStatus("1")
        }
        //已领取
        requireView().findViewById<DrawableTextView>(R.id.me_ylq).setOnClickListener {
            startTaskStatus("2")
        }
        //已完成
        requireView().findViewById<DrawableTextView>(R.id.me_ywc).setOnClickListener {
            startTaskStatus("3")
        }
        //账户明细
        requireView().findViewById<LinearLayout>(R.id.me_zhmx).setOnClickListener {
            activity?.let { it1 ->
                it1.startActivity(Intent(it1, ResumeActivity::class.java))
            }
        }
        //设置
        requireView().findViewById<LinearLayout>(R.id.me_setting).setOnClickListener {
            activity?.let { it1 ->
                it1.startActivity(Intent(it1, AboutActivity::class.java))
            }
        }
        requireView().findViewById<LinearLayout>(R.id.me_rp).setOnClickListener {
        }
        requireView().findViewById<LinearLayout>(R.id.me_mobile).setOnClickListener {
            activity?.let { it1 -> it1.startActivity(Intent(it1, MyCollectActivity::class.java)) }
        }
        requireView().findViewById<LinearLayout>(R.id.me_swhz).setOnClickListener {
            mContext?.let { it1 -> it1.showToast("长按即可保存客服号") }
        }
        // A plain click only shows a hint, and the long-press copies qq, which initData loaded
        // from "wechatCustomer". Returning true marks the long-press as consumed, so no click
        // follows.
        requireView().findViewById<LinearLayout>(R.id.me_swhz).setOnLongClickListener {
            val cmbKs =
                mContext?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            cmbKs.text = qq
            mContext?.let { it1 -> it1.showToast("复制成功") }
            true
        }
        requireView().findViewById<LinearLayout>(R.id.me_kf).setOnClickListener {
            mContext?.let { it1 -> it1.showToast("长按即可保存客服号") }
        }
        //联系客服
        requireView().findViewById<DrawableTextView>(R.id.me_kfqq).setOnLongClickListener {
            val cmbKs =
                mContext?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // Copies kfqq, the same literal already shown on this label.
            cmbKs.text = kfqq
            mContext?.let { it1 -> it1.showToast("复制成功") }
            true
        }
        //新消息
        requireView().findViewById<LinearLayout>(R.id.me_message).setOnClickListener {
        }
        //关注我们
        requireView().findViewById<LinearLayout>(R.id.me_wechat).setOnClickListener {
            activity?.let { it1 -> it1.startActivity(Intent(it1, AboutWeActivity::class.java)) }
        }
    }

    private fun startTaskStatus(type: String) {
        // The type string is passed under the extra key "type", so TaskStatusActivity can choose
        // which task list to show.
        val intent = Intent(mContext, TaskStatusActivity::class.java)
        intent.putExtra("type", type)
        mContext?.startActivity(intent)
    }


    fun getUserInfos() {
        // The request is sent with an empty parameter map.
        val params = mutableMapOf<String, String>()
        App.instance?.getUserInfo(params)!!.applySchedulers().subscribe(object :
            HttpObserver<BaseResponseEntity<UserInfoBean>>(mContext!!) {
            override fun success(t: BaseResponseEntity<UserInfoBean>) {
                me_balance?.text = t.data.surplusMoney
                // The balance string is kept in surplusMoney as well as displayed.
                surplusMoney = t.data.surplusMoney
                me_total?.text = t.data.totalMoney
                me_teacher?.text = "ID：${t.data.teacherId}"
            }
        })
    }
}
