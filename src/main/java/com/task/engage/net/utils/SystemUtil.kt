package com.task.engage.net.utils

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.support.v4.content.ContextCompat
import android.telephony.TelephonyManager

object SystemUtil {
    /**
     * The device id of the first SIM slot, or "" without READ_PHONE_STATE or when there is none.
     */
    @JvmStatic
    @SuppressLint("MissingPermission", "HardwareIds")
    fun getIMEI(context: Context): String {
        val tm = telephony(context) ?: return ""
        return try {
            tm.deviceId ?: ""
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * The device id of the second SIM slot (API 23 and up), or "" when it can't be had.
     */
    @JvmStatic
    @SuppressLint("MissingPermission", "HardwareIds")
    fun getIMEITwo(context: Context): String {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return ""
        val tm = telephony(context) ?: return ""
        return try {
            tm.getDeviceId(1) ?: ""
        } catch (e: Exception) {
            ""
        }
    }

    private fun telephony(context: Context): TelephonyManager? {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return null
        }
        return context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
    }
}
