package me.lanrolor.finaly.app;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Ends DayBooksLoadThread's load on the UI thread: the list, empty view and totals are filled by
 * loadData and the progress bar is hidden.
 */
class DayBooksHandler extends Handler {
	final DayBooksActivity activity;
	DayBooksHandler(DayBooksActivity activity){
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		activity.loadData();
		activity.progressBar.setVisibility(View.GONE);
	}
}
