/*
 * Feeds a list view with one row per Record from the given list, showing the category description,
 * the fee rounded to one decimal and the category icon. The category comes from TypeDao by the
 * record's typeId, and the icon from the app-wide icon map by the category's imageId. Row widgets
 * are cached in a DataInfoViewHolder stored as the row's tag, so each inflated row looks up its
 * views only once.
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

public class DataInfoAdapter extends BaseAdapter
{
    private List records;
    private LayoutInflater inflater;
    private TypeDao typeDao;
    private Map iconMap;

    public DataInfoAdapter(Context context, List items)
    {
        super();
        this.records = items;
        this.inflater = LayoutInflater.from(context);
        this.typeDao = new TypeDao(context);
        this.iconMap = MyApplication.getInstance().getIconMap();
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
        DataInfoViewHolder viewHolder = null;
        View view = convertView;
        // A recycled convertView already carries its holder as a tag, so findViewById runs only
        // for newly inflated rows.
        if (view == null)
        {
            view = inflater.inflate(R.layout.data_info_item, null);
            viewHolder = new DataInfoViewHolder();
            viewHolder.typeImage = (ImageView) view.findViewById(R.id.type_image);
            viewHolder.title = (TextView) view.findViewById(R.id.type_title);
            viewHolder.amount = (TextView) view.findViewById(R.id.expend_money);
            view.setTag(viewHolder);
        } else
        {
            viewHolder = (DataInfoViewHolder) view.getTag();
        }
        viewHolder.title.setText(typeDao.getByType(item.getTypeId()).getDescribe());
        // The fee is stored as text, so a non-numeric value makes parseFloat throw. Example:
        // "12.345" scales to 123.45, Math.round gives 123, and 123 / 10.f displays as "12.3".
        float f = Float.parseFloat(item.getFee());
        viewHolder.amount.setText(Float.toString(Math.round(f * 10) / 10.f + 0));
        String imageId = typeDao.getByType(item.getTypeId()).getImageId();
        viewHolder.typeImage.setImageResource((Integer) iconMap.get(imageId));
        return view;

    }
}
