/*
 * Checks run on the UI thread and stop at the first failing one with a dialog message; only after
 * that does a non-cancelable progress dialog open and the cloud call start. The login and sign-up
 * callbacks both go to onLoggedIn. It either reports the error, starts the paged record download
 * through the activity's queryPage, or posts message 0 with the success text to the activity's
 * handler.
 */
package me.lanrolor.finaly.app;

import android.app.ProgressDialog;
import android.view.View;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.LogInCallback;
import com.avos.avoscloud.SignUpCallback;

/**
 * The login / register button: checks the fields, then logs in or signs up through the cloud
 * service; on a first login (firstLoginFlag 1) the user's cloud records are fetched from page 0.
 */
class LoginButtonClickListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginButtonClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The account is trimmed but the password is not, so spaces in a password count.
        String account = activity.accountInput.getText().toString().trim();
        String password = activity.passwordInput.getText().toString();
        if (activity.isLoginMode) {
            // Checked before any network call, so a blank field never reaches the server.
            if (account.equals("") || password.equals("")) {
                activity.showMessage("账号和密码不能为空");
                return;
            }
            showProgress("正在登录...");
            AVUser.logInInBackground(account, password, new LogInCallback<AVUser>() {
                @Override
                public void done(AVUser user, AVException e) {
                    onLoggedIn(user, e, "登录成功");
                }
            });
        } else {
            String email = activity.emailInput.getText().toString().trim();
            String repeatPassword = activity.repeatPasswordInput.getText().toString();
            // Sign-up needs all four fields, and the password must match its repeat exactly.
            if (account.equals("") || email.equals("") || password.equals("") || repeatPassword.equals("")) {
                activity.showMessage("请填写完整的注册信息");
                return;
            }
            if (!password.equals(repeatPassword)) {
                activity.showMessage("两次输入的密码不一致");
                return;
            }
            showProgress("正在注册...");
            // Final so the sign-up callback, which reports only an exception, can pass this same
            // user on to onLoggedIn.
            final AVUser user = new AVUser();
            user.setUsername(account);
            user.setPassword(password);
            user.setEmail(email);
            user.signUpInBackground(new SignUpCallback() {
                @Override
                public void done(AVException e) {
                    onLoggedIn(user, e, "注册成功");
                }
            });
        }
    }

    private void showProgress(String message) {
        // Replaces the activity's dialog field each time, because onLoggedIn and the handler
        // dismiss whatever dialog that field holds.
        activity.progressDialog = new ProgressDialog(activity);
        activity.progressDialog.setMessage(message);
        activity.progressDialog.setCancelable(false);
        activity.progressDialog.show();
    }

    private void onLoggedIn(AVUser user, AVException e, String doneMessage) {
        // On failure the dialog closes and the server's message is shown; the screen stays open
        // for another try.
        if (e != null) {
            activity.progressDialog.dismiss();
            activity.showMessage(e.getMessage());
        } else if (activity.firstLoginFlag == 1) {
            // The dialog stays up with new text while queryPage fetches the records; it is not
            // dismissed here.
            activity.progressDialog.setMessage("正在同步云端记录...");
            AVQuery<AVObject> query = new AVQuery<AVObject>("Record");
            // Fetches only records whose user field points at this user, starting at page 0 with
            // the flag set to true.
            query.whereEqualTo("user", user);
            activity.queryPage(query, user, 0, true);
        } else {
            // obtainMessage stores doneMessage in msg.obj, where the handler reads it, and
            // sendToTarget posts the message.
            activity.handler.obtainMessage(0, doneMessage).sendToTarget();
        }
    }
}
