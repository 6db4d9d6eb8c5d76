package com.task.engage.net.ui.fragment.home.model

/**
 * The home configuration (reply of getIndex), one value per section of the home list.
 */
class IndexBean(
    var userAccount: Any?,
    var doing: Any?,
    var recommend: Any?,
    var welfare: Any?,
    var allin: Any?,
    var ranking: Any?
)
