/*
 * Routes each launch without any layout of its own. A first launch goes to the welcome screen,
 * then the gesture unlock screen if a gesture password is enabled, otherwise the main screen. The
 * activity then finishes, so it leaves no entry in the back stack.
 */
package me.lanrolor.finaly.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class InitActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication application = MyApplication.getInstance();
        Intent intent = new Intent();
        if (application.getPrefs().isFirstLaunch()) {
            // If this is the app first open,go to WelcomeActivity
            intent.setClass(InitActivity.this,WelcomeActivity.class);
            // The first-launch flag is cleared before the welcome screen starts, so the next
            // launch skips it even if the welcome screen was left early.
            application.getPrefs().setFirstLaunch(false);
        } else if (MyApplication.getInstance().getPrefs().isGesturePasswordEnabled()) {
            // Go to UnlockGesturePasswordActivity
            intent.setClass(InitActivity.this,UnlockGesturePasswordActivity.class);
        } else {
            // Go to MainActivity
            intent.setClass(InitActivity.this,MainActivity.class);
        }
        startActivity(intent);
        this.finish();
    }

}
