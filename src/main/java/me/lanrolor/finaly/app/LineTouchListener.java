package me.lanrolor.finaly.app;

import android.view.MotionEvent;
import android.view.View;

/**
 * A tap on a day of the chart selects that day's page.
 */
class LineTouchListener implements View.OnTouchListener {
	final MainActivity activity;
	LineTouchListener(MainActivity activity){
		this.activity = activity;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			int index = activity.lineView.getIndexAt(event.getX());
			if (index >= 0) {
				activity.contentViewPager.setCurrentItem(index);
			}
		}
		return true;
	}
}
