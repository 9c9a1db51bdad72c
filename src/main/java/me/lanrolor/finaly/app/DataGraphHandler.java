package me.lanrolor.finaly.app;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * On the UI thread: message 0 (DataGraphLoadThread done) draws the charts of the loaded records and
 * hides the progress bar; message 1 (ShareScreenshotThread done) closes the loading dialog.
 */
class DataGraphHandler extends Handler {
	final DataGraphActivity activity;
	DataGraphHandler(DataGraphActivity activity){
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 0:
				activity.updateCharts(activity.records);
				activity.progressBar.setVisibility(View.GONE);
				break;
			case 1:
				activity.progressDialog.dismiss();
				break;
		}
	}
}
