/*
 * Activity that, in initView, opens a dialog whose save button dismisses it and finishes the
 * activity.
 */
package com.task.engage.net.ui.activity.sign_in

import android.app.Dialog
import android.widget.TextView

import com.task.engage.R
import com.task.engage.net.ui.base.BaseActivity

class SignInActivity : BaseActivity() {
    override fun provideContentViewId() = R.layout.activity_sign_in

    override fun initView() {
        TsDialog()
    }

    override fun initData() {

    }

    /**
     * Custom dialog box
     */
    fun TsDialog() {
        val dialog = Dialog(this, R.style.progress_dialog)
        dialog.setContentView(R.layout.dialog_signin)
        dialog.setCancelable(true)
        // Back press can cancel the dialog, but a tap outside it cannot.
        dialog.setCanceledOnTouchOutside(false)
        val window = dialog.window
        // A transparent background leaves only the dialog layout itself visible.
        window!!.setBackgroundDrawableResource(android.R.color.transparent)
        val tv: TextView = dialog.findViewById(R.id.dialog_save)
        tv.setOnClickListener {
            dialog.dismiss()
            dialog.cancel()
            // Only this button finishes the activity, because no cancel listener is set on the
            // dialog, so a back-press cancel leaves the activity open.
            finish();
        }
        dialog.show()
    }
}
