package me.lanrolor.finaly.lib.swipebacklayout;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Wraps an activity's content; a drag that starts at a tracked edge moves the content with the
 * finger, and letting go past a third of the width closes the activity.
 */
public class SwipeBackLayout extends FrameLayout {
    public static final int EDGE_LEFT = 1;
    public static final int EDGE_RIGHT = 2;

    private static final float CLOSE_THRESHOLD = 0.3f;

    private Activity activity;
    private View contentView;
    private int trackingEdges = EDGE_LEFT;
    private final int edgeSize;
    private int draggingEdge;
    private float downX;

    public SwipeBackLayout(Context context) {
        super(context);
        edgeSize = (int) (20 * context.getResources().getDisplayMetrics().density);
    }

    /** Which edges start a swipe: EDGE_LEFT, EDGE_RIGHT or both or'ed together. */
    public void setEdgeTrackingEnabled(int edgeFlags) {
        trackingEdges = edgeFlags;
    }

    /** Moves the activity's content from its decor view into this layout. */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View decorChild = decor.getChildAt(0);
        // The window itself is transparent (SwipeBackHelper), so the content keeps the theme's background.
        TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
        decorChild.setBackgroundResource(a.getResourceId(0, 0));
        a.recycle();
        decor.removeView(decorChild);
        addView(decorChild);
        contentView = decorChild;
        decor.addView(this);
    }

    private int edgeAt(float x) {
        if ((trackingEdges & EDGE_LEFT) != 0 && x <= edgeSize) {
            return EDGE_LEFT;
        }
        if ((trackingEdges & EDGE_RIGHT) != 0 && x >= getWidth() - edgeSize) {
            return EDGE_RIGHT;
        }
        return 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            draggingEdge = edgeAt(downX);
        }
        return draggingEdge != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (draggingEdge == 0 || contentView == null) {
            return false;
        }
        float dx = event.getX() - downX;
        float offset = draggingEdge == EDGE_LEFT ? Math.max(0, dx) : Math.min(0, dx);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                contentView.setTranslationX(offset);
                break;
            case MotionEvent.ACTION_UP:
                if (Math.abs(offset) > getWidth() * CLOSE_THRESHOLD) {
                    activity.finish();
                    activity.overridePendingTransition(0, 0);
                } else {
                    contentView.setTranslationX(0);
                }
                draggingEdge = 0;
                break;
            case MotionEvent.ACTION_CANCEL:
                contentView.setTranslationX(0);
                draggingEdge = 0;
                break;
        }
        return true;
    }
}
