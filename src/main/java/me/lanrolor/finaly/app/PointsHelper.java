package me.lanrolor.finaly.app;

import android.content.Context;

import net.offerwall.PointsWall;

/**
 * The points earned on the offer wall; 120 points remove the reward prompt for good.
 */
public class PointsHelper {
    private final Context context;

    PointsHelper(Context context) {
        this.context = context;
    }

    public boolean isPointsEnough() {
        return PointsWall.queryPoints(context) >= 120;
    }

    public void showOffers() {
        PointsWall.showOffers(context);
    }
}
