// Small working replacement for Android-PickerView's listener.OnOptionsSelectChangeListener: told
// each time the shown selection changes, before it is confirmed.
package com.bigkoo.pickerview.listener;

public interface OnOptionsSelectChangeListener {
    void onOptionsSelectChanged(int options1, int options2, int options3);
}
