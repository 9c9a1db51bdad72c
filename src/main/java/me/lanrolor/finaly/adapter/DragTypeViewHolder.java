package me.lanrolor.finaly.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the icon and description views of one category row.
 */
class DragTypeViewHolder
{
    public ImageView typeImage;
    public TextView describe;
}
