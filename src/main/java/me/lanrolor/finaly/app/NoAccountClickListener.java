package me.lanrolor.finaly.app;

import android.view.View;

/**
 * The tip under the login button: switches the form between login and registration.
 */
class NoAccountClickListener implements View.OnClickListener {
    final LoginActivity activity;

    NoAccountClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.isLoginMode) {
            activity.showRegisterForm();
        } else {
            activity.showLoginForm();
        }
    }
}
