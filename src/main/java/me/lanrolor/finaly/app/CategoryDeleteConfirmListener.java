/*
 * Confirms a category deletion: closes the dialog, removes every _type row sharing the type of the
 * category at the stored position, then reloads all categories and refreshes the adapter.
 */
package me.lanrolor.finaly.app;

import android.content.DialogInterface;

import me.lanrolor.finaly.model.Category;

class CategoryDeleteConfirmListener implements DialogInterface.OnClickListener{
	final CategoryEditActivity activity;
	final int position;
	CategoryDeleteConfirmListener(CategoryEditActivity activity, int position){
		this.activity = activity;
		this.position = position;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// The position indexes the list held at click time, not a copy taken when the dialog was
		// built.
		Category kind = (Category) activity.categories.get(position);
        activity.typeDao.deleteByType(kind.getType());
        activity.categories = activity.typeDao.queryAll();
        activity.adapter.setData(activity.categories);
        activity.adapter.notifyDataSetChanged();
    }
}
