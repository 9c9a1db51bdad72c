/*
 * Reacts to a broadcast by showing a toast, then posting a notification that opens MainActivity
 * and vibrating the device once.
 */
package me.lanrolor.finaly.app;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.widget.Toast;

public class AlarmReceiver extends BroadcastReceiver
{
    public void showNotification(Context context)
    {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // 1.Ticker
        String ticker = context.getResources().getString(R.string.notification_title); // 通知说明
        long when = System.currentTimeMillis(); // 通知时间

        // 2.点击事件
        Context ctx = context.getApplicationContext();
        String title = context.getResources().getString(R.string.app_name); // 通知标题
        String text = context.getResources().getString(R.string.notification_describe); //通知内容
        Intent notificationIntent = new Intent(context, MainActivity.class);
        // NEW_TASK is needed to start an activity from a receiver's context. CLEAR_TOP clears any
        // activities above an existing MainActivity instead of stacking a new copy.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent across alarms and
        // refreshes its extras.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = new Notification.Builder(ctx).setSmallIcon(R.drawable.ic_launcher)
                .setTicker(ticker).setWhen(when).setContentTitle(title).setContentText(text)
                .setContentIntent(contentIntent).setAutoCancel(true).build();

        // 显示通知
        manager.notify(1, notification);

        // 振动
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Values alternate between off and on in milliseconds, starting with a wait: 300 ms pause,
        // 300 ms buzz, 300 ms pause, 300 ms buzz. Repeat index -1 plays the pattern once.
        long[] pattern = {300, 300, 300, 300};
        vibrator.vibrate(pattern, -1);
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        Toast.makeText(context, "--------alarm is run", Toast.LENGTH_LONG).show();
        showNotification(context);
    }
}
