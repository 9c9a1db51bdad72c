/*
 * Draws a chart from labels and data lists handed in through setters, each of which calls
 * invalidate. onDraw works out the column count, the extremes over all lists and a vertical scale
 * that always includes zero. It then draws each list as a path of dots with their values, or a
 * popup for the selected one.
 */
package me.lanrolor.finaly.lib.androidcharts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

/**
 * A line chart: one column per bottom label, one line per data list, a dot for each value. The
 * selected dot is drawn larger with its value in a popup above it. Columns share the width
 * evenly, so a tap's x tells its column (getIndexAt).
 */
public class LineView extends View {

    /** setShowPopup flags: values over every dot, over the highest and lowest only, over the selected dot. */
    public static final int SHOW_POPUPS_ALL = 1;
    public static final int SHOW_POPUPS_MAXMIN_ONLY = 2;
    public static final int SHOW_POPUPS_SELECTED = 4;

    /**
     * Line l takes colour l mod 3, so a fourth list reuses the first colour.
     */
    private static final int[] LINE_COLORS = {0xFF2E9E6B, 0xFFE0543E, 0xFF3F7FBF};

    private ArrayList<String> bottomTextList = new ArrayList<String>();
    private ArrayList<ArrayList<Integer>> dataLists = new ArrayList<ArrayList<Integer>>();
    private boolean drawDotLine;
    /**
     * Flags are bits that can be ORed together; by default the value is written above every dot.
     */
    private int showPopup = SHOW_POPUPS_ALL;
    /**
     * -1 selects no dot, and an index past a list's end matches no dot either.
     */
    private int selectedDot = -1;

    private final float density;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint popupPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Recomputed on each draw over every list, so the max/min popup test compares against all
     * lines, not just one.
     */
    private int maxValue;
    private int minValue;

    public LineView(Context context) {
        this(context, null);
    }

    public LineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Density turns dp into pixels; at density 2 the line is 4 px wide and the text 24 px
        // high.
        density = context.getResources().getDisplayMetrics().density;
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2 * density);
        textPaint.setColor(Color.GRAY);
        textPaint.setTextSize(12 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        gridPaint.setColor(0xFFDDDDDD);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(density);
        gridPaint.setPathEffect(new DashPathEffect(new float[]{4 * density, 4 * density}, 0));
    }

    /**
     * The list is held as given, so later changes to it appear on the next draw.
     */
    public void setBottomTextList(ArrayList bottomTextList) {
        this.bottomTextList = bottomTextList;
        invalidate();
    }

    public void setDrawDotLine(boolean drawDotLine) {
        this.drawDotLine = drawDotLine;
        invalidate();
    }

    public void setDataList(ArrayList dataLists) {
        this.dataLists = dataLists;
        invalidate();
    }

    public void setShowPopup(int popupFlags) {
        showPopup = popupFlags;
        invalidate();
    }

    public void setSelectedDot(int index) {
        selectedDot = index;
        invalidate();
    }

    /** Lays the chart out again and redraws it with the data now set. */
    public void redraw() {
        requestLayout();
        invalidate();
    }

    /**
     * The longest of the labels and every data list sets the count, so values without labels still
     * get a column.
     */
    private int columnCount() {
        int count = bottomTextList.size();
        for (ArrayList<Integer> list : dataLists) {
            count = Math.max(count, list.size());
        }
        return count;
    }

    /** The column under x (clamped to the first and last), or -1 when there are no columns. */
    public int getIndexAt(float x) {
        int count = columnCount();
        if (count == 0 || getWidth() == 0) {
            return -1;
        }
        // Width 700 with 7 columns gives 100 px each; x=250 gives column 2, and x=720 gives 7,
        // clamped to 6.
        int index = (int) (x / (getWidth() / (float) count));
        return Math.max(0, Math.min(count - 1, index));
    }

    private float columnX(int index) {
        // Centre of a column: width 700, 7 columns, index 2 gives 100 × 2.5 = 250.
        return getWidth() / (float) columnCount() * (index + 0.5f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // The height defaults to 150 dp unless the parent fixes or caps it.
        int height = resolveSize((int) (150 * density), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = columnCount();
        if (count == 0) {
            return;
        }
        float textHeight = textPaint.getTextSize();
        // Two text heights at the bottom hold the labels; 2.5 at the top leave room for a popup
        // above the highest dot.
        float bottom = getHeight() - textHeight * 2;
        float top = textHeight * 2.5f;
        for (int i = 0; i < bottomTextList.size(); i++) {
            float x = columnX(i);
            canvas.drawText(bottomTextList.get(i), x, getHeight() - textHeight / 2, textPaint);
            if (drawDotLine) {
                Path path = new Path();
                path.moveTo(x, top);
                path.lineTo(x, bottom);
                canvas.drawPath(path, gridPaint);
            }
        }
        if (dataLists.isEmpty()) {
            return;
        }
        maxValue = Integer.MIN_VALUE;
        minValue = Integer.MAX_VALUE;
        for (ArrayList<Integer> list : dataLists) {
            for (Integer value : list) {
                maxValue = Math.max(maxValue, value);
                minValue = Math.min(minValue, value);
            }
        }
        // The scale always reaches zero: values 20..80 give a range of 80 with 0 at the bottom,
        // while -30..50 also give 80 with -30 at the bottom. max(1, …) keeps all-zero data from
        // dividing by zero.
        float range = Math.max(1, maxValue - Math.min(0, minValue));
        for (int l = 0; l < dataLists.size(); l++) {
            ArrayList<Integer> values = dataLists.get(l);
            int color = LINE_COLORS[l % LINE_COLORS.length];
            linePaint.setColor(color);
            Path line = new Path();
            float[] ys = new float[values.size()];
            for (int i = 0; i < values.size(); i++) {
                // With bottom 300, top 100, range 80 and no negatives, value 40 gives 300 - 40/80
                // × 200 = 200; dividing by the float range keeps the fraction.
                ys[i] = bottom - (values.get(i) - Math.min(0, minValue)) / range * (bottom - top);
                if (i == 0) {
                    line.moveTo(columnX(i), ys[i]);
                } else {
                    line.lineTo(columnX(i), ys[i]);
                }
            }
            canvas.drawPath(line, linePaint);
            for (int i = 0; i < values.size(); i++) {
                float x = columnX(i);
                boolean selected = i == selectedDot;
                dotPaint.setColor(color);
                // A coloured disc with a white centre makes a ring: 6/3 dp for the selected dot,
                // 4/2 dp for the others.
                canvas.drawCircle(x, ys[i], (selected ? 6 : 4) * density, dotPaint);
                dotPaint.setColor(Color.WHITE);
                canvas.drawCircle(x, ys[i], (selected ? 3 : 2) * density, dotPaint);
                int value = values.get(i);
                // The popup replaces the plain number for the selected dot. Otherwise ALL, or
                // MAXMIN for a value equal to the extreme of all lists, writes it 8 dp above the
                // dot.
                if (selected && (showPopup & SHOW_POPUPS_SELECTED) != 0) {
                    drawPopup(canvas, x, ys[i], String.valueOf(value), color);
                } else if ((showPopup & SHOW_POPUPS_ALL) != 0
                        || ((showPopup & SHOW_POPUPS_MAXMIN_ONLY) != 0 && (value == maxValue || value == minValue))) {
                    canvas.drawText(String.valueOf(value), x, ys[i] - 8 * density, textPaint);
                }
            }
        }
    }

    private void drawPopup(Canvas canvas, float x, float y, String text, int color) {
        float textWidth = textPaint.measureText(text);
        float textHeight = textPaint.getTextSize();
        float pad = 4 * density;
        // The text baseline sits 10 dp above the dot; the box adds pad at the sides and top and
        // half a pad below the baseline.
        RectF box = new RectF(x - textWidth / 2 - pad, y - 10 * density - textHeight - pad,
                x + textWidth / 2 + pad, y - 10 * density + pad / 2);
        popupPaint.setColor(color);
        canvas.drawRoundRect(box, 3 * density, 3 * density, popupPaint);
        // textPaint also draws labels and values, so its colour is put back after the white popup
        // text.
        int old = textPaint.getColor();
        textPaint.setColor(Color.WHITE);
        canvas.drawText(text, x, y - 10 * density, textPaint);
        textPaint.setColor(old);
    }
}
