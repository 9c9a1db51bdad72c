package me.lanrolor.finaly.app;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.lanrolor.finaly.lib.holographlibrary.BarGraph;
import me.lanrolor.finaly.model.Record;

/**
 * A tapped income bar shows that category's income records of the current range.
 */
class DataGraphBarClick implements BarGraph.OnBarClickedListener {
	final DataGraphActivity activity;
	DataGraphBarClick(DataGraphActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(int index) {
		// updateCharts builds one bar per income type id in the order of a HashMap filled from
		// the records; the same keys put in the same order give the same order here.
		Map<Integer, Float> saveMap = new HashMap<Integer, Float>();
		for (int i = 0; i < activity.records.size(); i++) {
			Record record = (Record) activity.records.get(i);
			if (record.getClasses() != -1) {
				saveMap.put(record.getTypeId(), 0F);
			}
		}
		int typeId = new ArrayList<Integer>(saveMap.keySet()).get(index);
		MyApplication.getInstance().showDetailDialog(activity, activity.startDate, activity.endDate,
				1, typeId);
	}
}
