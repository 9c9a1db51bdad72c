package me.lanrolor.finaly.app;

import android.content.Intent;
import android.view.View;

/**
 * The sliding menu's settings row opens the settings screen.
 */
class SettingClickListener implements View.OnClickListener {
	final MainActivity activity;
	SettingClickListener(MainActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, SettingActivity.class));
	}
}
