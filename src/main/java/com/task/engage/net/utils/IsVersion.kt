package com.task.engage.net.utils

object IsVersion {
    /**
     * Compares the installed version with the latest one, dotted part by part as numbers ("1.10"
     * is newer than "1.9"; a missing or non-numeric part counts as 0): 1 if latest is newer (an
     * update is due), -1 if it is older, 0 if equal.
     */
    @JvmStatic
    fun compareVersion(current: String, latest: String): Int {
        val parts1 = latest.trim().split(".")
        val parts2 = current.trim().split(".")
        for (i in 0 until maxOf(parts1.size, parts2.size)) {
            val n1 = parts1.getOrNull(i)?.trim()?.toIntOrNull() ?: 0
            val n2 = parts2.getOrNull(i)?.trim()?.toIntOrNull() ?: 0
            if (n1 != n2) {
                return if (n1 > n2) 1 else -1
            }
        }
        return 0
    }
}
