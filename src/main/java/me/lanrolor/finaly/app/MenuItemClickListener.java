/*
 * Maps each toolbar menu item to a screen. Four items set their target activity on one shared
 * Intent and fall through to a single startActivity. Share instead takes a screenshot itself and
 * returns early, so no Intent is started for it.
 */
package me.lanrolor.finaly.app;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

/**
 * The toolbar menu (R.menu.main): day books, charts, backup, categories and share.
 */
class MenuItemClickListener implements Toolbar.OnMenuItemClickListener {
	final MainActivity activity;
	MenuItemClickListener(MainActivity activity){
		this.activity = activity;
	}
	@Override
	public boolean onMenuItemClick(MenuItem item) {
		Intent intent = new Intent();
		switch (item.getItemId()) {
		case R.id.action_day_books:
			intent.setClass(activity, DayBooksActivity.class);
			break;
		case R.id.action_data_graph:
			intent.setClass(activity, DataGraphActivity.class);
			break;
		case R.id.action_backup:
			intent.setClass(activity, BackupActivity.class);
			break;
		case R.id.action_category_edit:
			intent.setClass(activity, CategoryEditActivity.class);
			break;
		case R.id.action_share:
			activity.shareScreenshot(0);
			return true;
		// False reports an unknown id as not handled, so no activity is started for it.
		default:
			return false;
		}
		activity.startActivity(intent);
		return true;
	}
}
