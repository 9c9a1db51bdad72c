package me.lanrolor.finaly.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import me.lanrolor.finaly.adapter.DragTypeAdapter;
import me.lanrolor.finaly.model.Category;

/**
 * Category list whose rows can be reordered: a long press picks a row up, moving the finger
 * moves it to the row under the finger through the DragTypeAdapter (removeType, then insertType),
 * and lifting the finger puts it down. The adapter must be a DragTypeAdapter.
 */
public class DragListView extends ListView implements AdapterView.OnItemLongClickListener
{
    /** Milliseconds one scroll step takes while the finger is near the top or bottom edge. */
    private static final int SCROLL_DURATION = 100;

    private Category dragItem = null; // the row being moved, null when nothing is picked up
    private int dragPosition;

    public DragListView(Context context)
    {
        this(context, null);
    }

    public DragListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setOnItemLongClickListener(this);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
    {
        dragItem = (Category) getAdapter().getItem(position);
        dragPosition = position;
        // keep the swipe-back layout from taking the moves while a row is carried
        getParent().requestDisallowInterceptTouchEvent(true);
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        if (dragItem == null)
        {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction())
        {
            case MotionEvent.ACTION_MOVE:
                int y = (int) ev.getY();
                int position = pointToPosition(getWidth() / 2, y);
                if (position != INVALID_POSITION && position != dragPosition)
                {
                    DragTypeAdapter adapter = (DragTypeAdapter) getAdapter();
                    adapter.removeType(dragItem);
                    adapter.insertType(dragItem, position);
                    adapter.notifyDataSetChanged();
                    dragPosition = position;
                }
                // near an edge the list scrolls, so rows out of sight can be reached
                int edge = getHeight() / 6;
                if (y < edge)
                {
                    smoothScrollBy(-edge, SCROLL_DURATION);
                } else if (y > getHeight() - edge)
                {
                    smoothScrollBy(edge, SCROLL_DURATION);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragItem = null;
                break;
        }
        return super.onTouchEvent(ev);
    }
}
