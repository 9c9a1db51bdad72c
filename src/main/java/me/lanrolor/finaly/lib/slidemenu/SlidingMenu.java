/*
 * Holds two FrameLayouts. behindView holds the menu and sits on the mode's side, as wide as this
 * view minus behindOffset. aboveView holds the content at full width, shifted by aboveOffset.
 * Opening and closing go through slideTo, which animates aboveView with ViewDragHelper, or jumps
 * when there is no width yet. Finger drags go through the same helper, and DragCallback keeps
 * aboveOffset current and decides open or closed on release. menuShowing is the one flag that
 * layout, touch handling and the listeners follow. attachToActivity moves the activity's current
 * first child into aboveView, so the activity's view must exist before it is called.
 */
package me.lanrolor.finaly.lib.slidemenu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A menu that lies behind the activity's content: showing it slides the content aside (to the
 * right in LEFT mode) until only the behind offset of the content stays in view. The content is
 * dragged from the screen edge (TOUCHMODE_MARGIN) or anywhere (TOUCHMODE_FULLSCREEN); while the
 * menu shows, dragging or tapping the content closes it. A shadow lies along the content's edge and
 * the uncovered menu fades in from fadeDegree of black.
 */
public class SlidingMenu extends ViewGroup {

    /**
     * In LEFT mode the menu is on the left and the content moves right (positive offset); RIGHT
     * mirrors this with negative offsets.
     */
    public static final int LEFT = 0;
    public static final int RIGHT = 1;

    /**
     * MARGIN opens only with a drag from the tracked screen edge, FULLSCREEN with a drag anywhere
     * on the content, and NONE with no drag at all; an open menu still takes touches in every
     * mode.
     */
    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int TOUCHMODE_NONE = 2;

    /** attachToActivity(activity, SLIDING_WINDOW) wraps the whole window, SLIDING_CONTENT only the content. */
    public static final int SLIDING_WINDOW = 0;
    public static final int SLIDING_CONTENT = 1;

    public interface OnOpenListener {
        void onOpen();
    }

    public interface OnCloseListener {
        void onClose();
    }

    private final FrameLayout behindView;
    private final FrameLayout aboveView;
    private final ViewDragHelper dragHelper;
    private final Paint fadePaint = new Paint();
    /**
     * How far in pixels a finger may move and still count as a tap; used to find the tap that
     * closes the menu.
     */
    private final int touchSlop;

    private int mode = LEFT;
    private int touchModeAbove = TOUCHMODE_MARGIN;
    private int shadowWidth;
    private Drawable shadowDrawable;
    /**
     * Width of the content left in view when the menu is open; the menu's width is this view's
     * width minus it.
     */
    private int behindOffset;
    /**
     * Scales the black overlay's alpha: at 1 the menu is fully black at the closed position and
     * fades as it opens.
     */
    private float fadeDegree;

    /** Where the content's left edge is: 0 closed, the menu width (or minus it) open. */
    private int aboveOffset;
    private boolean menuShowing;
    /**
     * Position of the last ACTION_DOWN, compared with ACTION_UP to tell a tap from a drag.
     */
    private float downX, downY;

    private OnOpenListener openListener;
    private OnCloseListener closeListener;

    public SlidingMenu(Context context) {
        super(context);
        behindView = new FrameLayout(context);
        aboveView = new FrameLayout(context);
        // the content takes every touch on it, so none reaches the menu hidden behind it
        aboveView.setClickable(true);
        // Added first so it is drawn first and lies under the content.
        addView(behindView);
        addView(aboveView);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
        // Matches the default LEFT mode; setMode switches the tracked edge.
        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        fadePaint.setColor(Color.BLACK);
    }

    public void setMode(int mode) {
        this.mode = mode;
        dragHelper.setEdgeTrackingEnabled(mode == LEFT ? ViewDragHelper.EDGE_LEFT : ViewDragHelper.EDGE_RIGHT);
        // The menu has to be laid out on the other side.
        requestLayout();
    }

    public void setShadowWidthRes(int resId) {
        shadowWidth = getResources().getDimensionPixelSize(resId);
        invalidate();
    }

    public void setShadowDrawable(int resId) {
        shadowDrawable = getResources().getDrawable(resId);
        invalidate();
    }

    public void setBehindOffsetRes(int resId) {
        behindOffset = getResources().getDimensionPixelSize(resId);
        // The menu's width depends on this offset, so a new measure is needed.
        requestLayout();
    }

    public void setTouchModeAbove(int touchMode) {
        touchModeAbove = touchMode;
    }

    public void setFadeDegree(float fadeDegree) {
        // Read on the next draw only; nothing is invalidated here.
        this.fadeDegree = fadeDegree;
    }

    /**
     * Puts the sliding menu into the activity: the activity's content view (SLIDING_CONTENT) or the
     * window's whole view (SLIDING_WINDOW) becomes the content above the menu.
     */
    public void attachToActivity(Activity activity, int slideStyle) {
        ViewGroup parent = slideStyle == SLIDING_WINDOW
                ? (ViewGroup) activity.getWindow().getDecorView()
                : (ViewGroup) activity.findViewById(android.R.id.content);
        // The old content is removed before aboveView takes it, because a view can have only one
        // parent; this view takes its place at full size.
        View content = parent.getChildAt(0);
        parent.removeView(content);
        parent.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        aboveView.removeAllViews();
        aboveView.addView(content);
    }

    /** Inflates the menu layout behind the content. */
    public void setMenu(int layoutId) {
        behindView.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutId, behindView, true);
    }

    public void setOnOpenListener(OnOpenListener listener) {
        openListener = listener;
    }

    public void setOnCloseListener(OnCloseListener listener) {
        closeListener = listener;
    }

    /** Whether the menu is showing (or sliding open). */
    public boolean isMenuShowing() {
        return menuShowing;
    }

    /** Shows the content: slides the menu closed. */
    public void showContent() {
        slideTo(false);
    }

    /** Shows the menu. */
    public void open() {
        slideTo(true);
    }

    public void toggle() {
        slideTo(!menuShowing);
    }

    private int menuWidth() {
        // For example, 1080 px wide with a 200 px offset gives an 880 px menu; an offset wider
        // than the view gives 0.
        return Math.max(0, getWidth() - behindOffset);
    }

    private int openOffset() {
        // The content's left edge when open: positive in LEFT mode, negative in RIGHT mode.
        return mode == LEFT ? menuWidth() : -menuWidth();
    }

    private void slideTo(boolean showing) {
        int target = showing ? openOffset() : 0;
        // smoothSlideViewTo returns true while there is still distance to cover, and computeScroll
        // then steps the animation. With no width yet, or already at the target, the offset is set
        // directly and onLayout applies it.
        if (getWidth() > 0 && dragHelper.smoothSlideViewTo(aboveView, target, 0)) {
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            aboveOffset = target;
            requestLayout();
            invalidate();
        }
        // The flag changes at the start of the slide, so isMenuShowing is already true while the
        // menu slides open.
        setShowing(showing);
    }

    private void setShowing(boolean showing) {
        // Repeated calls with the same state return here, so each listener fires once per change.
        if (showing == menuShowing) {
            return;
        }
        menuShowing = showing;
        if (showing && openListener != null) {
            openListener.onOpen();
        } else if (!showing && closeListener != null) {
            closeListener.onClose();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the offered sizes whatever the spec mode, so the view fills what its parent gives.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int behindWidth = Math.max(0, width - behindOffset);
        behindView.measure(MeasureSpec.makeMeasureSpec(behindWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        aboveView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        int behindWidth = behindView.getMeasuredWidth();
        // The menu keeps to the mode's side.
        int behindLeft = mode == LEFT ? 0 : width - behindWidth;
        behindView.layout(behindLeft, 0, behindLeft + behindWidth, height);
        // Only while idle, so a drag or settle in progress is not snapped back to the open
        // position.
        if (menuShowing && dragHelper.getViewDragState() == ViewDragHelper.STATE_IDLE) {
            // keeps the menu open at its new width after a size change
            aboveOffset = openOffset();
        }
        // onViewPositionChanged keeps aboveOffset current, so a layout pass during a drag leaves
        // the content where the finger put it.
        aboveView.layout(aboveOffset, 0, aboveOffset + width, height);
    }

    @Override
    public void computeScroll() {
        // continueSettling(true) moves the view one frame; true means more frames remain, so
        // another is scheduled.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // With the content closed no menu shows, so there is nothing to fade or shade.
        if (aboveOffset == 0) {
            return;
        }
        // The content's edge facing the menu: its left side in LEFT mode, its right side (left
        // plus width) in RIGHT mode.
        int edge = aboveView.getLeft() + (mode == LEFT ? 0 : getWidth());
        // The fraction still closed: with an 800 px menu and offset 200 this is 0.75, so alpha is
        // 255 * fadeDegree * 0.75; fully open gives 0. Math.max(1, ...) avoids dividing by zero.
        float closed = 1f - Math.abs(aboveOffset) / (float) Math.max(1, menuWidth());
        // The max with 0 keeps alpha from going negative for an offset larger than the menu's
        // width.
        fadePaint.setAlpha((int) (255 * fadeDegree * Math.max(0f, closed)));
        if (mode == LEFT) {
            // Covers only the menu area between the view's edge and the content's edge.
            canvas.drawRect(0, 0, edge, getHeight(), fadePaint);
        } else {
            canvas.drawRect(edge, 0, getWidth(), getHeight(), fadePaint);
        }
        if (shadowDrawable != null && shadowWidth > 0) {
            if (mode == LEFT) {
                // The shadow sits outside the content, on the menu's side.
                shadowDrawable.setBounds(edge - shadowWidth, 0, edge, getHeight());
            } else {
                shadowDrawable.setBounds(edge, 0, edge + shadowWidth, getHeight());
            }
            shadowDrawable.draw(canvas);
        }
    }

    private boolean isOnContent(float x) {
        // Uses the content's current bounds, which follow any drag.
        return x >= aboveView.getLeft() && x < aboveView.getRight();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Closed and with no opening drag allowed, touches go straight to the children.
        if (!menuShowing && touchModeAbove == TOUCHMODE_NONE) {
            return false;
        }
        // The helper has to see every event, ACTION_DOWN included, to find edge drags and capture
        // the content.
        boolean intercept = dragHelper.shouldInterceptTouchEvent(ev);
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Saved here too, because if interception starts after ACTION_DOWN, onTouchEvent never
            // receives that ACTION_DOWN.
            downX = ev.getX();
            downY = ev.getY();
            // while the menu shows, every touch on the content belongs to the menu
            if (menuShowing && isOnContent(ev.getX())) {
                intercept = true;
            }
        }
        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!menuShowing && touchModeAbove == TOUCHMODE_NONE) {
            return false;
        }
        // Moves a captured content view, calling DragCallback as it goes.
        dragHelper.processTouchEvent(ev);
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && menuShowing
                && Math.abs(ev.getX() - downX) < touchSlop && Math.abs(ev.getY() - downY) < touchSlop
                && isOnContent(ev.getX())) {
            // a tap on the uncovered content closes the menu
            showContent();
        }
        // Keeps the rest of the gesture coming here, so the ACTION_UP tap check can run.
        return true;
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // When closed in MARGIN mode this refuses, and capture comes only from
            // onEdgeDragStarted.
            return child == aboveView && (menuShowing || touchModeAbove == TOUCHMODE_FULLSCREEN);
        }

        @Override
        public void onEdgeDragStarted(int edgeFlags, int pointerId) {
            if (!menuShowing && touchModeAbove == TOUCHMODE_MARGIN) {
                // Captures directly, which bypasses tryCaptureView.
                dragHelper.captureChildView(aboveView, pointerId);
            }
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // A range above 0 lets the helper treat horizontal moves as drags; it is 0 when
            // behindOffset fills the width.
            return menuWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            int open = openOffset();
            // Keeps left between 0 and openOffset, whichever order they come in. In LEFT mode with
            // open 880, -30 gives 0 and 1000 gives 880; in RIGHT mode the range is -880 to 0.
            return Math.max(Math.min(0, open), Math.min(Math.max(0, open), left));
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            // Keeps aboveOffset equal to the live position, for the fade in dispatchDraw and for
            // onLayout.
            aboveOffset = left;
            invalidate();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            float towardsOpen = mode == LEFT ? xvel : -xvel;
            // A fling toward open opens and a fling toward closed closes. With no horizontal
            // velocity, the menu opens past half its width: with an 880 px menu, offset 500 is
            // above 440, so it opens.
            boolean showing = towardsOpen > 0
                    || (towardsOpen == 0 && Math.abs(aboveOffset) > menuWidth() / 2);
            // settleCapturedViewAt starts the animation and invalidate starts the computeScroll
            // frames that carry it out.
            dragHelper.settleCapturedViewAt(showing ? openOffset() : 0, 0);
            invalidate();
            setShowing(showing);
        }
    }
}
