// Small working replacement for the cn.addapp pickers DateTimePicker: a Dialog of NumberPicker wheels
// (year, month, day, hour, minute) held to the given ranges, with "确定" reporting the pick as strings
// (year 4 digits, the others 2 digits) and "取消" closing it.
package cn.addapp.pickers.picker;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import cn.addapp.pickers.common.LineConfig;

import java.util.Calendar;

public class DateTimePicker {
    public interface OnYearMonthDayTimePickListener {
        void onDateTimePicked(String year, String month, String day, String hour, String minute);
    }

    private final Activity activity;
    private int startYear, endYear, startHour, startMinute, endHour = 23, endMinute = 59;
    private int year, month, day, hour, minute;
    private boolean canLinkage, weightEnable, wheelModeEnable;
    private LineConfig lineConfig;
    private OnYearMonthDayTimePickListener listener;

    /**
     * The mode argument is ignored: this stub always shows all five wheels (year, month, day,
     * hour, minute), whereas the library uses the mode to choose which wheels appear.
     */
    public DateTimePicker(Activity activity, int mode) {
        this.activity = activity;
    }

    public void setDateRangeStart(int year, int month, int day) {
        // Only the year is kept and month and day are dropped, so the day wheel always spans the
        // whole month, unlike the library, which holds the wheels to the start date.
        startYear = year;
    }

    public void setDateRangeEnd(int year, int month, int day) {
        endYear = year;
    }

    public void setSelectedItem(int year, int month, int day, int hour, int minute) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.minute = minute;
    }

    public void setTimeRangeStart(int hour, int minute) {
        startHour = hour;
        startMinute = minute;
    }

    public void setTimeRangeEnd(int hour, int minute) {
        endHour = hour;
        endMinute = minute;
    }

    public void setCanLinkage(boolean canLinkage) {
        this.canLinkage = canLinkage;
    }

    public void setWeightEnable(boolean weightEnable) {
        this.weightEnable = weightEnable;
    }

    public void setWheelModeEnable(boolean wheelModeEnable) {
        this.wheelModeEnable = wheelModeEnable;
    }

    public void setLineConfig(LineConfig lineConfig) {
        this.lineConfig = lineConfig;
    }

    public void setOnDateTimePickListener(OnYearMonthDayTimePickListener listener) {
        this.listener = listener;
    }

    public void show() {
        final Dialog dialog = new Dialog(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout wheels = new LinearLayout(activity);
        root.addView(wheels);
        final NumberPicker y = wheel(wheels), mo = wheel(wheels), d = wheel(wheels), h = wheel(wheels), mi = wheel(wheels);
        range(y, startYear, endYear, year);
        range(mo, 1, 12, month);
        range(h, startHour, endHour, hour);
        days(y, mo, d, day);
        minutes(h, mi, minute);
        y.setOnValueChangedListener((p, old, now) -> days(y, mo, d, d.getValue()));
        mo.setOnValueChangedListener((p, old, now) -> days(y, mo, d, d.getValue()));
        h.setOnValueChangedListener((p, old, now) -> minutes(h, mi, mi.getValue()));
        LinearLayout buttons = new LinearLayout(activity);
        root.addView(buttons);
        Button cancel = new Button(activity);
        cancel.setText("取消");
        cancel.setOnClickListener(v -> dialog.dismiss());
        buttons.addView(cancel, cell());
        Button ok = new Button(activity);
        ok.setText("确定");
        ok.setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onDateTimePicked(String.valueOf(y.getValue()), two(mo.getValue()), two(d.getValue()),
                        two(h.getValue()), two(mi.getValue()));
            }
        });
        buttons.addView(ok, cell());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.show();
    }

    private NumberPicker wheel(LinearLayout parent) {
        NumberPicker p = new NumberPicker(activity);
        parent.addView(p, cell());
        return p;
    }

    private static LinearLayout.LayoutParams cell() {
        return new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
    }

    private void days(NumberPicker y, NumberPicker mo, NumberPicker d, int value) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(y.getValue(), mo.getValue() - 1, 1);
        range(d, 1, c.getActualMaximum(Calendar.DAY_OF_MONTH), value);
    }

    private void minutes(NumberPicker h, NumberPicker mi, int value) {
        range(mi, h.getValue() == startHour ? startMinute : 0, h.getValue() == endHour ? endMinute : 59, value);
    }

    private static void range(NumberPicker p, int min, int max, int value) {
        String[] labels = new String[max - min + 1];
        for (int i = 0; i < labels.length; i++) labels[i] = two(min + i);
        p.setDisplayedValues(null);
        p.setMinValue(min);
        p.setMaxValue(max);
        p.setDisplayedValues(labels);
        p.setValue(Math.max(min, Math.min(max, value)));
    }

    private static String two(int v) {
        return v < 10 ? "0" + v : String.valueOf(v);
    }
}
