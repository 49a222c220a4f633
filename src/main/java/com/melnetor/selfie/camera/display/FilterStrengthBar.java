package com.melnetor.selfie.camera.display;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A vertical level bar: a faint track, filled from the bottom up to the strength (0..1).
 */
public class FilterStrengthBar extends View {

    private float strength;
    private final Paint paint = new Paint();

    public FilterStrengthBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStrength(float strength) {
        this.strength = strength;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(0x55ffffff);
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        paint.setColor(0xffffffff);
        canvas.drawRect(0, getHeight() * (1 - strength), getWidth(), getHeight(), paint);
    }
}
