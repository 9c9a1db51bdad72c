package me.lanrolor.finaly.app;

import android.content.Context;
import android.content.Intent;

/**
 * Rows of the large widget's list: the small widget's rows with the time each record was made.
 */
public class FourWidgetViewFactory extends WidgetViewFactory {
    public FourWidgetViewFactory(MyRemoteViewsFourService service, Context context, Intent intent) {
        super(context, R.layout.widget_four_item);
    }
}
