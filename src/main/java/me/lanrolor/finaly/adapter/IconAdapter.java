/*
 * Lists every icon from the application's icon map as an item showing just the image. At
 * construction the map's entries are copied into a list of small maps with "key" and "value"
 * entries, so each icon can be reached by position. getItems exposes that list, whose order
 * follows the icon map's iteration order. Each row parses the stored value back into a drawable
 * resource id.
 */
package me.lanrolor.finaly.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.lanrolor.finaly.app.MyApplication;
import me.lanrolor.finaly.app.R;

public class IconAdapter extends BaseAdapter
{
    private LayoutInflater inflater;
    private Context context;
    private List items;
    private Map iconMap;

    public IconAdapter(Context context)
    {
        super();
        this.context = context;
        inflater = LayoutInflater.from(context);
        iconMap = MyApplication.getInstance().getIconMap();
        items = buildItems(iconMap);
    }

    /**
     * Makes one entry per icon-map mapping. It is called only from the constructor, so later
     * changes to the icon map are not reflected here.
     */
    private List buildItems(Map iconMap)
    {
        List items = new ArrayList(); // 从这里获取图标资源列表
        Set set = iconMap.entrySet();
        Iterator it = set.iterator();
        while (it.hasNext())
        {
            Map.Entry<Object, Object> entry = (Map.Entry<Object, Object>) it.next();
            Map map = new HashMap();
            map.put("value", entry.getValue());
            map.put("key", entry.getKey());
            items.add(map);
        }
        return items;
    }

    public List getItems()
    {
        return items;
    }

    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public Object getItem(int position)
    {
        return items.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        View view = inflater.inflate(R.layout.add_catagory_item, null);

        IconViewHolder viewHolder = null;
        if (view != null)
        {
            viewHolder = new IconViewHolder();
            viewHolder.icon = (ImageView) view.findViewById(R.id.icon_iv);
            view.setTag(viewHolder);
        } else
        {
            viewHolder = (IconViewHolder) view.getTag();
        }

        Map map = (Map) items.get(position);
        // The value goes through its string form, so it must print as an integer, as a boxed
        // resource id does.
        viewHolder.icon.setImageResource(Integer.parseInt(map.get("value").toString()));
        return view;
    }

}
