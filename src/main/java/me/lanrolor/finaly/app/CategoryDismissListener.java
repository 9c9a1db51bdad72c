/*
 * Dialog button listener that only dismisses the dialog; the stored activity is never read.
 */
package me.lanrolor.finaly.app;

import android.content.DialogInterface;

class CategoryDismissListener implements DialogInterface.OnClickListener{
	final CategoryEditActivity activity;
	CategoryDismissListener(CategoryEditActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
    }
}
