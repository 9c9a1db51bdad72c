/*
 * Stand-in for the material-menu library's drawable (com.balysv.materialmenu), which no registry
 * here serves: a small drawable that draws the menu icon in the state it is in (burger, arrow, X
 * or check) and turns into a new state with a short rotation.
 */
package com.balysv.materialmenu;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class MaterialMenuDrawable extends Drawable {

    public enum IconState {
        BURGER, ARROW, X, CHECK
    }

    public enum Stroke {
        /**
         * Only THIN exists here, while the library's Stroke also offers other widths.
         */
        THIN(2);

        final int dp;

        Stroke(int dp) {
            this.dp = dp;
        }
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private final int size;
    private IconState iconState = IconState.BURGER;
    private float rotation;

    public MaterialMenuDrawable(Context context, int color, Stroke stroke) {
        density = context.getResources().getDisplayMetrics().density;
        size = (int) (24 * density);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.SQUARE);
        paint.setStrokeWidth(stroke.dp * density);
    }

    /** Shows the new state at once and turns it in from half a turn. */
    public void animateIconState(IconState state) {
        iconState = state;
        // The new state is drawn at once and only spins from 180 to 0 degrees over 250 ms, whereas
        // the library's drawable morphs the lines from the old shape into the new one.
        ValueAnimator animator = ValueAnimator.ofFloat(180f, 0f);
        animator.setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                rotation = (Float) animation.getAnimatedValue();
                invalidateSelf();
            }
        });
        animator.start();
    }

    private void line(Canvas canvas, float x1, float y1, float x2, float y2) {
        canvas.drawLine(x1 * density, y1 * density, x2 * density, y2 * density, paint);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        canvas.save();
        canvas.translate(bounds.exactCenterX(), bounds.exactCenterY());
        canvas.rotate(rotation);
        switch (iconState) {
        case BURGER:
            line(canvas, -8, -6, 8, -6);
            line(canvas, -8, 0, 8, 0);
            line(canvas, -8, 6, 8, 6);
            break;
        case ARROW:
            line(canvas, -8, 0, 8, 0);
            line(canvas, -8, 0, -2, -6);
            line(canvas, -8, 0, -2, 6);
            break;
        case X:
            line(canvas, -7, -7, 7, 7);
            line(canvas, -7, 7, 7, -7);
            break;
        case CHECK:
            line(canvas, -8, 0, -3, 5);
            line(canvas, -3, 5, 8, -6);
            break;
        }
        canvas.restore();
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
