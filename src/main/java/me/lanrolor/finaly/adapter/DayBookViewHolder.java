/*
 * Holds the icon, fee, comment, time and date views of one day book row.
 */
package me.lanrolor.finaly.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class DayBookViewHolder
{
    public ImageView typeImage;
    public TextView fee;
    public TextView comment;
    public TextView time;
    public TextView date;
}
