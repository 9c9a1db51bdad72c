package me.lanrolor.finaly.app;

import android.content.DialogInterface;

/**
 * "获取积分" in the reward dialog: opens the offer wall.
 */
class GetPointsListener implements DialogInterface.OnClickListener {
    final AddActivity activity;

    GetPointsListener(AddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MyApplication.getInstance().getPointsHelper().showOffers();
    }
}
