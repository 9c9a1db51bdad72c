package me.lanrolor.finaly.app;

import android.app.Activity;
import android.view.View;

/**
 * The settings toolbar's back arrow: leaves the screen.
 */
class SettingBackListener implements View.OnClickListener {
    final Activity activity;

    SettingBackListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
