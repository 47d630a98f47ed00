/*
 * Draws a disc in the page background colour, fitted as a square inside the padding, and over it a
 * pie wedge in the theme colour. The stored fraction is the only state, and each call to
 * setSweepAngle triggers a redraw.
 */
package com.bradavan.dtjingshuiqikuwa.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.bradavan.dtjingshuiqikuwa.R;

/**
 * A disc with a filled sector from 12 o'clock clockwise, showing a fraction (0..1) of a filter's life.
 */
public class SectorView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float sweep;

    public SectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** fraction: 0..1 of the full circle; values outside are clamped. */
    public void setSweepAngle(float fraction) {
        sweep = Math.max(0, Math.min(1, fraction));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The side is the smaller of the padded width and height, and the spare room on the other
        // axis is split evenly; a 200x120 content area gives a 120 square starting 40 px in from
        // the left padding.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        oval.set(left, top, left + size, top + size);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.page_bg_color));
        canvas.drawOval(oval, paint);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.main_theme_color));
        // -90 degrees is 12 o'clock and a positive sweep runs clockwise, so a fraction of 0.25
        // sweeps 90 degrees to 3 o'clock; useCenter true closes the arc into a wedge through the
        // centre.
        canvas.drawArc(oval, -90, sweep * 360, true, paint);
    }
}
