package me.lanrolor.finaly.app;

import android.preference.Preference;

import me.lanrolor.finaly.widget.OnTimeSetListener;
import me.lanrolor.finaly.widget.TimePickerDialog;

/**
 * "每日提醒": asks for a time; "open" schedules the daily reminder at it and keeps it in the
 * settings, "close" cancels the reminder. The switch only follows what was chosen.
 */
class NotificationClickListener implements Preference.OnPreferenceClickListener, OnTimeSetListener {
    final SettingActivity activity;
    private TimePickerDialog dialog;

    NotificationClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        dialog = new TimePickerDialog(activity);
        dialog.setListener(this);
        dialog.show();
        return true;
    }

    @Override
    public void onTimeSet(Boolean isOpen, String pickedTime, int hour, int minute) {
        MyApplication.getInstance().setReminder(isOpen, hour, minute);
        if (isOpen) {
            activity.prefs.edit().putBoolean("notification", true)
                    .putString("notificationTime", pickedTime).commit();
            activity.notificationPref.setSummary("设置每日提醒记账:" + pickedTime);
            activity.notificationPref.setChecked(true);
        } else {
            activity.prefs.edit().putBoolean("notification", false).commit();
            activity.notificationPref.setSummary("");
            activity.notificationPref.setChecked(false);
        }
        dialog.dismiss();
    }
}
