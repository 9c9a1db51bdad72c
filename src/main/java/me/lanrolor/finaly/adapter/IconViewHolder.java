package me.lanrolor.finaly.adapter;

import android.widget.ImageView;

/**
 * Holds the single image view of one icon row.
 */
class IconViewHolder
{
    public ImageView icon;
}
