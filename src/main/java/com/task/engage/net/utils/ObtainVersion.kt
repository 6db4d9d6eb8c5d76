package com.task.engage.net.utils

import android.content.Context
import android.content.pm.PackageManager

object ObtainVersion {
    /**
     * The app's versionName from the package manager, or "" when it can't be read.
     */
    @JvmStatic
    fun getVersionName(context: Context?): String {
        if (context == null) return ""
        return try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        } catch (e: PackageManager.NameNotFoundException) {
            ""
        }
    }
}
