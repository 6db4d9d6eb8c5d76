package com.task.engage.net.utils

import android.app.Dialog
import android.content.Context
import android.widget.TextView
import com.task.engage.R

/**
 * The app-update dialog: the release notes, a download button (dialog_btn), the download's
 * progress (dialog_pb, dialog_num) and a close button (dialog_fail); the caller wires the
 * buttons. Unless cancelable, the back key doesn't close it (only the caller's close button
 * does). Shows itself.
 */
class UploadProgress(context: Context, message: String, cancelable: Boolean) : Dialog(context, R.style.progress_dialog) {
    init {
        setContentView(R.layout.dialog_upload_progress)
        findViewById<TextView>(R.id.dialog_message)?.text = message
        setCancelable(cancelable)
        setCanceledOnTouchOutside(false)
        show()
    }
}
