/*
 * Backup dialog button listener that just dismisses the dialog; its activity field is kept but not
 * read.
 */
package me.lanrolor.finaly.app;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
	final BackupActivity activity;
	DialogDismissListener(BackupActivity activity){
		this.activity =activity;
	}
    @Override
    public void onClick(DialogInterface dialog, int which) {

        	dialog.dismiss();	
    }

}
