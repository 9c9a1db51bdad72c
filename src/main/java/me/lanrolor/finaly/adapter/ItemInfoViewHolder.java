package me.lanrolor.finaly.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the icon, fee, comment and time views of one item info row.
 */
class ItemInfoViewHolder
{
    public ImageView typeImage;
    public TextView fee;
    public TextView comment;
    public TextView time;
}
