/*
 * Binds a raw list of Category objects to grid cells and looks up each icon through the
 * application's icon map by the category's image id. It hands the tapped category back by writing
 * straight into AddActivity's selectedCategory field and the note field's hint.
 */
package me.lanrolor.finaly.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import me.lanrolor.finaly.model.Category;

/**
 * Cells of the category grid on the add screen: icon and name. A tap selects the category and
 * shows its name as the note's hint. Cells are updated in place, as GridPagerView requires.
 */
public class CategoryGridAdapter extends BaseAdapter
{
    private Context context;
    private AddActivity activity;
    /**
     * Raw list: getView casts each element to Category, so an element of another type throws
     * ClassCastException there.
     */
    private List categories;
    private LayoutInflater inflater;

    public CategoryGridAdapter(Context context, AddActivity activity, List categories)
    {
        super();
        this.context = context;
        this.activity = activity;
        this.categories = categories;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount()
    {
        return categories.size();
    }

    @Override
    public Object getItem(int position)
    {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The position doubles as the id; no stable ids come from the categories.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // A recycled cell is reused as it is, but its icon, name and click listener are all
        // overwritten below, so nothing from its previous category remains.
        View view = convertView;
        if (view == null)
            view = inflater.inflate(R.layout.category_grid_item, parent, false);
        final Category category = (Category) categories.get(position);
        // The map must hold an entry for each image id; a missing one gives a null Integer, and
        // unboxing it for setImageResource throws NullPointerException.
        Map iconMap = MyApplication.getInstance().getIconMap();
        ((ImageView) view.findViewById(R.id.category_icon))
                .setImageResource((Integer) iconMap.get(category.getImageId()));
        ((TextView) view.findViewById(R.id.category_name)).setText(category.getDescribe());
        // A new listener is set on each bind and captures this position's category, so a tap on a
        // reused view picks the category it now shows.
        view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Each tap overwrites the choice, so the last tapped cell wins.
                activity.selectedCategory = category;
                activity.descriptionEdit.setHint(category.getDescribe());
            }
        });
        return view;
    }
}
