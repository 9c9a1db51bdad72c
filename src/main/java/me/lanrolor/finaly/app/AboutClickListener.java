/*
 * Builds a fresh dialog on every tap, reading the version name from the package manager at that
 * moment and joining it with the app name resource to make the title and text.
 */
package me.lanrolor.finaly.app;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.preference.Preference;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * "关于": a dialog with the app's name, version and what it does.
 */
class AboutClickListener implements Preference.OnPreferenceClickListener {
    final Activity activity;

    AboutClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Starts empty so that the dialog still opens if the package lookup throws; it then shows
        // "版本 " with no number.
        String versionName = "";
        try {
            versionName = activity.getPackageManager()
                    .getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        new MaterialDialog.Builder(activity)
                .title("关于" + activity.getString(R.string.app_name))
                .content("版本 " + versionName + "\n按周记录每天的收入和支出，对照每周预算(月预算/4)。")
                .positiveText("确定")
                .show();
        // Returning true tells the preference framework that the click was handled.
        return true;
    }
}
