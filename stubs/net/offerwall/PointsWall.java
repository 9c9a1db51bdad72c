/*
 * Stand-in for the points / offer wall ad service behind "获取积分" and "精品推荐", which is not
 * rebuilt here: it reports no points and opens nothing.
 */
package net.offerwall;

import android.content.Context;

public class PointsWall {
    public static int queryPoints(Context context) {
        return 0;
    }

    public static void showOffers(Context context) {
    }
}
