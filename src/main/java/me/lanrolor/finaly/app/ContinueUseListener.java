package me.lanrolor.finaly.app;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

/**
 * "继续使用" in the reward dialog: returns the saved record's result and closes the add screen.
 */
class ContinueUseListener implements DialogInterface.OnClickListener {
    final AddActivity activity;
    final Intent intent;

    ContinueUseListener(AddActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
