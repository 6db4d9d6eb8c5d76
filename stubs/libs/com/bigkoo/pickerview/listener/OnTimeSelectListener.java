// Small working replacement for Android-PickerView's listener.OnTimeSelectListener: receives the
// confirmed date and the View that was given to TimePickerView.show(View).
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
