/*
 * Binds Record objects to day book rows showing time, date, signed fee, comment and category icon.
 * Expense and income are told apart by the record's classes value: -1 gets a minus sign in
 * reduce_color, and any other value gets a plus sign in plus_color. The icon is found through
 * TypeDao and the shared icon map from MyApplication, and row widgets are cached in a
 * DayBookViewHolder on recycled views.
 */
package me.lanrolor.finaly.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import me.lanrolor.finaly.app.MyApplication;
import me.lanrolor.finaly.app.R;
import me.lanrolor.finaly.db.TypeDao;
import me.lanrolor.finaly.model.Record;
import me.lanrolor.finaly.util.SharedPrefs;

public class DayBookAdapter extends BaseAdapter
{
    private List records;
    private LayoutInflater inflater;
    private TypeDao typeDao;
    private Map iconMap;
    private Context context;
    private SharedPrefs prefs;

    public DayBookAdapter(List records, Context context)
    {
        super();
        this.records = records;
        this.context = context;
        this.typeDao = new TypeDao(context);
        this.iconMap = MyApplication.getInstance().getIconMap();
        this.inflater = LayoutInflater.from(context);
        this.prefs = new SharedPrefs(context, "sharedInfo");
    }

    /**
     * Only swaps the list reference; the list view redraws after the caller invokes
     * notifyDataSetChanged.
     */
    public void setRecords(List records)
    {
        this.records = records;
    }

    @Override
    public int getCount()
    {
        return records.size();
    }

    @Override
    public Object getItem(int position)
    {
        return records.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        Record item = (Record) records.get(position);
        DayBookViewHolder viewHolder = null;
        View view = convertView;
        // A recycled row keeps its holder in the tag, so findViewById runs only for new rows.
        // Every field below is set each time because a recycled row still shows its previous
        // record.
        if (view == null)
        {
            view = inflater.inflate(R.layout.day_book_item, null);
            viewHolder = new DayBookViewHolder();
            viewHolder.time = (TextView) view.findViewById(R.id.time);
            viewHolder.typeImage = (ImageView) view.findViewById(R.id.item_type_image);
            viewHolder.fee = (TextView) view.findViewById(R.id.fee_tv);
            viewHolder.comment = (TextView) view.findViewById(R.id.comment_tv);
            viewHolder.date = (TextView) view.findViewById(R.id.date);
            view.setTag(viewHolder);
        } else
        {
            viewHolder = (DayBookViewHolder) view.getTag();
        }
        viewHolder.time.setText(item.getTime());
        viewHolder.date.setText(item.getDate());
        // Any classes value other than -1 counts as income. For example, 1 with fee "20.0"
        // displays "+20.0" in plus_color. The fee string appears as stored, without rounding.
        if (item.getClasses() == -1)
        {
            viewHolder.fee.setTextColor(context.getResources().getColor(R.color.reduce_color));
            viewHolder.fee.setText("-" + item.getFee());
        } else
        {
            viewHolder.fee.setTextColor(context.getResources().getColor(R.color.plus_color));
            viewHolder.fee.setText("+" + item.getFee());
        }
        viewHolder.comment.setText(item.getComment());
        // The icon lookup goes from typeId to category imageId to drawable; a missing map entry
        // unboxes null and throws.
        String imageId = typeDao.getByType(item.getTypeId()).getImageId();
        viewHolder.typeImage.setImageResource((Integer) iconMap.get(imageId));
        return view;

    }
}
