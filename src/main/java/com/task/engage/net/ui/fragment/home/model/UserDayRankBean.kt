package com.task.engage.net.ui.fragment.home.model

/**
 * One entry of the daily user ranking; the app reads no field of it.
 */
class UserDayRankBean
