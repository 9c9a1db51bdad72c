package me.lanrolor.finaly.app;

import com.a.a.c;
import com.a.a.g;
import com.a.a.h;

/**
 * Confirmation callback for the clear-data dialog; a positive answer opens a second confirmation
 * before anything is deleted.
 */
class ClearDataCallback extends h {
	final BackupActivity activity;
	ClearDataCallback(BackupActivity activity){
		super();
		this.activity = activity;
	}
	@Override
   	 public void a(c dialog) {
             // Records are only deleted from the second dialog's positive callback.
             new g(activity)
             .a("清除所有数据")
             .b("不是点错了吗？真的清除了...")  
             .c("确定清除")
             .d("我点错了")               
             .a(new ClearConfirmCallback(this)).b();  		
    }
    @Override
    public void b(c dialog) {
    	
    }
}
