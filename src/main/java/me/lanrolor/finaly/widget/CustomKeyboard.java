/*
 * Builds the amount keypad from custom_keyboard_layout and forwards its clicks. bindKeys walks the
 * inflated view tree and makes this view the click listener of every view whose tag is a String,
 * and onClick passes that tag to the OnKeyDownListener. Keys are found by tag rather than by id,
 * so a key only needs a String tag in the layout.
 */
package me.lanrolor.finaly.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import me.lanrolor.finaly.app.R;

/**
 * Keypad for amounts: digits, '.', '+', '-', delete, '=' and OK. Every key reports its tag
 * ("0".."9", ".", "+", "-", "=", KEY_DELETE, KEY_OK) to the OnKeyDownListener.
 */
public class CustomKeyboard extends LinearLayout implements View.OnClickListener {
    /**
     * Tags of the keys that are not single characters; callers and the tests compare or look up
     * keys by these values.
     */
    public static final String KEY_DELETE = "delete";
    public static final String KEY_EQUAL = "=";
    public static final String KEY_OK = "ok";

    /** Receives the key that was pressed. */
    public interface OnKeyDownListener {
        void onKeyDown(String key);
    }

    private OnKeyDownListener listener;

    public CustomKeyboard(Context context) {
        this(context, null);
    }

    public CustomKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // attachToRoot true adds the layout's views as children of this LinearLayout, so
        // bindKeys(this) can reach them.
        LayoutInflater.from(context).inflate(R.layout.custom_keyboard_layout, this, true);
        bindKeys(this);
    }

    private void bindKeys(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // A view with a String tag is taken as a key and its own children are not searched;
            // views without such a tag are searched further down only if they are ViewGroups.
            if (child.getTag() instanceof String) {
                child.setOnClickListener(this);
            } else if (child instanceof ViewGroup) {
                bindKeys((ViewGroup) child);
            }
        }
    }

    public void setOnKeyDownListener(OnKeyDownListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Clicks that come before a listener is set are ignored.
        if (listener != null) {
            listener.onKeyDown((String) v.getTag());
        }
    }
}
