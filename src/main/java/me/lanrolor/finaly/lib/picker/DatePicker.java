/*
 * Inflates a layout with three NumberPickers and gives them their ranges: year 1970 to 2100, month
 * 1 to 12, day 1 to the month's length. All three start at today. A change on the year or month
 * wheel reruns updateDayRange, which resets the day wheel's maximum. getDate combines the three
 * values into a java.sql.Date at midnight of that day in the default time zone.
 */
package me.lanrolor.finaly.lib.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.sql.Date;
import java.util.Calendar;

import me.lanrolor.finaly.app.R;

/**
 * Date picker of three wheels (year, month, day), starting at today. The day wheel follows the
 * length of the chosen month.
 */
public class DatePicker extends LinearLayout implements NumberPicker.OnValueChangeListener {
    private NumberPicker yearPicker;
    private NumberPicker monthPicker;
    private NumberPicker dayPicker;

    public DatePicker(Context context) {
        this(context, null);
    }

    public DatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.picker_date_layout, this, true);
        yearPicker = (NumberPicker) findViewById(R.id.year_picker);
        monthPicker = (NumberPicker) findViewById(R.id.month_picker);
        dayPicker = (NumberPicker) findViewById(R.id.day_picker);

        Calendar today = Calendar.getInstance();
        yearPicker.setMinValue(1970);
        yearPicker.setMaxValue(2100);
        yearPicker.setValue(today.get(Calendar.YEAR));
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        // Calendar counts months from 0 and the wheel from 1, hence the +1; getMonth() - 1 undoes
        // it wherever a Calendar is set.
        monthPicker.setValue(today.get(Calendar.MONTH) + 1);
        dayPicker.setMinValue(1);
        // The day maximum is set before the day value, so today's day already lies inside the
        // range; NumberPicker clamps values outside its range.
        updateDayRange();
        dayPicker.setValue(today.get(Calendar.DAY_OF_MONTH));
        yearPicker.setOnValueChangedListener(this);
        // The day wheel needs no listener, since a new day never changes the month's length.
        monthPicker.setOnValueChangedListener(this);
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        updateDayRange();
    }

    private void updateDayRange() {
        Calendar month = Calendar.getInstance();
        // clear() drops today's time fields, so only the year, month and day set here count. For
        // February 2024 getActualMaximum gives 29, for February 2023 it gives 28.
        month.clear();
        month.set(getYear(), getMonth() - 1, 1);
        dayPicker.setMaxValue(month.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    /** The picked date; its toString() is yyyy-MM-dd. */
    public Date getDate() {
        Calendar date = Calendar.getInstance();
        // After clear() the time is 00:00:00.000 in the default time zone, so the millis are that
        // local midnight.
        date.clear();
        date.set(getYear(), getMonth() - 1, dayPicker.getValue());
        return new Date(date.getTimeInMillis());
    }

    public int getYear() {
        return yearPicker.getValue();
    }

    /** The picked month, 1 (January) to 12. */
    public int getMonth() {
        return monthPicker.getValue();
    }
}
