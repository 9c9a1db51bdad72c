package me.lanrolor.finaly.app;

import android.view.View;

/**
 * The toolbar's menu icon opens or closes the sliding menu.
 */
class NavigationClickListener implements View.OnClickListener {
	final MainActivity activity;
	NavigationClickListener(MainActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.slidingMenu.toggle();
	}
}
