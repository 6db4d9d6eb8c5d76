/*
 * Fills the shared about layout with the title "关于" and the version name, and closes on the back
 * button.
 */
package com.task.engage.net.ui.activity.about

import android.view.View
import android.widget.TextView
import com.task.engage.R
import com.task.engage.net.ui.base.BaseActivity
import com.task.engage.net.utils.ObtainVersion

/**
 * About the app: its name and version.
 */
class AboutActivity : BaseActivity() {

    override fun provideContentViewId(): Int {
        return R.layout.activity_about
    }

    override fun initView() {
        findViewById<TextView>(R.id.base_title)?.text = "关于"
    }

    override fun initData() {
        // ObtainVersion reads the version name, which is shown after the "版本 " prefix.
        findViewById<TextView>(R.id.about_version)?.text = "版本 " + ObtainVersion.getVersionName(this)
    }

    override fun initListener() {
        findViewById<View>(R.id.base_back)?.setOnClickListener { finish() }
    }
}
