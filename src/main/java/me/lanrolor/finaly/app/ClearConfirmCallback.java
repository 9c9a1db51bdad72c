package me.lanrolor.finaly.app;

import com.a.a.c;
import com.a.a.h;

/**
 * Second-step callback that wipes every row of the record table.
 */
class ClearConfirmCallback extends h {
	final ClearDataCallback parent;
	ClearConfirmCallback(ClearDataCallback parent){
		super();
		this.parent = parent;
	}
	@Override
    public void a(c dialog) {
    	// Deletes all records without touching the category table.
    	parent.activity.recordDao.deleteAll();
    }
    @Override
    public void b(c dialog) {
    	
    }
}
