package me.lanrolor.finaly.app;

import android.view.View;
import android.widget.AdapterView;

import me.lanrolor.finaly.model.Record;

/**
 * A tapped expense row shows that category's expense records of the current range.
 */
class DataGraphItemClick implements AdapterView.OnItemClickListener {
	final DataGraphActivity activity;
	DataGraphItemClick(DataGraphActivity activity){
		this.activity = activity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Each row is a Record holding the category's type id and its total.
		Record record = (Record) parent.getItemAtPosition(position);
		MyApplication.getInstance().showDetailDialog(activity, activity.startDate, activity.endDate,
				-1, record.getTypeId());
	}
}
