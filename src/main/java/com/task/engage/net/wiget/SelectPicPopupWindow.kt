package com.task.engage.net.wiget

import android.widget.PopupWindow

/**
 * A popup window for picking a picture; the home presenter only holds one as a field.
 */
class SelectPicPopupWindow : PopupWindow()
