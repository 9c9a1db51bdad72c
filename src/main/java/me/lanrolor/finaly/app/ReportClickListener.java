/*
 * Builds a mailto intent with no recipient and a subject made of the app name plus a feedback
 * word, then lets the user pick a mail app to write it.
 */
package me.lanrolor.finaly.app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

import me.lanrolor.finaly.util.ToastUtil;

/**
 * "反馈": opens a mail app with a feedback mail to write.
 */
class ReportClickListener implements Preference.OnPreferenceClickListener {
    final Activity activity;

    ReportClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        mail.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name) + " 反馈");
        // A device with no app for mailto links throws ActivityNotFoundException; the toast is
        // shown in place of a crash.
        try {
            activity.startActivity(mail);
        } catch (ActivityNotFoundException e) {
            ToastUtil.show(activity, "没有找到可以发送邮件的应用");
        }
        // True marks the click as handled either way.
        return true;
    }
}
