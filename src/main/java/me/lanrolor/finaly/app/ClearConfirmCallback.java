/*
 * Second step of clearing data: the positive button deletes every _record row through the backup
 * activity's RecordDao; negative does nothing.
 */
package me.lanrolor.finaly.app;

import com.afollestad.materialdialogs.MaterialDialog;

class ClearConfirmCallback extends MaterialDialog.ButtonCallback {
	final ClearDataCallback parent;
	ClearConfirmCallback(ClearDataCallback parent){
		super();
		this.parent = parent;
	}
	@Override
    public void onPositive(MaterialDialog dialog) {
    	parent.activity.recordDao.deleteAll();
    }
    @Override
    public void onNegative(MaterialDialog dialog) {
    	
    }
}
