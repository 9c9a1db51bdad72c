/*
 * Shows the close button when the gesture password is enabled and the setup button when it is not,
 * so exactly one is visible. Both buttons get click handlers built with this activity. The
 * settings come from the application's shared preferences.
 */
package me.lanrolor.finaly.app;

import android.os.Bundle;
import android.widget.Button;

import me.lanrolor.finaly.lib.swipebacklayout.SwipeBackActivity;
import me.lanrolor.finaly.util.SharedPrefs;

public class GuideGesturePasswordActivity extends SwipeBackActivity {

    private SharedPrefs gestureSettings;
    private Button closeButton, guideButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.gesturepassword_guide);

        gestureSettings = MyApplication.getInstance().getPrefs();

        closeButton = (Button)findViewById(R.id.close_gesturepwd);
        guideButton = (Button)findViewById(R.id.gesturepwd_guide_btn);
        // Reads the flag through MyApplication again rather than through gestureSettings. Both
        // come from the same getPrefs call.
        if(MyApplication.getInstance().getPrefs().isGesturePasswordEnabled()){
            closeButton.setVisibility(Button.VISIBLE);
            guideButton.setVisibility(Button.GONE);
        }else {
            closeButton.setVisibility(Button.GONE);
            guideButton.setVisibility(Button.VISIBLE);
        }

        closeButton.setOnClickListener(new GuideCloseClick(GuideGesturePasswordActivity.this));
        guideButton.setOnClickListener(new GuideSetupClick(GuideGesturePasswordActivity.this));
    }

}
