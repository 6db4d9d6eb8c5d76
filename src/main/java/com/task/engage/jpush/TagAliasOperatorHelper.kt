package com.task.engage.jpush

import android.content.Context
import android.util.Log

/**
 * Handles push alias requests. The push service here offers no alias call, so the alias is kept
 * and logged.
 */
class TagAliasOperatorHelper private constructor() {

    /**
     * One alias request: action 2 sets the alias.
     */
    class TagAliasBean {
        var action: Int = 0
        var alias: String? = null
        var isAliasAction: Boolean = false
    }

    private var alias: String? = null

    fun handleAction(context: Context, sequence: Int, tagAliasBean: TagAliasBean) {
        if (tagAliasBean.isAliasAction && tagAliasBean.action == ACTION_SET) {
            alias = tagAliasBean.alias
        }
        Log.i(TAG, "action ${tagAliasBean.action}, sequence $sequence, alias ${tagAliasBean.alias}")
    }

    companion object {
        private const val TAG = "TagAliasOperatorHelper"
        const val ACTION_SET = 2

        @JvmStatic
        var sequence: Int = 0

        private val helper = TagAliasOperatorHelper()

        @JvmStatic
        fun getInstance(): TagAliasOperatorHelper = helper
    }
}
