package com.task.engage.net.utils

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.TextView
import com.task.engage.R

/**
 * A loading dialog with the text; the caller shows it.
 */
fun loadDialog(context: Context, text: String, cancelable: Boolean): Dialog {
    val dialog = createDialog(context, R.layout.dialog_load, cancelable)
    dialog.findViewById<TextView>(R.id.dialog_load_text)?.text = text
    return dialog
}

/**
 * Asks to confirm the Alipay account; shows itself. The caller sets what dialog_save does.
 */
fun Context.aliPaySelectDialog(): Dialog = showSelectDialog(this, "请确认支付宝账号和真实姓名填写无误", true)

/**
 * A dialog with the text, a cancel button and dialog_save, whose text and action the caller
 * sets; shows itself. Null when the activity is finishing.
 */
fun selectDialog(activity: Activity, text: String, cancelable: Boolean): Dialog? {
    if (activity.isFinishing) return null
    return showSelectDialog(activity, text, cancelable)
}

private fun showSelectDialog(context: Context, text: String, cancelable: Boolean): Dialog {
    val dialog = createDialog(context, R.layout.dialog_select, cancelable)
    dialog.findViewById<TextView>(R.id.dialog_text)?.text = text
    dialog.findViewById<TextView>(R.id.dialog_cancel)?.setOnClickListener { dialog.dismiss() }
    dialog.show()
    return dialog
}

/**
 * A prompt with the text and an OK button that closes it; shows itself. Null when the activity
 * is finishing.
 */
fun TsDialog(activity: Activity, text: String, cancelable: Boolean): Dialog? {
    if (activity.isFinishing) return null
    val dialog = createDialog(activity, R.layout.dialog_ts, cancelable)
    dialog.findViewById<TextView>(R.id.dialog_text)?.text = text
    dialog.findViewById<View>(R.id.dialog_ok)?.setOnClickListener { dialog.dismiss() }
    dialog.show()
    return dialog
}

private fun createDialog(context: Context, layout: Int, cancelable: Boolean): Dialog {
    val dialog = Dialog(context, R.style.progress_dialog)
    dialog.setContentView(layout)
    dialog.setCancelable(cancelable)
    dialog.setCanceledOnTouchOutside(false)
    return dialog
}
