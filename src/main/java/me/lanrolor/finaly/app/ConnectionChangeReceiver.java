/*
 * Reacts to connectivity broadcasts: when there is an active network and a logged-in user, it asks
 * MyApplication to sync that user's tasks (passing 0) and then the user itself.
 */
package me.lanrolor.finaly.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.avos.avoscloud.AVUser;

public class ConnectionChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        // A null active network means no connection, so no sync is attempted.
        if (activeNetInfo != null) {
            AVUser user = AVUser.getCurrentUser();
            if (user != null) {
                MyApplication.getInstance().syncUserTasks(user, 0);
                MyApplication.getInstance().syncUser(user);
            }
        }
    }
}
