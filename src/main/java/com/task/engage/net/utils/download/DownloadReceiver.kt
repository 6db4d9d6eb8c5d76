package com.task.engage.net.utils.download

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * When a system download of an apk completes, opens the installer for it.
 */
class DownloadReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (DownloadManager.ACTION_DOWNLOAD_COMPLETE != intent.action) return
        val id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L)
        if (id == -1L) return
        val manager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager? ?: return
        val uri = manager.getUriForDownloadedFile(id) ?: return
        val type = manager.getMimeTypeForDownloadedFile(id)
        if (type != APK_TYPE) return
        val install = Intent(Intent.ACTION_VIEW)
        install.setDataAndType(uri, type)
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        context.startActivity(install)
    }

    companion object {
        private const val APK_TYPE = "application/vnd.android.package-archive"
    }
}
