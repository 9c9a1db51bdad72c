package me.lanrolor.finaly.app;

import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.lanrolor.finaly.db.RecordDao;
import me.lanrolor.finaly.db.TypeDao;
import me.lanrolor.finaly.model.Category;
import me.lanrolor.finaly.model.Record;
import me.lanrolor.finaly.util.DateUtils;

/**
 * Rows of the small widget's list: today's records, each with its category icon and name, the
 * signed amount and the note (the large widget's rows also show the time). The list is read again
 * whenever the provider reports a data change.
 */
public class WidgetViewFactory implements RemoteViewsService.RemoteViewsFactory {
    private Context context;
    private List<Record> records = new ArrayList<Record>();
    private RecordDao recordDao;
    private TypeDao typeDao;
    private final int rowLayout;

    public WidgetViewFactory(MyRemoteViewsService service, Context context, Intent intent) {
        this(context, R.layout.widget_item);
    }

    WidgetViewFactory(Context context, int rowLayout) {
        this.context = context;
        this.rowLayout = rowLayout;
    }

    @Override
    public void onCreate() {
        recordDao = new RecordDao(context);
        typeDao = new TypeDao(context);
        records = recordDao.queryByDate(DateUtils.getCurrentDate());
    }

    @Override
    public void onDataSetChanged() {
        records = recordDao.queryByDate(DateUtils.getCurrentDate());
    }

    @Override
    public void onDestroy() {
        records.clear();
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public RemoteViews getViewAt(int position) {
        Record item = records.get(position);
        Category category = typeDao.getByType(item.getTypeId());
        Map iconMap = MyApplication.getInstance().getIconMap();

        RemoteViews rv = new RemoteViews(context.getPackageName(), rowLayout);
        rv.setImageViewResource(R.id.widget_item_icon, (Integer) iconMap.get(category.getImageId()));
        rv.setTextViewText(R.id.widget_item_type, category.getDescribe());
        rv.setTextViewText(R.id.widget_item_comment, item.getComment());
        // a row layout without a time view ignores this
        rv.setTextViewText(R.id.widget_item_time, item.getTime());
        // -1 is an expense: minus sign in the reduce colour; anything else is income
        if (item.getClasses() == -1) {
            rv.setTextViewText(R.id.widget_item_fee, "-" + item.getFee());
            rv.setTextColor(R.id.widget_item_fee, context.getResources().getColor(R.color.reduce_color));
        } else {
            rv.setTextViewText(R.id.widget_item_fee, "+" + item.getFee());
            rv.setTextColor(R.id.widget_item_fee, context.getResources().getColor(R.color.plus_color));
        }
        return rv;
    }

    @Override
    public RemoteViews getLoadingView() {
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }
}
