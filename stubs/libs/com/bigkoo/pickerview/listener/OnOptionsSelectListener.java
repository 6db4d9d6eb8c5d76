// Small working replacement for Android-PickerView's listener.OnOptionsSelectListener: receives the
// confirmed option indexes and the View that was given to OptionsPickerView.show(View).
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
