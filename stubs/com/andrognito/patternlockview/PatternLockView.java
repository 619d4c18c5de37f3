/*
 * Stand-in for the pattern lock library, which no registry here serves: a 3 x 3 grid of dots.
 * A touch that crosses the dots builds the pattern: onStarted at the first dot, onProgress as each
 * dot joins, onComplete when the finger lifts, onCleared on clearPattern. The view mode picks the
 * colour; in stealth mode the path is not drawn.
 */
package com.andrognito.patternlockview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.andrognito.patternlockview.listener.PatternLockViewListener;

import java.util.ArrayList;
import java.util.List;

public class PatternLockView extends View {
    public static final int DOT_COUNT = 3;

    public enum PatternViewMode {CORRECT, WRONG}

    public static class Dot {
        private final int row;
        private final int column;

        Dot(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }
    }

    private final List<PatternLockViewListener> listeners = new ArrayList<>();
    private final List<Dot> pattern = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PatternViewMode viewMode = PatternViewMode.CORRECT;
    private boolean inStealthMode;

    public PatternLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(8f);
    }

    public void addPatternLockListener(PatternLockViewListener listener) {
        listeners.add(listener);
    }

    public void setViewMode(PatternViewMode viewMode) {
        this.viewMode = viewMode;
        invalidate();
    }

    public void setInStealthMode(boolean inStealthMode) {
        this.inStealthMode = inStealthMode;
        invalidate();
    }

    public void clearPattern() {
        pattern.clear();
        viewMode = PatternViewMode.CORRECT;
        invalidate();
        for (PatternLockViewListener listener : listeners) {
            listener.onCleared();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pattern.clear();
                viewMode = PatternViewMode.CORRECT;
                for (PatternLockViewListener listener : listeners) {
                    listener.onStarted();
                }
                addDotAt(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                addDotAt(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_UP:
                addDotAt(event.getX(), event.getY());
                if (!pattern.isEmpty()) {
                    List<Dot> complete = new ArrayList<>(pattern);
                    for (PatternLockViewListener listener : listeners) {
                        listener.onComplete(complete);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void addDotAt(float x, float y) {
        if (x < 0 || y < 0 || x >= getWidth() || y >= getHeight()) {
            return;
        }
        // In this stub, any point inside a cell picks that cell's dot, and a stroke that jumps
        // over a dot does not add it. The library's view counts only touches near a dot and fills
        // in a dot that a stroke passes over.
        int column = (int) (x * DOT_COUNT / getWidth());
        int row = (int) (y * DOT_COUNT / getHeight());
        for (Dot dot : pattern) {
            if (dot.row == row && dot.column == column) {
                return;
            }
        }
        pattern.add(new Dot(row, column));
        invalidate();
        List<Dot> progress = new ArrayList<>(pattern);
        for (PatternLockViewListener listener : listeners) {
            listener.onProgress(progress);
        }
    }

    private float centerX(int column) {
        return (column + 0.5f) * getWidth() / DOT_COUNT;
    }

    private float centerY(int row) {
        return (row + 0.5f) * getHeight() / DOT_COUNT;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int drawn = viewMode == PatternViewMode.WRONG ? Color.RED : Color.rgb(0, 150, 136);
        float radius = Math.min(getWidth(), getHeight()) / (DOT_COUNT * 8f);
        for (int row = 0; row < DOT_COUNT; row++) {
            for (int column = 0; column < DOT_COUNT; column++) {
                paint.setColor(Color.GRAY);
                canvas.drawCircle(centerX(column), centerY(row), radius, paint);
            }
        }
        if (inStealthMode) {
            return;
        }
        paint.setColor(drawn);
        for (int i = 0; i < pattern.size(); i++) {
            Dot dot = pattern.get(i);
            canvas.drawCircle(centerX(dot.column), centerY(dot.row), radius * 1.5f, paint);
            if (i > 0) {
                Dot last = pattern.get(i - 1);
                canvas.drawLine(centerX(last.column), centerY(last.row), centerX(dot.column), centerY(dot.row), paint);
            }
        }
    }
}
