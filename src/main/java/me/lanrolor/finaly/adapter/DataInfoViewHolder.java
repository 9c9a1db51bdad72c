/*
 * Caches the icon, title and amount views of one data info row.
 */
package me.lanrolor.finaly.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class DataInfoViewHolder
{
    public ImageView typeImage;
    public TextView title;
    public TextView amount;
}
