/*
 * Shows Category items, each as its icon and description, and exposes the backing list so callers
 * can reorder it. removeType and insertType edit the same list object handed to the constructor or
 * setData. A move is therefore a removal followed by an insertion at the target index, then a
 * redraw requested by the caller. Icons come from the shared icon map, keyed by each category's
 * imageId.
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
import me.lanrolor.finaly.model.Category;

public class DragTypeAdapter extends BaseAdapter
{
    private List types;
    private Context context;
    private Map iconMap;
    private LayoutInflater inflater;

    public DragTypeAdapter(Context context, List categories)
    {
        super();
        this.context = context;
        this.types = categories;
        this.iconMap = MyApplication.getInstance().getIconMap();
        inflater = LayoutInflater.from(context);
    }

    public List getTypes()
    {
        return types;
    }

    public void setData(List types)
    {
        this.types = types;
    }

    /**
     * Removes the first element equal to category under its equals method, and does nothing if
     * none matches.
     */
    public void removeType(Category category)
    {
        types.remove(category);
    }

    /**
     * position must lie between 0 and the current size inclusive, or List.add throws
     * IndexOutOfBoundsException.
     */
    public void insertType(Category category, int position)
    {
        types.add(position, category);
    }

    @Override
    public int getCount()
    {
        return types.size();
    }

    @Override
    public Object getItem(int position)
    {
        return types.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        Category item = (Category) types.get(position);

        DragTypeViewHolder viewHolder;
        // A new row is inflated on every call and convertView is ignored, so each row gets a fresh
        // holder.
        View view = inflater.inflate(R.layout.drag_type_item, null);

        if (view != null)
        {
            viewHolder = new DragTypeViewHolder();
            viewHolder.typeImage = (ImageView) view.findViewById(R.id.type_image);
            viewHolder.describe = (TextView) view.findViewById(R.id.type_describe);
            view.setTag(viewHolder);
        } else
        {
            viewHolder = (DragTypeViewHolder) view.getTag();
        }

        viewHolder.typeImage.setImageResource((Integer) iconMap.get(item.getImageId()));
        viewHolder.describe.setText(item.getDescribe());

        return view;
    }

}
