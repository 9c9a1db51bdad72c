package me.lanrolor.finaly.lib.holographlibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;

/**
 * A pie of coloured slices drawn clockwise from the top, in the order they were added. With an
 * inner circle ratio above 0 it is a ring: the hole's radius is ratio / 255 of the pie's radius.
 * The slice padding is the gap between two slices in degrees.
 */
public class PieGraph extends View {
    private ArrayList<PieSlice> slices = new ArrayList<PieSlice>();
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path path = new Path();
    private RectF outerRect = new RectF();
    private RectF innerRect = new RectF();
    private int innerCircleRatio;
    private int slicePadding;

    public PieGraph(Context context) {
        this(context, null);
    }

    public PieGraph(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
    }

    public ArrayList<PieSlice> getSlices() {
        return slices;
    }

    public void removeSlices() {
        slices.clear();
        postInvalidate();
    }

    public void addSlice(PieSlice slice) {
        slices.add(slice);
        postInvalidate();
    }

    /** @param ratio the hole's radius in 255ths of the pie's radius (0 draws a full pie) */
    public void setInnerCircleRatio(int ratio) {
        innerCircleRatio = ratio;
        postInvalidate();
    }

    /** @param padding the gap between two slices in degrees */
    public void setPadding(int padding) {
        slicePadding = padding;
        postInvalidate();
    }

    public void redraw() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float total = 0;
        for (PieSlice slice : slices) {
            total += slice.getValue();
        }
        if (total <= 0) {
            return;
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        float radius = Math.min(width, height) / 2f;
        float innerRadius = radius * innerCircleRatio / 255f;
        outerRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        innerRect.set(cx - innerRadius, cy - innerRadius, cx + innerRadius, cy + innerRadius);

        float gap = slices.size() > 1 ? slicePadding : 0;
        float start = -90;
        for (PieSlice slice : slices) {
            float sweep = 360 * slice.getValue() / total;
            float drawn = Math.max(sweep - gap, 0);
            path.reset();
            if (drawn >= 360) {
                path.setFillType(Path.FillType.EVEN_ODD);
                path.addCircle(cx, cy, radius, Path.Direction.CW);
                if (innerRadius > 0) {
                    path.addCircle(cx, cy, innerRadius, Path.Direction.CW);
                }
            } else {
                path.setFillType(Path.FillType.WINDING);
                path.arcTo(outerRect, start + gap / 2, drawn, true);
                if (innerRadius > 0) {
                    path.arcTo(innerRect, start + gap / 2 + drawn, -drawn);
                } else {
                    path.lineTo(cx, cy);
                }
                path.close();
            }
            paint.setColor(slice.getColor());
            canvas.drawPath(path, paint);

            // The title goes in the middle of the slice when the slice is wide enough for it.
            if (slice.getTitle() != null && sweep >= 30) {
                double middle = Math.toRadians(start + sweep / 2);
                float textRadius = (radius + innerRadius) / 2;
                float x = cx + (float) (textRadius * Math.cos(middle));
                float y = cy + (float) (textRadius * Math.sin(middle)) - (textPaint.ascent() + textPaint.descent()) / 2;
                canvas.drawText(slice.getTitle(), x, y, textPaint);
            }
            start += sweep;
        }
    }
}
