/*
 * Responds to a broadcast by creating a RecordDao for the receiving context and keeping it in a
 * field.
 */
package me.lanrolor.finaly.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import me.lanrolor.finaly.db.RecordDao;

public class DateChangedReceiver extends BroadcastReceiver {

    private RecordDao recordDao;

    @Override
    public void onReceive(Context context, Intent intent) {
        recordDao = new RecordDao(context);
    }

}
