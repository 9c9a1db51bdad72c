/*
 * Draws each bar on every onDraw, sizing each one against the largest value and splitting the
 * width inside the padding into equal columns. onTouchEvent turns the x of an ACTION_UP back into
 * a column index with the same column arithmetic, so the two must change together. setBars swaps
 * in a new list and asks for a redraw. getBars hands out the live list, so edits to it show after
 * redraw(). Icons are drawable resource ids looked up in the application's icon map by each bar's
 * icon key.
 */
package me.lanrolor.finaly.lib.holographlibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Map;

import me.lanrolor.finaly.app.MyApplication;

/**
 * Vertical bars side by side, one column of equal width per bar, the tallest bar for the largest
 * value. Each bar has its value above it and its category icon and name below it. Tapping a
 * column reports the index of its bar to the OnBarClickedListener.
 */
public class BarGraph extends View {

    /** Told which bar was tapped */
    public interface OnBarClickedListener {
        void onClick(int index);
    }

    /**
     * Shared as is through getBars and setBars, so the caller and the view hold the same list.
     */
    private ArrayList<BarItem> bars = new ArrayList<BarItem>();
    private OnBarClickedListener listener;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Pixels per dp, used to turn the 24 dp icon, the 40 dp bar cap and the small gaps into
     * pixels.
     */
    private float density;

    public BarGraph(Context context) {
        this(context, null);
    }

    public BarGraph(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
    }

    public ArrayList<BarItem> getBars() {
        return bars;
    }

    public void setBars(ArrayList<BarItem> bars) {
        this.bars = bars;
        // postInvalidate rather than invalidate, so the list may also be replaced from a thread
        // other than the UI thread.
        postInvalidate();
    }

    public void setOnBarClickedListener(OnBarClickedListener listener) {
        this.listener = listener;
    }

    public void redraw() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = bars.size();
        if (count == 0) {
            return;
        }
        // max starts at 0, so negative values never raise it. If no value is above 0, max stays 0
        // and every bar is drawn with no height.
        float max = 0;
        for (BarItem bar : bars) {
            max = Math.max(max, bar.getValue());
        }
        float textHeight = textPaint.descent() - textPaint.ascent();
        float iconSize = 24 * density;
        float left = getPaddingLeft();
        // For example, a width of 400 px with no padding and 4 bars gives 100 px columns, and each
        // bar is min(50, 40 dp) wide.
        float columnWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) count;
        float barWidth = Math.min(columnWidth / 2, 40 * density);
        // One text line is kept above the tallest bar for its value label. bottom keeps room below
        // the bars for the icon, the name line and a 4 dp gap.
        float top = getPaddingTop() + textHeight;
        float bottom = getHeight() - getPaddingBottom() - iconSize - textHeight - 4 * density;
        Map iconMap = MyApplication.getInstance() == null ? null : MyApplication.getInstance().getIconMap();

        for (int i = 0; i < count; i++) {
            BarItem bar = bars.get(i);
            float centerX = left + columnWidth * (i + 0.5f);
            // Linear scale: with top 20, bottom 220 and value 5 of max 10, barTop is 220 - 200 *
            // 0.5 = 120.
            float barTop = max > 0 ? bottom - (bottom - top) * bar.getValue() / max : bottom;
            paint.setColor(bar.getColor());
            canvas.drawRect(centerX - barWidth / 2, barTop, centerX + barWidth / 2, bottom, paint);
            // Rounds to one decimal, e.g. 12.34 -> 123 -> 12.3. The label's descent rests on the
            // bar's top.
            canvas.drawText(String.valueOf(Math.round(bar.getValue() * 10) / 10.0F), centerX,
                    barTop - textPaint.descent(), textPaint);

            // A key missing from the map, or a missing map, skips the icon but still draws the
            // name.
            Object icon = iconMap == null ? null : iconMap.get(bar.getIcon());
            if (icon != null) {
                // The map's value must be an Integer resource id; any other type fails this cast.
                Drawable drawable = getResources().getDrawable((Integer) icon);
                drawable.setBounds((int) (centerX - iconSize / 2), (int) (bottom + 2 * density),
                        (int) (centerX + iconSize / 2), (int) (bottom + 2 * density + iconSize));
                drawable.draw(canvas);
            }
            if (bar.getName() != null) {
                // ascent is negative, so subtracting it puts the baseline one text ascent below
                // the icon's bottom plus gap.
                canvas.drawText(bar.getName(), centerX,
                        bottom + 4 * density + iconSize - textPaint.ascent(), textPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bars.size() == 0) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float columnWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) bars.size();
            // With 100 px columns an x of 250 gives index 2. The cast truncates toward zero, so a
            // touch up to one column width into the left padding still gives 0; indexes past the
            // last bar are dropped below.
            int index = (int) ((event.getX() - getPaddingLeft()) / columnWidth);
            if (listener != null && index >= 0 && index < bars.size()) {
                listener.onClick(index);
            }
            // Reports the tap as a click too, so accessibility and any click listener see it.
            performClick();
        }
        // Claiming every event, ACTION_DOWN included, keeps the gesture coming here, so the
        // ACTION_UP arrives.
        return true;
    }
}
