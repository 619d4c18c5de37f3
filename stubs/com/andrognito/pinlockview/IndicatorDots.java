/*
 * Stand-in for the PIN lock library, which no registry here serves: one dot per place of the PIN,
 * filled for each digit typed.
 */
package com.andrognito.pinlockview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class IndicatorDots extends View {

    public enum IndicatorType {FILL, FILL_WITH_ANIMATION}

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int pinLength;
    private int filled;

    public IndicatorDots(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(4f);
    }

    /**
     * Unlike the library, where the type chooses between fixed, filled or animated dots, this stub
     * ignores the type and only redraws.
     */
    public void setIndicatorType(IndicatorType type) {
        invalidate();
    }

    void update(int pinLength, int filled) {
        this.pinLength = pinLength;
        this.filled = filled;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (pinLength == 0) {
            return;
        }
        float step = getWidth() / (float) pinLength;
        float radius = Math.min(step, getHeight()) / 4f;
        paint.setColor(Color.DKGRAY);
        for (int i = 0; i < pinLength; i++) {
            paint.setStyle(i < filled ? Paint.Style.FILL : Paint.Style.STROKE);
            canvas.drawCircle(step * (i + 0.5f), getHeight() / 2f, radius, paint);
        }
    }
}
