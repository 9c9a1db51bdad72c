/*
 * Supplies the list widget's rows through a WidgetViewFactory made from this service, the
 * application context and the incoming intent.
 */
package me.lanrolor.finaly.app;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class MyRemoteViewsService extends RemoteViewsService {
	@Override
	public RemoteViewsFactory onGetViewFactory(Intent intent) {
		return new WidgetViewFactory(this,
                this.getApplicationContext(), intent);
	}
}
