/*
 * Hands the click to the application-wide PointsHelper, which shows the offer wall with its own
 * context.
 */
package me.lanrolor.finaly.app;

import android.view.View;

/**
 * "精品推荐" opens the offer wall.
 */
class RecommendClickListener implements View.OnClickListener {
	final MainActivity activity;
	RecommendClickListener(MainActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		MyApplication.getInstance().getPointsHelper().showOffers();
	}
}
