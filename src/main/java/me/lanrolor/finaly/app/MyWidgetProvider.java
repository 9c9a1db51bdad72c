/*
 * Builds each instance of the widget_layout home-screen widget. The add button opens AddActivity,
 * the date shows the display date and opens InitActivity, a text shows today's signed total, and
 * the list is bound to MyRemoteViewsService. onReceive turns every broadcast into an update of all
 * instances.
 */
package me.lanrolor.finaly.app;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import java.util.List;

import me.lanrolor.finaly.db.RecordDao;
import me.lanrolor.finaly.model.Record;
import me.lanrolor.finaly.util.DateUtils;

public class MyWidgetProvider extends AppWidgetProvider {
	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		System.out.println("widget test onDeleted");
		super.onDeleted(context, appWidgetIds);
	}

	@Override
	public void onDisabled(Context context) {
		System.out.println("widget test onDisabled");
		super.onDisabled(context);
	}

	@Override
	public void onEnabled(Context context) {
		System.out.println("widget test onEnabled");
		super.onEnabled(context);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);

		AppWidgetManager m = AppWidgetManager.getInstance(context);
		// The id list is rebuilt from this provider's own ComponentName, so every widget of this
		// kind is redrawn on any broadcast received.
		ComponentName widget = new ComponentName(context, MyWidgetProvider.class);
		int[] appWidgetIds = m.getAppWidgetIds(widget);
		this.onUpdate(context, m, appWidgetIds);
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		System.out.println("widget test onUpdate");
		int count = appWidgetIds.length;

		for (int i = 0; i < count; i++) {
			int appWidgetId = appWidgetIds[i];
            System.out.println("package name:"+context.getPackageName());
			RemoteViews rv = new RemoteViews(context.getPackageName(),
                    R.layout.widget_layout);
			//按钮事件监听
			Intent clickIntent = new Intent(context, AddActivity.class);
            // Request code 0 is shared by both PendingIntents; their target activities differ, so
            // neither replaces the other.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, clickIntent, 0);
            rv.setOnClickPendingIntent(R.id.widget_add_button, pendingIntent);

            // date and account
            Intent clickIntent1 = new Intent(context, InitActivity.class);
            PendingIntent pendingIntent1 = PendingIntent.getActivity(context, 0, clickIntent1, 0);
            rv.setOnClickPendingIntent(R.id.date, pendingIntent1);
            rv.setTextViewText(R.id.date, DateUtils.getDisplayDate());

            //计算当前天内添加的数额
                        RecordDao recordDao = new RecordDao(context);
            // A record with classes -1 lowers the total by its parsed fee, and any other classes
            // value raises it. Example: fees "50" (classes -1) and "20" (classes 1) give -30.0.
            List<Record> dayCost = recordDao.queryByDate(DateUtils.getCurrentDate());
            Float dayAll = 0.0f;
            for (Record record : dayCost) {
                if (record.getClasses()==-1) {
                    dayAll=dayAll-Float.parseFloat(record.getFee());
                } else {
                    dayAll=dayAll+Float.parseFloat(record.getFee());
                }
            }
            rv.setTextViewText(R.id.all_fee, dayAll.toString());

            Intent intentWidgetService = new Intent( context,MyRemoteViewsService.class);
			// The widget id goes in the extra so that the RemoteViews factory gets the id of the
			// widget it serves.
			intentWidgetService.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);

			rv.setRemoteAdapter(R.id.widget_list, intentWidgetService);

            // updateAppWidget runs per id inside the loop, so each widget receives the views built
            // for it.
            appWidgetManager.updateAppWidget(appWidgetId, rv);
            // 更新 list view 视图
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds,R.id.widget_list);

		}
		super.onUpdate(context, appWidgetManager, appWidgetIds);
	}
}
