// A replacement of the vendored (AndroidPicker-style) TimePicker (com.fourmob.datetimepicker.date.TimePicker):
// a dialog with hour and minute pickers within the range start..end, starting at the selected time; OK hands the
// chosen hour and minute, as two-digit strings, to the OnTimePickListener. The mode argument and the wheel/line
// look settings change nothing here.
package com.fourmob.datetimepicker.date;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Locale;

public class TimePicker {

    public interface OnTimePickListener {
        void onTimePicked(String hour, String minute);
    }

    private final Activity activity;
    private int startHour = 0, startMinute = 0, endHour = 23, endMinute = 59;
    private int selectedHour, selectedMinute;
    private OnTimePickListener onTimePickListener;

    public TimePicker(Activity activity, int mode) {
        this.activity = activity;
    }

    public void setRangeStart(int hour, int minute) {
        startHour = hour;
        startMinute = minute;
    }

    public void setRangeEnd(int hour, int minute) {
        endHour = hour;
        endMinute = minute;
    }

    public void setSelectedHour(String hour) {
        selectedHour = Integer.parseInt(hour.trim());
    }

    public void setSelectedMinute(String minute) {
        selectedMinute = Integer.parseInt(minute.trim());
    }

    // the wheel look (mode, wheel mode, lines) has no counterpart in this plain dialog
    public void setWheelModeEnable(boolean enable) {
    }

    public void setTopLineVisible(boolean visible) {
    }

    public void setLineVisible(boolean visible) {
    }

    public void setOnTimePickListener(OnTimePickListener listener) {
        onTimePickListener = listener;
    }

    public void show() {
        final NumberPicker hours = new NumberPicker(activity);
        hours.setMinValue(startHour);
        hours.setMaxValue(endHour);
        hours.setValue(Math.max(startHour, Math.min(endHour, selectedHour)));
        final NumberPicker minutes = new NumberPicker(activity);
        minutes.setMinValue(0);
        minutes.setMaxValue(59);
        minutes.setValue(Math.max(0, Math.min(59, selectedMinute)));
        LinearLayout row = new LinearLayout(activity);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.addView(hours, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        row.addView(minutes, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        new AlertDialog.Builder(activity)
                .setView(row)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    int hour = hours.getValue();
                    int minute = minutes.getValue();
                    // keep the chosen time inside the range
                    if (hour == startHour && minute < startMinute) minute = startMinute;
                    if (hour == endHour && minute > endMinute) minute = endMinute;
                    if (onTimePickListener != null) {
                        onTimePickListener.onTimePicked(String.format(Locale.US, "%02d", hour),
                                String.format(Locale.US, "%02d", minute));
                    }
                })
                .show();
    }
}
