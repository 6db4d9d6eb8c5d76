/*
 * Shows the amount passed in the money extra after a withdrawal. The back control and the
 * success_one button both finish with an empty result Intent but with different result codes (102
 * and 101), so the launching screen can tell them apart. success_three opens BaseWebActivity with
 * title and url extras and leaves this screen open.
 */
package com.task.engage.net.ui.activity.withdrawal

import android.content.Intent
import android.widget.TextView
import com.task.engage.R
import com.task.engage.net.ui.activity.web.BaseWebActivity
import com.task.engage.net.ui.base.BaseActivity
import com.task.engage.net.wiget.DrawableTextView

class SuccessActivity : BaseActivity() {
    override fun initListener() {

        findViewById<DrawableTextView>(R.id.success_back).setOnClickListener {
            val intent = Intent()
            setResult(102, intent)
            finish()
        }
        findViewById<TextView>(R.id.success_one).setOnClickListener {
            val intent = Intent()
            setResult(101, intent)
            finish()
        }
        findViewById<TextView>(R.id.success_two).setOnClickListener {

        }
        findViewById<TextView>(R.id.success_three).setOnClickListener {
            val intent = Intent(this, BaseWebActivity::class.java)
            intent.putExtra("title","娱乐抽奖")
            intent.putExtra("url","https://engine.seefarger.com/index/activity?appKey=YOUR_APP_KEY&adslotId=YOUR_ADSLOT_ID")
            startActivity(intent)
        }
    }

    override fun initView() {
        // If the caller sent no money extra, getStringExtra returns null and the view shows no
        // text.
        findViewById<TextView>(R.id.success_money).text = intent.getStringExtra("money")
    }

    override fun initData() {
    }

    override fun provideContentViewId(): Int{
        return R.layout.activity_success
    }

}
