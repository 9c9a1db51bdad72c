package me.lanrolor.finaly.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Puts the date picked in SingleDatePickerDialog ("ADD_DATE_STRING", extra "date") into the date
 * field.
 */
class AddActivityReceiver extends BroadcastReceiver {
    final AddActivity activity;

    AddActivityReceiver(AddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.dateEdit.setText(intent.getStringExtra("date"));
    }
}
