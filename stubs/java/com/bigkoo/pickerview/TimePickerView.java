/*
 * Stand-in for the (customised) Android-PickerView 2.x library: a small replacement with only the
 * members this app calls. A dialog with a DatePicker that hands the chosen day to a listener.
 */
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView extends BasePickerView {

    /** What the picker chooses. */
    public enum Type {
        /** A day: year, month and day. */
        YEAR_MONTH_DAY
    }

    private final DatePicker datePicker;
    private OnTimeSelectListener timeSelectListener;

    public TimePickerView(Context context, Type type) {
        super(context);
        datePicker = new DatePicker(context);
        contentContainer.addView(datePicker, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** Only days from January 1 of startYear to December 31 of endYear can be chosen. */
    public void setRange(int startYear, int endYear) {
        Calendar start = Calendar.getInstance();
        start.clear();
        start.set(startYear, Calendar.JANUARY, 1);
        Calendar end = Calendar.getInstance();
        end.clear();
        end.set(endYear, Calendar.DECEMBER, 31, 23, 59, 59);
        Calendar lowest = Calendar.getInstance();
        lowest.clear();
        lowest.set(1900, Calendar.JANUARY, 1);
        // Widen first, so the new end is never set below the old start.
        datePicker.setMinDate(lowest.getTimeInMillis());
        datePicker.setMaxDate(end.getTimeInMillis());
        datePicker.setMinDate(start.getTimeInMillis());
    }

    /** The day the picker opens on (kept inside the range). */
    public void setTime(Date date) {
        Calendar calendar = Calendar.getInstance();
        if (date != null) {
            calendar.setTime(date);
        }
        long millis = Math.max(datePicker.getMinDate(), Math.min(calendar.getTimeInMillis(), datePicker.getMaxDate()));
        calendar.setTimeInMillis(millis);
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
    }

    /** The date picker's wheels stop at the range's ends, so there is nothing to wrap around. */
    public void setCyclic(boolean cyclic) {
    }

    public void setOnTimeSelectListener(OnTimeSelectListener timeSelectListener) {
        this.timeSelectListener = timeSelectListener;
    }

    @Override
    protected void onSubmit() {
        if (timeSelectListener != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
            timeSelectListener.onTimeSelect(calendar.getTime());
        }
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }
}
