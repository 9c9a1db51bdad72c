package me.lanrolor.finaly.app;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

/**
 * A newly selected page shows its date in the header, selects its dot on the chart and shows
 * that day's net amount.
 */
class MainPageChangeListener implements ViewPager.OnPageChangeListener {
	final MainActivity activity;
	MainPageChangeListener(MainActivity activity){
		this.activity = activity;
	}
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}
	@Override
	public void onPageSelected(int position) {
		String date = (String) activity.dateList.get(position);
		((TextView) activity.findViewById(R.id.date_tv)).setText(date);
		activity.lineView.setSelectedDot(position);
		activity.updateCostText(date);
	}
	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
