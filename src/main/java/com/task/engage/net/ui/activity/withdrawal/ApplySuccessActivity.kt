/*
 * Shown after a sign-up succeeds. It reads the contact type, contact text and message format from
 * the launching intent, and labels the contact line and the action button to match the type.
 * initData posts the string event "showJobList" on the default EventBus, binds a list adapter to
 * the shared data list, and then calls getToDay. getToDay appends the server's tasks to that list
 * and refreshes the list. The action button passes the type as an Int, along with the contact
 * text, to startTheThirdParty.
 */
package com.task.engage.net.ui.activity.withdrawal

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.widget.TextView
import com.task.engage.App
import com.task.engage.R
import com.task.engage.net.network.BaseResponseEntity
import com.task.engage.net.network.HttpObserver
import com.task.engage.net.ui.activity.sub.SubTaskInfoActivity
import com.task.engage.net.ui.base.BaseActivity
import com.task.engage.net.ui.fragment.home.model.ToDayBean
import com.task.engage.net.utils.applySchedulers
import com.task.engage.net.utils.setPriceType
import com.task.engage.net.utils.startTheThirdParty
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder
import kotlinx.android.synthetic.main.activity_apply_success.*
import org.greenrobot.eventbus.EventBus

/**
 * 申请成功
 * */
class ApplySuccessActivity : BaseActivity() {
    /**
     * The adapter in initData and getToDay both work on this same list object, so rows added here
     * appear after notifyDataSetChanged.
     */
    private var data: ArrayList<ToDayBean> = ArrayList()
    private var consultType = ""//留言类型：联系方式 0电话，1微信，2微信公众号，3QQ，4QQ群，5邮箱
    private var consultTxt = ""//留言内容：联系方式
    private var consultFormat = ""//留言提示：留言格式

    override fun provideContentViewId(): Int {
        return R.layout.activity_apply_success
    }

    override fun initView() {
        base_title.text = "报名成功"
        // All three values come from extras that the launching intent supplies. consultType is
        // matched as a string here and converted to an Int in initListener.
        consultType = intent.getStringExtra("consultType")
        consultTxt = intent.getStringExtra("consultTxt")
        consultFormat = intent.getStringExtra("consultFormat")
        apply_success_tv.text = "留言格式：$consultFormat"
        // Codes "1" and "2" share one button label, and so do "3" and "4". Any code outside "0" to
        // "5" falls back to the phone labels; for example, "7" reads the same as "0".
        when(consultType){
            "0"->{
                apply_success_format.text = "电话："+consultTxt
                apply_success_btn.text = "复制电话并前去拨打"
            }
            "1" ->{
                apply_success_format.text = "微信："+consultTxt
                apply_success_btn.text = "复制微信并打开微信"
            }
            "2" ->{
                apply_success_format.text = "微信公众号："+consultTxt
                apply_success_btn.text = "复制微信并打开微信"
            }
            "3" ->{
                apply_success_format.text = "qq："+consultTxt
                apply_success_btn.text = "复制QQ并打开QQ"
            }
            "4" ->{
                apply_success_format.text = "qq群："+consultTxt
                apply_success_btn.text = "复制QQ并打开QQ"
            }
            "5" ->{
                apply_success_format.text = "邮箱："+consultTxt
                apply_success_btn.text = "复制邮箱并打开邮箱"
            }else->{
                apply_success_format.text = "电话："+consultTxt
                apply_success_btn.text = "复制电话并前去拨打"
            }
        }
    }

    override fun initData() {
        EventBus.getDefault().post("showJobList")
        base_related_rv?.layoutManager = LinearLayoutManager(this)
        // The adapter is given the list while it is still empty. It is filled later by getToDay.
        base_related_rv?.adapter = object : CommonAdapter<ToDayBean>(
            this@ApplySuccessActivity,
            R.layout.item_home_type,
            data
        ) {
            override fun convert(holder: ViewHolder?, t: ToDayBean?, position: Int) {
                holder?.getView<TextView>(R.id.item_home_type_title)?.text = t?.title//标题
                holder?.getView<TextView>(R.id.item_home_type_money)?.text = t?.price//价格
                // priceType is turned into a string and mapped to a unit label by setPriceType.
                holder?.getView<TextView>(R.id.item_home_type_other)?.text = t?.priceType!!.toString().setPriceType()//单位
                // Settlement codes 1 to 4 mean daily, weekly, monthly and on completion. Any other
                // value, or null, shows "other method".
                holder?.getView<TextView>(R.id.item_home_type_time)?.text = when (t?.settleType) {//按什么方式结算
                    1 -> "日结"
                    2 -> "周结"
                    3 -> "月结"
                    4 -> "完工结"
                    else -> "其他方式"
                }
                holder?.itemView?.setOnClickListener {
                    startActivity(Intent(this@ApplySuccessActivity,SubTaskInfoActivity::class.java).apply {
                        // The clicked task's id goes to SubTaskInfoActivity under the key "id".
                        putExtra("id",t!!.id)
                    })
                }
            }

        }
        // This runs after the adapter is set, so the refresh in getToDay has an adapter to notify.
        getToDay()
    }

    override fun initListener() {
        base_back.setOnClickListener {
            finish()
        }
        apply_success_btn.setOnClickListener {
            // The string code is turned into an Int; for example, "3" becomes 3.
            startTheThirdParty(consultType.toInt(),consultTxt)
        }
    }


    /**
     * Sends an empty parameter map through App.instance. If instance is null, the safe calls skip
     * the request entirely.
     */
    fun getToDay(){
        val map: MutableMap<String, String> = mutableMapOf()

        App.instance?.getToDay(map)?.applySchedulers()?.subscribe(object : HttpObserver<BaseResponseEntity<List<ToDayBean>>>(this@ApplySuccessActivity) {
            override fun success(t: BaseResponseEntity<List<ToDayBean>>) {
                // Appends rather than replaces, so each call adds its rows after the existing
                // ones.
                data.addAll(t.data)
                base_related_rv.adapter?.notifyDataSetChanged()
            }

        })
    }
}
