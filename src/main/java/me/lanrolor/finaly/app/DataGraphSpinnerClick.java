package me.lanrolor.finaly.app;

import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import me.lanrolor.finaly.widget.DateRangePickerDialog;

/**
 * The range choice under the title: 本周 draws this week again, 自定义 opens the date range
 * dialog, whose broadcast DataGraphReceiver takes.
 */
class DataGraphSpinnerClick implements View.OnClickListener, PopupMenu.OnMenuItemClickListener {
	final DataGraphActivity activity;
	DataGraphSpinnerClick(DataGraphActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		PopupMenu popupMenu = new PopupMenu(activity, v);
		popupMenu.getMenu().add(0, 0, 0, "本周");
		popupMenu.getMenu().add(0, 1, 1, "自定义");
		popupMenu.setOnMenuItemClickListener(this);
		popupMenu.show();
	}
	@Override
	public boolean onMenuItemClick(MenuItem item) {
		if (item.getItemId() == 0) {
			// initSpinner resets the range to this week and queries it
			activity.initSpinner();
			activity.updateCharts(activity.records);
		} else {
			new DateRangePickerDialog(activity).show();
		}
		return true;
	}
}
