package me.lanrolor.finaly.app;

import android.content.DialogInterface;

/**
 * The "确定" button of LoginActivity's message dialog: closes the dialog.
 */
class AlertOkListener implements DialogInterface.OnClickListener {
    final LoginActivity activity;

    AlertOkListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
