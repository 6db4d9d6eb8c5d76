/*
 * Shows one contact entry built from the extras that MessageHistoryActivity sends. The buttons
 * copy tel or consultTxt to the clipboard, open SubTaskInfoActivity with the entry id, or pass
 * consultType and consultTxt to startTheThirdParty. initView fills the fields that these listeners
 * read.
 */
package com.task.engage.net.ui.fragment.message

import android.content.ClipboardManager
import android.content.Intent

import com.task.engage.R
import com.task.engage.net.ui.activity.sub.SubTaskInfoActivity
import com.task.engage.net.ui.base.BaseActivity
import com.task.engage.net.utils.showToast
import com.task.engage.net.utils.startTheThirdParty
import kotlinx.android.synthetic.main.activity_msg_info.*

class MessageInfoActivity : BaseActivity() {
    private var tel = ""
    // -1 is used when the intent has no "id" extra, and it is passed on unchanged to
    // SubTaskInfoActivity.
    private var taskId = -1
    private var other = ""
    private var type = ""
    private var cm:ClipboardManager?=null
    override fun provideContentViewId(): Int {
        return R.layout.activity_msg_info
    }

    override fun initView() {
        // Both copy buttons share this manager, and setting text replaces whatever clip is already
        // there.
        cm = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        base_title.text = intent.getStringExtra("name")
        other = intent.getStringExtra("other")
        tel = intent.getStringExtra("tel")
        taskId = intent.getIntExtra("id",-1)
        type = intent.getStringExtra("type")
    }

    override fun initData() {

    }

    override fun initListener() {
        base_back.setOnClickListener {
            finish()
        }
        msg_info_tel.setOnClickListener {
            cm?.text = tel
            showToast("复制联系方式成功")
        }
        msg_info_wechat.setOnClickListener {
            cm?.text = other
            showToast("复制联系方式成功")
        }
        msg_info_id.setOnClickListener {
            val intent = Intent(this,SubTaskInfoActivity::class.java)
            intent.putExtra("id",taskId)
            startActivity(intent)
        }
        msg_info_btn.setOnClickListener {
            // type was made with Int.toString, so toInt recovers the number; a value that is not
            // numeric throws NumberFormatException.
            startTheThirdParty(type.toInt(),other)
        }
    }
}
