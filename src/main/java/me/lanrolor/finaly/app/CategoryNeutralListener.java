/*
 * Listener for a category dialog's neutral button; its handler is empty, so pressing that button
 * runs no code here.
 */
package me.lanrolor.finaly.app;

import android.content.DialogInterface;

class CategoryNeutralListener implements DialogInterface.OnClickListener{
	final CategoryEditActivity activity;
	CategoryNeutralListener(CategoryEditActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {

    }
}
