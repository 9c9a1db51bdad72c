package me.lanrolor.finaly.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

/**
 * Deletes the record whose id the "DELETE_ACTION" broadcast carries, keeps its id in _delrecord
 * for the next sync, and reloads the shown week.
 */
class DeleteReceiver extends BroadcastReceiver {
	final MainActivity activity;
	DeleteReceiver(MainActivity activity){
		this.activity = activity;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		String id = intent.getStringExtra("id");
		activity.recordDao.deleteById(id);
		activity.recordDao.addDeletedRecord(id);
		String shownDate = ((TextView) activity.findViewById(R.id.date_tv)).getText().toString();
		WeekSwitchClickListener.showWeek(activity, shownDate);
	}
}
