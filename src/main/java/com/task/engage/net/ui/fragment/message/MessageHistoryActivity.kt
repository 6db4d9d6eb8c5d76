/*
 * Shows a vertical list of ToDayBean entries fetched through App.instance.getToDay. Each row shows
 * the company name, a contact line chosen by consultType, and a formatted creation time. initData
 * binds the adapter to the shared `data` list before getToDay runs, so the network callback only
 * appends to that list and notifies the adapter. Tapping a row opens MessageInfoActivity and
 * passes it the name, consultTxt, tel, consultType (as a string) and id as extras.
 */
package com.task.engage.net.ui.fragment.message

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.TextView

import com.task.engage.App
import com.task.engage.R
import com.task.engage.net.network.BaseResponseEntity
import com.task.engage.net.network.HttpObserver
import com.task.engage.net.ui.base.BaseActivity
import com.task.engage.net.ui.fragment.home.model.ToDayBean
import com.task.engage.net.utils.TimeHelp
import com.task.engage.net.utils.applySchedulers
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder
import kotlinx.android.synthetic.main.activity_msg_history.*

class MessageHistoryActivity : BaseActivity() {
    // The adapter keeps this exact list instance, so the list must be changed in place rather than
    // reassigned, or new rows will not appear.
    private var data:ArrayList<ToDayBean> = arrayListOf()

    override fun provideContentViewId(): Int {
        return R.layout.activity_msg_history
    }

    override fun initView() {
        base_title.text = "看过我"
    }

    override fun initData() {
        base_rv?.layoutManager = LinearLayoutManager(this)
        base_rv?.adapter = object : CommonAdapter<ToDayBean>(this, R.layout.item_message_rv, data){
            override fun convert(holder: ViewHolder?, t: ToDayBean?, position: Int) {
                holder?.getView<TextView>(R.id.message_item_title)?.text = t?.company?.name
                // Contact text depends on the consult type
                holder?.getView<TextView>(R.id.message_item_other)?.text =  when(t?.consultType){
                    // Types 0 to 5 each use their own template. Any other value, including null,
                    // falls to the else text, which matches case 0 except for the missing comma.
                    0-> "我的电话：${t.consultTxt},联系时请留言${t.consultFormat}哦"
                    1-> "我的微信：${t.consultTxt}添加时请留言${t.consultFormat}哦"
                    2-> "我的微信公众号：${t.consultTxt}添加时请留言${t.consultFormat}哦"
                    3-> "我的qq：${t.consultTxt}添加时请留言${t.consultFormat}哦"
                    4-> "我的qq群：${t.consultTxt}添加时请留言${t.consultFormat}哦"
                    5-> "我的邮箱：${t.consultTxt}发送时请留言${t.consultFormat}哦"
                    else-> "我的电话：${t?.consultTxt}联系时请留言${t?.consultFormat}哦"
                }
                // createTime is read as seconds and multiplied by 1000 to get milliseconds, so
                // 1600000000 becomes 1600000000000. A null row or a null createTime throws here.
                holder?.getView<TextView>(R.id.message_item_time)?.text = TimeHelp.format(t!!.createTime!!.toLong() * 1000)
                holder?.itemView?.setOnClickListener(object :View.OnClickListener{
                    override fun onClick(view: View?) {
                        val intent = Intent(this@MessageHistoryActivity,MessageInfoActivity::class.java)
                        intent.putExtra("name",t?.company?.name)
                        intent.putExtra("other",t?.consultTxt)
                        intent.putExtra("tel",t?.tel)
                        // The type travels as a string, and MessageInfoActivity turns it back into
                        // a number with toInt before calling startTheThirdParty.
                        intent.putExtra("type",t!!.consultType!!.toString())
                        intent.putExtra("id",t!!.id)
                        startActivity(intent)
                    }
                })
            }
        }
        // This runs after the adapter is attached, so success only has to append to the list and
        // notify the adapter.
        getToDay()
    }

    override fun initListener() {
        base_back.setOnClickListener {
            finish()
        }
    }
    fun getToDay(){
        val map = mutableMapOf<String,String>()
        App.instance?.getToDay(map)
                ?.applySchedulers()
                ?.subscribe( object :HttpObserver<BaseResponseEntity<List<ToDayBean>>>(this){
            override fun success(t: BaseResponseEntity<List<ToDayBean>>) {
                // Results are appended, so calling getToDay a second time would show every entry
                // twice.
                data.addAll(t.data)
                base_rv.adapter?.notifyDataSetChanged()
            }
        })
    }
}
