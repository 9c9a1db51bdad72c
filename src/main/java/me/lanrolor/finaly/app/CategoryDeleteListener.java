/*
 * Turns a delete button press into the confirming dialog for the same list position, so a deletion
 * takes two clicks.
 */
package me.lanrolor.finaly.app;

import android.content.DialogInterface;

class CategoryDeleteListener implements DialogInterface.OnClickListener{
	final CategoryEditActivity activity;
	final int position;
	CategoryDeleteListener(CategoryEditActivity activity, int position){
		this.activity = activity;
		this.position = position;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.showDeleteConfirm(position);
    }
}
