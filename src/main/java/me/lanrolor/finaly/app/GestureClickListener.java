package me.lanrolor.finaly.app;

import android.app.Activity;
import android.content.Intent;
import android.preference.Preference;

/**
 * "手势密码": opens the guide that sets the gesture password up or turns it off.
 */
class GestureClickListener implements Preference.OnPreferenceClickListener {
    final Activity activity;

    GestureClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        activity.startActivity(new Intent(activity, GuideGesturePasswordActivity.class));
        return true;
    }
}
