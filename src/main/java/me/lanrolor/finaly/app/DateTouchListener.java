package me.lanrolor.finaly.app;

import android.view.MotionEvent;
import android.view.View;

import me.lanrolor.finaly.widget.SingleDatePickerDialog;

/**
 * A tap on the date field opens the date dialog instead of any keyboard; the picked date comes
 * back through the "ADD_DATE_STRING" broadcast.
 */
class DateTouchListener implements View.OnTouchListener {
    final AddActivity activity;

    DateTouchListener(AddActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP)
            new SingleDatePickerDialog(activity).show();
        return true;
    }
}
