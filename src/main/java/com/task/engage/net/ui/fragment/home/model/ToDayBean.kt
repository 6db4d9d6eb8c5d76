package com.task.engage.net.ui.fragment.home.model

// A job of the job lists: the same fields as HomeToDayBean, so it is that class.
typealias ToDayBean = HomeToDayBean
