package com.task.engage.net.utils

import android.app.Dialog
import android.content.Context
import android.widget.TextView
import com.task.engage.R

/**
 * Asks whether to leave the app; shows itself. The caller sets what close_on does; the other
 * button only closes the dialog.
 */
class CloseAppDialog(context: Context) : Dialog(context, R.style.progress_dialog) {
    init {
        setContentView(R.layout.dialog_close_app)
        setCanceledOnTouchOutside(true)
        findViewById<TextView>(R.id.close_cancel)?.setOnClickListener { dismiss() }
        show()
    }
}
