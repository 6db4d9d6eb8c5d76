// Small working replacement for Android-PickerView's view.OptionsPickerView<T>: setPicker(List)
// sets the options (shown by toString()); show(View) opens a framework AlertDialog with a
// NumberPicker over them; its positive button hands the picked index (options2 and options3 are 0:
// the app uses one column) and the View given to show() to the OnOptionsSelectListener.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> {
    private final Context context;
    private final OnOptionsSelectListener listener;
    private final OnOptionsSelectChangeListener changeListener;
    private final String title;
    private final String submitText;
    private final String cancelText;
    private final int firstOption;
    private final boolean cyclic;
    private final boolean outSideCancelable;
    private List<T> items = new ArrayList<T>();
    private int selected;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener,
                             OnOptionsSelectChangeListener changeListener, String title,
                             String submitText, String cancelText, int firstOption,
                             boolean cyclic, boolean outSideCancelable) {
        this.context = context;
        this.listener = listener;
        this.changeListener = changeListener;
        this.title = title;
        this.submitText = submitText;
        this.cancelText = cancelText;
        this.firstOption = firstOption;
        this.cyclic = cyclic;
        this.outSideCancelable = outSideCancelable;
    }

    /** New options; the selection goes back to the builder's first option. */
    public void setPicker(List<T> options) {
        items = options != null ? options : new ArrayList<T>();
        selected = firstOption;
    }

    public void show(final View v) {
        final NumberPicker picker = new NumberPicker(context);
        final int count = items.size();
        if (count > 0) {
            String[] shown = new String[count];
            for (int i = 0; i < count; i++) {
                shown[i] = String.valueOf(items.get(i));
            }
            picker.setMinValue(0);
            picker.setMaxValue(count - 1);
            picker.setDisplayedValues(shown);
            picker.setValue(Math.max(0, Math.min(selected, count - 1)));
            picker.setWrapSelectorWheel(cyclic);
        }
        if (changeListener != null) {
            picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker p, int oldVal, int newVal) {
                    changeListener.onOptionsSelectChanged(newVal, 0, 0);
                }
            });
        }
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(picker)
                .setPositiveButton(submitText != null ? submitText : context.getString(android.R.string.ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface d, int which) {
                                if (count > 0) {
                                    selected = picker.getValue();
                                    listener.onOptionsSelect(selected, 0, 0, v);
                                }
                            }
                        })
                .setNegativeButton(cancelText != null ? cancelText : context.getString(android.R.string.cancel), null)
                .create();
        dialog.setCanceledOnTouchOutside(outSideCancelable);
        dialog.show();
    }
}
