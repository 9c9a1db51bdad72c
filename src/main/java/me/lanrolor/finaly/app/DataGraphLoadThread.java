package me.lanrolor.finaly.app;

import me.lanrolor.finaly.db.RecordDao;
import me.lanrolor.finaly.util.DateUtils;

/**
 * Reads this week's records off the UI thread while the progress bar runs, then lets the
 * handler draw the charts.
 */
class DataGraphLoadThread extends Thread {
	final DataGraphActivity activity;
	DataGraphLoadThread(DataGraphActivity activity){
		this.activity = activity;
	}
	@Override
	public void run() {
		// Its own RecordDao: each query closes its database, which would cut off a query the UI
		// thread runs at the same time through the activity's recordDao.
		activity.records = new RecordDao(activity).queryByDateRange(DateUtils.getWeekStart(),
				DateUtils.getWeekEnd());
		activity.handler.sendEmptyMessage(0);
	}
}
