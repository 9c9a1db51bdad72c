package me.lanrolor.finaly.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A horizontal bar of 0 to 100 percent, for how much of the budget is spent; values above 100
 * fill the whole bar.
 */
public class MyProgressBar extends ProgressBar {

    public MyProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }
}
