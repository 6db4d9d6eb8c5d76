package com.task.engage.net.ui.bean

/**
 * Result body of its Retrofit Call; the app reads no field of it.
 */
class WxToken
