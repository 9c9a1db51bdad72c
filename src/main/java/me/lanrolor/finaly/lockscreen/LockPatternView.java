/*
 * Turns touches on a square 3x3 grid into an ordered list of PatternCell and draws it.
 * onTouchEvent feeds each sampled finger position to track, which maps it to a dot through
 * indexAt, adds any dot jumped over, and passes new cells to addCell. The pattern list and the
 * selected grid are kept in step by addCell, setPattern and resetPattern. onDraw reads that list,
 * the display mode and the last finger position, so each state change is followed by invalidate.
 */
package me.lanrolor.finaly.lockscreen;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import me.lanrolor.finaly.app.R;

/**
 * A 3x3 grid of dots; dragging a finger across them draws a pattern. Passing straight over a dot
 * (e.g. from a corner to the opposite corner of a row) takes that dot too. The listener hears
 * the start, every added cell, the finished pattern on lifting the finger, and a dropped pattern.
 */
public class LockPatternView extends View {
    /** Part of a cell's width/height around its centre that counts as touching the dot. */
    private static final float HIT_FACTOR = 0.6f;
    /** Time each step of the Animate replay stays on screen. */
    private static final long ANIMATION_STEP = 700L;

    /**
     * Cells in drawing order; nine is the most it can hold, because a cell is never added twice.
     */
    private final ArrayList<PatternCell> pattern = new ArrayList<PatternCell>(9);
    /**
     * Mirror of pattern indexed [row][column], so a repeated cell is rejected without scanning the
     * list.
     */
    private final boolean[][] selected = new boolean[3][3];
    private LockPatternListener listener;
    private PatternDisplayMode displayMode = PatternDisplayMode.Correct;
    private boolean inputEnabled = true;
    private boolean tactileFeedbackEnabled = false;
    /**
     * True from the first dot hit until lift, cancel or clearPattern; while true, onDraw runs the
     * line on to the finger and track does not send onPatternStart again.
     */
    private boolean patternInProgress = false;
    private float fingerX = -1, fingerY = -1;
    private long animationStart;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path linePath = new Path();
    private final int correctColor;
    private final int wrongColor;
    private final int idleColor = Color.LTGRAY;

    public LockPatternView(Context context) {
        this(context, null);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        correctColor = context.getResources().getColor(R.color.plus_color);
        wrongColor = context.getResources().getColor(R.color.reduce_color);
        // Stroke widths are in dp: 2 dp rings and a 6 dp line, which is 6 and 18 px at density 3.
        float density = context.getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(2 * density);
        dotPaint.setStyle(Paint.Style.FILL);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(6 * density);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        linePaint.setAlpha(128);
    }

    public void setOnPatternListener(LockPatternListener listener) {
        this.listener = listener;
    }

    public void setTactileFeedbackEnabled(boolean enabled) {
        this.tactileFeedbackEnabled = enabled;
    }

    public void enableInput() {
        inputEnabled = true;
    }

    public void disableInput() {
        inputEnabled = false;
    }

    public void setDisplayMode(PatternDisplayMode mode) {
        displayMode = mode;
        if (mode == PatternDisplayMode.Animate) {
            // Restarting the clock makes the replay begin from an empty grid, because shown is 0
            // during the first step.
            animationStart = SystemClock.elapsedRealtime();
        }
        invalidate();
    }

    /** Shows the given cells (PatternCell, in order) in the given mode. */
    public void setPattern(PatternDisplayMode mode, List cells) {
        resetPattern();
        for (PatternCell cell : (List<PatternCell>) cells) {
            pattern.add(cell);
            selected[cell.getRow()][cell.getColumn()] = true;
        }
        setDisplayMode(mode);
    }

    /** Empties the grid; a listener hears onPatternCleared when a pattern was there. */
    public void clearPattern() {
        boolean hadPattern = !pattern.isEmpty() || patternInProgress;
        patternInProgress = false;
        resetPattern();
        // The next draw uses the normal colour again, even if Wrong or Animate was set before.
        displayMode = PatternDisplayMode.Correct;
        if (hadPattern && listener != null) {
            listener.onPatternCleared();
        }
    }

    private void resetPattern() {
        pattern.clear();
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                selected[row][column] = false;
            }
        }
        invalidate();
    }

    /**
     * Padding is excluded: a 300 px view with 30 px padding on each side gives 80 px cells.
     */
    private float cellWidth() {
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / 3f;
    }

    private float cellHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
    }

    private float centerX(int column) {
        return getPaddingLeft() + cellWidth() * (column + 0.5f);
    }

    private float centerY(int row) {
        return getPaddingTop() + cellHeight() * (row + 0.5f);
    }

    /** Row or column whose dot lies within reach of the position, or -1. */
    private static int indexAt(float position, float size) {
        // Reach is 30% of the cell size on either side of a dot's centre. With 100 px cells, 160
        // hits index 1 (10 from 150), while 190 is 40 from 150 and 60 from 250 and returns -1, so
        // the gaps between dots select nothing.
        float reach = size * HIT_FACTOR / 2;
        for (int i = 0; i < 3; i++) {
            if (Math.abs(position - size * (i + 0.5f)) <= reach) {
                return i;
            }
        }
        return -1;
    }

    private void track(float x, float y) {
        int row = indexAt(y - getPaddingTop(), cellHeight());
        int column = indexAt(x - getPaddingLeft(), cellWidth());
        // Gaps between dots and dots already taken leave the pattern unchanged, so each cell
        // appears at most once.
        if (row < 0 || column < 0 || selected[row][column]) {
            return;
        }
        if (!patternInProgress) {
            patternInProgress = true;
            displayMode = PatternDisplayMode.Correct;
            if (listener != null) {
                listener.onPatternStart();
            }
        }
        if (!pattern.isEmpty()) {
            // A jump of two rows and/or two columns passes over the dot between them.
            PatternCell last = pattern.get(pattern.size() - 1);
            int rowStep = row - last.getRow();
            int columnStep = column - last.getColumn();
            // A step of 0 or 2 on both axes has a dot halfway, while a step of 1 on either axis,
            // as from (0,0) to (2,1), has none. Halving keeps the sign, so going from column 2 to
            // 0 gives the middle column 2 + (-2 / 2) = 1. The middle dot is added before the
            // target, so the list keeps the order of the path.
            if (Math.abs(rowStep) != 1 && Math.abs(columnStep) != 1) {
                int middleRow = last.getRow() + rowStep / 2;
                int middleColumn = last.getColumn() + columnStep / 2;
                if (!selected[middleRow][middleColumn]) {
                    addCell(PatternCell.of(middleRow, middleColumn));
                }
            }
        }
        addCell(PatternCell.of(row, column));
    }

    private void addCell(PatternCell cell) {
        pattern.add(cell);
        selected[cell.getRow()][cell.getColumn()] = true;
        if (tactileFeedbackEnabled) {
            // These flags request the vibration regardless of the view's own haptic setting and
            // the global one.
            performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY,
                    HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING
                            | HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
        }
        if (listener != null) {
            // The listener gets a copy, so cells added later do not change a list it kept.
            listener.onPatternCellAdded(new ArrayList<PatternCell>(pattern));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the event unconsumed, so nothing is tracked while input is off or
        // the view is disabled.
        if (!inputEnabled || !isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch drops the shown pattern without onPatternCleared; only track may
                // then send onPatternStart.
                resetPattern();
                patternInProgress = false;
                track(event.getX(), event.getY());
                fingerX = event.getX();
                fingerY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Batched historical samples are checked first, in order, so a quick swipe still
                // picks up every dot the finger crossed between frames.
                for (int i = 0; i < event.getHistorySize(); i++) {
                    track(event.getHistoricalX(i), event.getHistoricalY(i));
                }
                track(event.getX(), event.getY());
                fingerX = event.getX();
                fingerY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                // A touch that never reached a dot reports nothing. Otherwise the finished pattern
                // stays on screen until the next touch, clearPattern or setPattern.
                if (!pattern.isEmpty()) {
                    patternInProgress = false;
                    if (listener != null) {
                        listener.onPatternDetected(new ArrayList<PatternCell>(pattern));
                    }
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture is dropped whole, and the listener hears onPatternCleared.
                clearPattern();
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        // The view is square, sized to the smaller side: 600 by 900 is measured as 600 by 600.
        int side = Math.min(width, height);
        setMeasuredDimension(side, side);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int shown = pattern.size();
        if (displayMode == PatternDisplayMode.Animate && !pattern.isEmpty()) {
            long elapsed = SystemClock.elapsedRealtime() - animationStart;
            // The replay shows 0, 1, and so on up to all cells, then starts over. With 4 cells and
            // 700 ms steps, 1500 ms elapsed gives 2 cells shown, and the extra empty step marks
            // each restart.
            shown = (int) ((elapsed / ANIMATION_STEP) % (pattern.size() + 1));
            // Schedules the next frame, so the replay keeps running for as long as Animate stays
            // set.
            postInvalidateDelayed(ANIMATION_STEP);
        }
        int color = displayMode == PatternDisplayMode.Wrong ? wrongColor : correctColor;

        linePath.rewind();
        for (int i = 0; i < shown; i++) {
            PatternCell cell = pattern.get(i);
            if (i == 0) {
                linePath.moveTo(centerX(cell.getColumn()), centerY(cell.getRow()));
            } else {
                linePath.lineTo(centerX(cell.getColumn()), centerY(cell.getRow()));
            }
        }
        if (patternInProgress && shown > 0) {
            linePath.lineTo(fingerX, fingerY);
        }
        linePaint.setColor(color);
        // setColor also sets alpha, so the half transparency has to be applied again after it.
        linePaint.setAlpha(128);
        canvas.drawPath(linePath, linePaint);

        // Only the first shown cells light up, so during a replay the dots turn on one by one;
        // selected is not used here.
        boolean[][] lit = new boolean[3][3];
        for (int i = 0; i < shown; i++) {
            lit[pattern.get(i).getRow()][pattern.get(i).getColumn()] = true;
        }
        // Ring radius equals the touch reach on the shorter cell side; the centre dot is a third
        // of it when lit and a sixth when idle.
        float radius = Math.min(cellWidth(), cellHeight()) * HIT_FACTOR / 2;
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                float x = centerX(column);
                float y = centerY(row);
                ringPaint.setColor(lit[row][column] ? color : idleColor);
                canvas.drawCircle(x, y, radius, ringPaint);
                dotPaint.setColor(lit[row][column] ? color : idleColor);
                canvas.drawCircle(x, y, radius / (lit[row][column] ? 3 : 6), dotPaint);
            }
        }
    }
}
