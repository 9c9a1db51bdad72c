/*
 * Click listener for a category dialog button whose handler is empty, so that button runs no code
 * of its own.
 */
package me.lanrolor.finaly.app;

import android.content.DialogInterface;

class CategoryCancelListener implements DialogInterface.OnClickListener{
	final CategoryEditActivity activity;
	CategoryCancelListener(CategoryEditActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {

    }
}
