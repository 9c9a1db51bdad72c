package me.lanrolor.finaly.app;

import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import me.lanrolor.finaly.widget.DateRangePickerDialog;

/**
 * The range choice under the title: 本周 shows this week again, 自定义 opens the date range
 * dialog, whose broadcast DayBooksReceiver takes.
 */
class DayBooksSpinnerClick implements View.OnClickListener, PopupMenu.OnMenuItemClickListener {
	final DayBooksActivity activity;
	DayBooksSpinnerClick(DayBooksActivity activity){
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
			activity.loadData();
		} else {
			new DateRangePickerDialog(activity).show();
		}
		return true;
	}
}
