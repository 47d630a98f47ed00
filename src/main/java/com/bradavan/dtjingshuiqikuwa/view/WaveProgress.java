package com.bradavan.dtjingshuiqikuwa.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.bradavan.dtjingshuiqikuwa.R;

/**
 * Water tank picture of the purifier screen: a circle with a wavy water surface. Nothing sets a
 * level, so the water stands at half height.
 */
public class WaveProgress extends View {

    private static final float LEVEL = 0.5f;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path water = new Path();

    public WaveProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = Math.min(getWidth(), getHeight()) / 2f, cx = getWidth() / 2f, cy = getHeight() / 2f;
        paint.setColor(ContextCompat.getColor(getContext(), R.color.page_bg_color));
        canvas.drawCircle(cx, cy, r, paint);
        // The surface is one sine period across the circle; the water is clipped to the circle.
        float surface = cy + r - 2 * r * LEVEL, amplitude = r / 10;
        water.reset();
        water.moveTo(cx - r, surface);
        water.cubicTo(cx - r / 2, surface - amplitude * 2, cx - r / 2, surface + amplitude * 2, cx, surface);
        water.cubicTo(cx + r / 2, surface - amplitude * 2, cx + r / 2, surface + amplitude * 2, cx + r, surface);
        water.lineTo(cx + r, cy + r);
        water.lineTo(cx - r, cy + r);
        water.close();
        Path circle = new Path();
        circle.addCircle(cx, cy, r, Path.Direction.CW);
        water.op(circle, Path.Op.INTERSECT);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.main_theme_color));
        canvas.drawPath(water, paint);
    }
}
