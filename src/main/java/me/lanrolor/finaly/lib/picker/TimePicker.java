/*
 * Inflates a layout with two NumberPickers, hours 0 to 23 and minutes 0 to 59. Both show two
 * digits and start at the current time. getTime joins the two values as zero-padded HH:mm.
 */
package me.lanrolor.finaly.lib.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Locale;

import me.lanrolor.finaly.app.R;

/**
 * Time picker of two wheels (hour of day, minute), starting at the current time.
 */
public class TimePicker extends LinearLayout {
    private NumberPicker hourPicker;
    private NumberPicker minutePicker;

    public TimePicker(Context context) {
        this(context, null);
    }

    public TimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.picker_time_layout, this, true);
        hourPicker = (NumberPicker) findViewById(R.id.hour_picker);
        minutePicker = (NumberPicker) findViewById(R.id.minute_picker);

        // The shared formatter pads to two digits, e.g. 7 -> "07". Locale.US keeps ASCII digits
        // whatever the device locale.
        NumberPicker.Formatter twoDigits = new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.US, "%02d", value);
            }
        };
        Calendar now = Calendar.getInstance();
        hourPicker.setMinValue(0);
        hourPicker.setMaxValue(23);
        hourPicker.setFormatter(twoDigits);
        // HOUR_OF_DAY is the 24-hour value 0 to 23, which matches this wheel's range; HOUR would
        // only give 0 to 11.
        hourPicker.setValue(now.get(Calendar.HOUR_OF_DAY));
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(59);
        minutePicker.setFormatter(twoDigits);
        minutePicker.setValue(now.get(Calendar.MINUTE));
    }

    /** The picked time as HH:mm. */
    public String getTime() {
        // For example, hour 9 and minute 5 give "09:05".
        return String.format(Locale.US, "%02d:%02d", getHourOfDay(), getMinute());
    }

    public int getHourOfDay() {
        return hourPicker.getValue();
    }

    public int getMinute() {
        return minutePicker.getValue();
    }
}
