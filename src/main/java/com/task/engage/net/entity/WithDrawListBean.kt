package com.task.engage.net.entity

/**
 * Reply body of its API call; the app reads no field of it.
 */
class WithDrawListBean
