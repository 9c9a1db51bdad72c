/*
 * Receives a chosen path under the "path" key, imports data from it through the backup activity,
 * then shows the path as the title.
 */
package me.lanrolor.finaly.app;

import android.os.Bundle;

class PathReceiverListener implements BundleReceiver{
	final BackupActivity activity;
	PathReceiverListener(BackupActivity activity){
		this.activity = activity;
	}
	@Override
	public void receiveArguments(Bundle bundle) {		
		String path = bundle.getString("path");			
		activity.importData(path);		
		activity.setTitle(path);		
	}
	
}
