/*
 * Opens the edit dialog for whichever category row is tapped, passing its list position; the row
 * id is not used.
 */
package me.lanrolor.finaly.app;

import android.view.View;
import android.widget.AdapterView;

class CategoryItemClickListener implements AdapterView.OnItemClickListener{
	final CategoryEditActivity activity;
	CategoryItemClickListener(CategoryEditActivity activity){
		this.activity = activity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		activity.showEditDialog(position);
	}
}
