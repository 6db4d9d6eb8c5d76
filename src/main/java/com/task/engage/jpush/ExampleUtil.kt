package com.task.engage.jpush

object ExampleUtil {
    /**
     * True for null, empty or blank text.
     */
    @JvmStatic
    fun isEmpty(s: String?): Boolean {
        return s == null || s.trim().isEmpty()
    }
}
