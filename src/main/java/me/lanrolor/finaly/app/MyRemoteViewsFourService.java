/*
 * Gives the list widget its rows through a FourWidgetViewFactory built from this service, the
 * application context and the binding intent.
 */
package me.lanrolor.finaly.app;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class MyRemoteViewsFourService extends RemoteViewsService {
	@Override
	public RemoteViewsFactory onGetViewFactory(Intent intent) {
		return new FourWidgetViewFactory(this,
                this.getApplicationContext(), intent);
	}
}
