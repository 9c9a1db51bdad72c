/*
 * First step of clearing data: a positive press opens a second warning dialog wired to
 * ClearConfirmCallback, so records are wiped only after two positive presses; negative does
 * nothing.
 */
package me.lanrolor.finaly.app;

import com.afollestad.materialdialogs.MaterialDialog;

class ClearDataCallback extends MaterialDialog.ButtonCallback {
	final BackupActivity activity;
	ClearDataCallback(BackupActivity activity){
		super();
		this.activity = activity;
	}
	@Override
   	 public void onPositive(MaterialDialog dialog) {
             // Passing this lets the next callback reach the activity and its RecordDao.
             new MaterialDialog.Builder(activity)
             .title("清除所有数据")
             .content("不是点错了吗？真的清除了...")  
             .positiveText("确定清除")
             .negativeText("我点错了")               
             .callback(new ClearConfirmCallback(this)).show();  		
    }
    @Override
    public void onNegative(MaterialDialog dialog) {
    	
    }
}
