package me.lanrolor.finaly.app;

import android.view.View;
import android.widget.TextView;

import me.lanrolor.finaly.util.DateUtils;

/**
 * The month summary's expense (-1) or income (1) row: that month's records of the class in a
 * dialog, for the month of the date shown in the header.
 */
class MonthDetailClickListener implements View.OnClickListener {
	final MainActivity activity;
	final int classes;
	MonthDetailClickListener(MainActivity activity, int classes){
		this.activity = activity;
		this.classes = classes;
	}
	@Override
	public void onClick(View v) {
		String shownDate = ((TextView) activity.findViewById(R.id.date_tv)).getText().toString();
		// -1 as the category type takes every category
		MyApplication.getInstance().showDetailDialog(activity, DateUtils.getMonthStart(shownDate),
				DateUtils.getMonthEnd(shownDate), classes, -1);
	}
}
