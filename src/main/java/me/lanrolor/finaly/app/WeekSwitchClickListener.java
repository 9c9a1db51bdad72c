package me.lanrolor.finaly.app;

import android.view.View;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import me.lanrolor.finaly.util.DateUtils;

/**
 * Previous and next week buttons: shows the week seven days before or after the shown date, on
 * the same weekday.
 */
class WeekSwitchClickListener implements View.OnClickListener {
	final MainActivity activity;
	WeekSwitchClickListener(MainActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		String shownDate = ((TextView) activity.findViewById(R.id.date_tv)).getText().toString();
		int days = v.getId() == R.id.nextWeek ? 7 : -7;
		showWeek(activity, DateUtils.addDays(shownDate, days));
	}

	/**
	 * Reloads the pages, chart, sums, budget bar and month summary for the week of a yyyy-MM-dd
	 * date, with that date's page selected.
	 */
	static void showWeek(MainActivity activity, String date) {
		Date day;
		try {
			day = new SimpleDateFormat("yyyy-MM-dd").parse(date);
		} catch (ParseException e) {
			throw new IllegalArgumentException(date, e);
		}
		// Same order as onCreate: loadWeek fills dateList and the pages the chart and pager read.
		activity.loadWeek(DateUtils.getDayOfWeek(day), date);
		activity.updateBudgetProgress();
		activity.initLineView();
		activity.initPagerForDate(day);
		activity.updateMonthSummary();
	}
}
