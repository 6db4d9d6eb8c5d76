package com.task.engage.net.ui.activity.withdrawal_info

/**
 * Reply body of its API call; the app reads no field of it.
 */
class WithdrawalInfoBean
