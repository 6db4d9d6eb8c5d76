package com.task.engage.net.ui.fragment.home.model

// A recommended category tab (id, icon, title): the same fields as HomeRecBean, so it is that class.
typealias RecBean = HomeRecBean
