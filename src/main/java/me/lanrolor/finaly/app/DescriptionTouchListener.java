package me.lanrolor.finaly.app;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * The note is typed on the soft keyboard: a tap on the note field hides the custom keyboard and
 * shows the soft one. When the note field loses focus (e.g. the amount is tapped), the soft
 * keyboard goes and the custom keyboard comes back.
 */
class DescriptionTouchListener implements View.OnTouchListener, View.OnFocusChangeListener {
    final AddActivity activity;

    DescriptionTouchListener(AddActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            activity.findViewById(R.id.custom_keyboard).setVisibility(View.GONE);
            v.setOnFocusChangeListener(this);
            v.requestFocus();
            inputMethodManager().showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
        }
        // The field itself still handles the touch, placing the cursor.
        return false;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            inputMethodManager().hideSoftInputFromWindow(v.getWindowToken(), 0);
            activity.findViewById(R.id.custom_keyboard).setVisibility(View.VISIBLE);
        }
    }

    private InputMethodManager inputMethodManager() {
        return (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
