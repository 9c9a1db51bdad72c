package me.lanrolor.finaly.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The text view of the sliding menu's month figures (budget, expense, income, balance).
 */
public class MyNumberTextView extends TextView {

    public MyNumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
