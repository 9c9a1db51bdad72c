package me.lanrolor.finaly.widget;

import android.content.Context;
import android.preference.SwitchPreference;
import android.util.AttributeSet;

/**
 * A switch that a click does not flip: its click listener decides and calls setChecked.
 */
public class NoCheckedSwitchPreference extends SwitchPreference {

    public NoCheckedSwitchPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onClick() {
    }
}
