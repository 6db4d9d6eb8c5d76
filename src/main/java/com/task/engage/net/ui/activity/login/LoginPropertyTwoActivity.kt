/*
 * Second step of a preference form: it reads the two parcelable beans passed in by the previous
 * screen, then lets the user pick one of two job-status values and one of four position-type
 * values. The current picks live in two string fields and are mirrored by `isSelected` on the
 * matching `TextView`s. The confirm button copies both picks into `setbean`, forwards both beans
 * to `LoginPropertyThreeActivity` with `"set"` = `"update"`, and then finishes this screen.
 */
package com.task.engage.net.ui.activity.login

import android.content.Intent
import android.widget.TextView
import com.task.engage.R
import com.task.engage.net.ui.activity.login.mvp.model.bean.LoginPreferenceBean
import com.task.engage.net.ui.activity.login.mvp.model.bean.LoginSetPreferenceBean
import com.task.engage.net.ui.base.BaseActivity

class LoginPropertyTwoActivity : BaseActivity() {

    /**
     * Only the two top listeners change this value; its default of `"1"` matches
     * `login_two_top_left` being preselected in `initData`.
     */
    var jobStatusOptions = "1" //求职状态 单选 状态 1 线上可联系 2 暂时停止联系

    /**
     * Each of the four bottom listeners writes its own code here; the default of `"1"` matches the
     * preselected `login_two_bottom_left_top`.
     */
    var positionTypeOptions = "1" //对工作期待 单选 1 全职，2 实习兼职，3 灵活接单，4 通联系
    var bean: LoginPreferenceBean? = null
    /**
     * If the matching extra is absent this stays null, so the `?.` writes in the confirm listener
     * are skipped and null is forwarded.
     */
    var setbean: LoginSetPreferenceBean? = null

    override fun initView() {
        // The same keys `"setbean"` and `"bean"` are used when passing both objects on to the next
        // screen.
        setbean = intent.getParcelableExtra("setbean")
        bean = intent.getParcelableExtra("bean")
    }

    override fun provideContentViewId(): Int {
        return R.layout.activity_login_property_two
    }

    override fun initData() {
        // Preselecting these views keeps the UI in step with the default `"1"` values before any
        // tap.
        findViewById<TextView>(R.id.login_two_top_left).isSelected = true
        findViewById<TextView>(R.id.login_two_bottom_left_top).isSelected = true
    }

    override fun initListener() {
        findViewById<TextView>(R.id.login_two_btn).setOnClickListener {
            // The choices reach the next screen only through `setbean`; the two fields themselves
            // are not sent as extras.
            setbean?.jobStatusOptions = jobStatusOptions
            setbean?.positionTypeOptions = positionTypeOptions

            val intent = Intent(this@LoginPropertyTwoActivity, LoginPropertyThreeActivity::class.java)
            intent.putExtra("set", "update")
            intent.putExtra("bean", bean)
            intent.putExtra("setbean", setbean)
            startActivity(intent)
            // Finishing removes this step from the back stack, so pressing back on the next screen
            // does not return here.
            finish()
        }
        findViewById<TextView>(R.id.login_two_top_left).setOnClickListener {
            jobStatusOptions = "1"
            findViewById<TextView>(R.id.login_two_top_left).isSelected = true
            findViewById<TextView>(R.id.login_two_top_right).isSelected = false

        }
        findViewById<TextView>(R.id.login_two_top_right).setOnClickListener {
            jobStatusOptions = "2"
            findViewById<TextView>(R.id.login_two_top_left).isSelected = false
            findViewById<TextView>(R.id.login_two_top_right).isSelected = true
        }
        findViewById<TextView>(R.id.login_two_bottom_left_top).setOnClickListener {
            positionTypeOptions = "1"
            // Clearing all four first and then selecting the tapped view keeps exactly one bottom
            // option highlighted.
            setSelector()
            findViewById<TextView>(R.id.login_two_bottom_left_top).isSelected = true
        }
        findViewById<TextView>(R.id.login_two_bottom_right_top).setOnClickListener {
            positionTypeOptions = "2"
            setSelector()
            findViewById<TextView>(R.id.login_two_bottom_right_top).isSelected = true
        }
        findViewById<TextView>(R.id.login_two_bottom_left_bottom).setOnClickListener {
            positionTypeOptions = "3"
            setSelector()
            findViewById<TextView>(R.id.login_two_bottom_left_bottom).isSelected = true
        }
        findViewById<TextView>(R.id.login_two_bottom_right_bottom).setOnClickListener {
            positionTypeOptions = "4"
            setSelector()
            findViewById<TextView>(R.id.login_two_bottom_right_bottom).isSelected = true
        }
    }

    /**
     * Clears every bottom option; callers must then select the chosen view, otherwise none appears
     * selected.
     */
    fun setSelector() {
        findViewById<TextView>(R.id.login_two_bottom_left_top).isSelected = false
        findViewById<TextView>(R.id.login_two_bottom_right_top).isSelected = false
        findViewById<TextView>(R.id.login_two_bottom_left_bottom).isSelected = false
        findViewById<TextView>(R.id.login_two_bottom_right_bottom).isSelected = false
    }
}
