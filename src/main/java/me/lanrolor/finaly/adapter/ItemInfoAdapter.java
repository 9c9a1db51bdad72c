/*
 * Binds Record objects to item info rows with time, signed fee, comment and category icon, using
 * the same row logic as the day book list but without a date. Sign and color follow the record's
 * classes value: -1 for an expense, anything else for income. The icon is found via TypeDao and
 * the shared icon map. The list can be shrunk in place with removeItem or replaced with
 * setRecords.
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

public class ItemInfoAdapter extends BaseAdapter
{
    private List records;
    private LayoutInflater inflater;
    private TypeDao typeDao;
    private Map iconMap;
    private Context context;
    private SharedPrefs prefs;

    public ItemInfoAdapter(List records, Context context)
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
     * Resolves to List.remove(int), so this removes by index, not by value, and it changes the
     * caller's list. position must be from 0 to size - 1, and the caller must call
     * notifyDataSetChanged afterwards.
     */
    public void removeItem(int position)
    {
        records.remove(position);
    }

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
        ItemInfoViewHolder viewHolder = null;
        // Recycled rows keep their holder in the tag, so only new rows pay for findViewById.
        View view = convertView;
        if (view == null)
        {
            view = inflater.inflate(R.layout.item_info, null);
            viewHolder = new ItemInfoViewHolder();
            viewHolder.time = (TextView) view.findViewById(R.id.time);
            viewHolder.typeImage = (ImageView) view.findViewById(R.id.item_type_image);
            viewHolder.fee = (TextView) view.findViewById(R.id.fee_tv);
            viewHolder.comment = (TextView) view.findViewById(R.id.comment_tv);
            view.setTag(viewHolder);
        } else
        {
            viewHolder = (ItemInfoViewHolder) view.getTag();
        }
        viewHolder.time.setText(item.getTime());
        // The fee appears unrounded with its sign. For example, classes -1 with fee "8.5" shows
        // "-8.5" in reduce_color.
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
        String imageId = typeDao.getByType(item.getTypeId()).getImageId();
        viewHolder.typeImage.setImageResource((Integer) iconMap.get(imageId));
        return view;

    }
}
