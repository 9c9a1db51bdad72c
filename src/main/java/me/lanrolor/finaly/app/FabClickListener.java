package me.lanrolor.finaly.app;

import android.view.View;

/**
 * The add button opens the add screen for the shown date.
 */
class FabClickListener implements View.OnClickListener {
	final MainActivity activity;
	FabClickListener(MainActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.openAddActivity();
	}
}
