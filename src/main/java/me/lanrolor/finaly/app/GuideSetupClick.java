package me.lanrolor.finaly.app;

import android.content.Intent;
import android.view.View;

/**
 * Opens the screen that records a new gesture password, in place of the guide.
 */
class GuideSetupClick implements View.OnClickListener {
    final GuideGesturePasswordActivity activity;

    GuideSetupClick(GuideGesturePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, CreateGesturePasswordActivity.class));
        activity.finish();
    }
}
