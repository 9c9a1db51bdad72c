package me.lanrolor.finaly.app;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import me.lanrolor.finaly.util.ToastUtil;

/**
 * Ends LoginActivity's work once the user is logged in (and, on a first login, the cloud records
 * are saved): closes the progress dialog, shows the message in msg.obj and leaves the screen.
 */
class LoginHandler extends Handler {
    final LoginActivity activity;

    LoginHandler(LoginActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        ToastUtil.show(activity, (String) msg.obj);
        activity.finish();
    }
}
