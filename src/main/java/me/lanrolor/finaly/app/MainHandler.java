package me.lanrolor.finaly.app;

import android.os.Handler;
import android.os.Message;

/**
 * Closes the share's loading dialog once ScreenshotThread has written the screenshot.
 */
class MainHandler extends Handler {
	final MainActivity activity;
	MainHandler(MainActivity activity){
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
		}
	}
}
