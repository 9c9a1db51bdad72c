/*
 * Runs on the main thread when the broadcast arrives, so the query, adapter refresh and totals all
 * happen there. It replaces the activity's shared records list, and the adapter and updateTotals
 * then read that list.
 */
package me.lanrolor.finaly.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * Takes the range picked in DateRangePickerDialog ("DATE_STRING": fromDate, toDate as yyyy-MM-dd)
 * and shows its records, totals and dates.
 */
class DayBooksReceiver extends BroadcastReceiver {
	final DayBooksActivity activity;
	DayBooksReceiver(DayBooksActivity activity){
		this.activity = activity;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		activity.startDate = intent.getStringExtra("fromDate");
		activity.endDate = intent.getStringExtra("toDate");
		activity.records = activity.recordDao.queryByDateRange(activity.startDate, activity.endDate);
		// A range with no records shows the empty view; the empty view is hidden again as soon as
		// a picked range has records.
		if (activity.records.size() == 0) {
			activity.emptyView.setVisibility(View.VISIBLE);
		} else {
			activity.emptyView.setVisibility(View.GONE);
		}
		activity.adapter.setRecords(activity.records);
		activity.adapter.notifyDataSetChanged();
		activity.titleTime.setText(activity.startDate + "至" + activity.endDate);
		activity.updateTotals(activity.records);
	}
}
