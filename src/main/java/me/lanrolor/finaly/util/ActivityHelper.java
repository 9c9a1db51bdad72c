package me.lanrolor.finaly.util;

import android.app.Activity;

/**
 * Helper that a screen creates for itself (LoginActivity); nothing in this version calls on it.
 */
public class ActivityHelper {
    private final Activity activity;

    public ActivityHelper(Activity activity) {
        this.activity = activity;
    }
}
