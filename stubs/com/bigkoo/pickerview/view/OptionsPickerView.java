// A replacement of Android-PickerView's two-level options picker (com.bigkoo.pickerview.view.OptionsPickerView):
// a dialog with the caller's layout (handed to its CustomListener) above two pickers, the first level and the
// options under the chosen first; returnData() hands the chosen positions to the OnOptionsSelectListener.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.List;

public class OptionsPickerView<T> {
    private final Dialog dialog;
    private final OnOptionsSelectListener listener;
    private final NumberPicker first;
    private final NumberPicker second;
    private final View root;
    private List<T> options1;
    private List<List<T>> options2;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, int layoutRes, CustomListener customListener) {
        this.listener = listener;
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        // In Android-PickerView a custom layout must itself hold the wheels; here the two pickers
        // are added below whatever the layout holds.
        if (layoutRes != 0) {
            View custom = LayoutInflater.from(context).inflate(layoutRes, column, false);
            column.addView(custom);
            if (customListener != null) customListener.customLayout(custom);
        }
        LinearLayout row = new LinearLayout(context);
        first = new NumberPicker(context);
        second = new NumberPicker(context);
        row.addView(first, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        row.addView(second, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        column.addView(row);
        root = column;
        dialog = new Dialog(context);
        dialog.setContentView(column);
        first.setOnValueChangedListener((picker, oldVal, newVal) -> fillSecond(newVal));
    }

    public void setPicker(List<T> options1, List<List<T>> options2) {
        this.options1 = options1;
        this.options2 = options2;
        first.setDisplayedValues(null);
        first.setMinValue(0);
        first.setMaxValue(Math.max(0, options1.size() - 1));
        first.setDisplayedValues(names(options1));
        fillSecond(0);
    }

    private void fillSecond(int position) {
        List<T> items = options2 != null && position < options2.size() ? options2.get(position) : null;
        second.setDisplayedValues(null);
        second.setMinValue(0);
        second.setMaxValue(items == null ? 0 : Math.max(0, items.size() - 1));
        second.setDisplayedValues(items == null ? null : names(items));
        second.setValue(0);
    }

    private static String[] names(List<?> items) {
        if (items.isEmpty()) return null;
        String[] names = new String[items.size()];
        for (int i = 0; i < names.length; i++) names[i] = String.valueOf(items.get(i));
        return names;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void returnData() {
        if (listener != null) listener.onOptionsSelect(first.getValue(), second.getValue(), 0, root);
    }
}
