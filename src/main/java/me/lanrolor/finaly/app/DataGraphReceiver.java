package me.lanrolor.finaly.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Takes the range picked in DateRangePickerDialog ("DATE_STRING": fromDate, toDate as yyyy-MM-dd)
 * and redraws both charts for it.
 */
class DataGraphReceiver extends BroadcastReceiver {
	final DataGraphActivity activity;
	DataGraphReceiver(DataGraphActivity activity){
		this.activity = activity;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		activity.startDate = intent.getStringExtra("fromDate");
		activity.endDate = intent.getStringExtra("toDate");
		activity.records = activity.recordDao.queryByDateRange(activity.startDate, activity.endDate);
		activity.updateCharts(activity.records);
		activity.titleTime.setText(activity.startDate + "至" + activity.endDate);
	}
}
