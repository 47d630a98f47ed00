/*
 * Crops an image with a shared matrix and a centred focus rectangle. resetMatrix places the focus
 * and fits the image whenever the view size, drawable or focus size changes. Touches drag or
 * pinch-zoom the matrix, and fitFocus then pulls the image back over the focus. onDraw masks
 * everything outside the focus, and getCropBitmap redraws the drawable through the same matrix
 * into a bitmap of the focus area.
 */
package com.bradavan.dtjingshuiqikuwa.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Image with a focus area (rectangle or circle) in the middle; outside it a mask is drawn. The image
 * can be dragged and pinch-zoomed but always covers the focus area, and getCropBitmap returns the part
 * of the image under it.
 */
public class CropImageView extends AppCompatImageView {

    public enum Style {RECTANGLE, CIRCLE}

    private final Matrix matrix = new Matrix();
    private final RectF focus = new RectF();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final ScaleGestureDetector scaleDetector;
    private int focusWidth, focusHeight;
    private int maskColor = 0xAF000000, borderColor = 0xAAFFFFFF;
    private Style style = Style.RECTANGLE;
    private float lastX, lastY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        // The default focus is a 250 dp square in pixels, e.g. 750 px at density 3.
        focusWidth = focusHeight = (int) (250 * getResources().getDisplayMetrics().density);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Zooms around the pinch centre; fitFocus then undoes any zoom-out that would
                // uncover the focus.
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
                        detector.getFocusX(), detector.getFocusY());
                fitFocus();
                return true;
            }
        });
    }

    public void setFocusWidth(int width) {
        focusWidth = width;
        resetMatrix();
    }

    public void setFocusHeight(int height) {
        focusHeight = height;
        resetMatrix();
    }

    public void setMaskColor(int color) {
        maskColor = color;
        invalidate();
    }

    public void setBorderColor(int color) {
        borderColor = color;
        invalidate();
    }

    public void setFocusStyle(Style style) {
        this.style = style;
        invalidate();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        resetMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetMatrix();
    }

    /** Centers the focus area and fits the image in the view, scaled up as far as needed to cover the focus. */
    private void resetMatrix() {
        Drawable d = getDrawable();
        // The super constructor may set a drawable before the fields exist.
        if (matrix == null || getWidth() == 0) return;
        // Centres the focus; e.g. a 1080x1920 view with a 750 px focus gives left 165 and top 585.
        focus.set((getWidth() - focusWidth) / 2f, (getHeight() - focusHeight) / 2f,
                (getWidth() + focusWidth) / 2f, (getHeight() + focusHeight) / 2f);
        matrix.reset();
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            int dw = d.getIntrinsicWidth(), dh = d.getIntrinsicHeight();
            // The fit-inside scale is raised to the cover-the-focus scale when that is larger.
            // E.g. a 500x1000 image in 1080x1920 with a 750 focus: fit is min(2.16, 1.92) = 1.92
            // and cover is max(1.5, 0.75) = 1.5, so the scale is 1.92.
            float scale = Math.max(Math.min(getWidth() / (float) dw, getHeight() / (float) dh),
                    Math.max(focusWidth / (float) dw, focusHeight / (float) dh));
            matrix.postScale(scale, scale);
            matrix.postTranslate((getWidth() - dw * scale) / 2, (getHeight() - dh * scale) / 2);
        }
        setImageMatrix(matrix);
        invalidate();
    }

    /** Scales up and moves the image so that it covers the focus area again. */
    private void fitFocus() {
        Drawable d = getDrawable();
        if (d == null) return;
        // Maps the drawable's bounds through the current matrix to find where the image sits on
        // screen.
        RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        matrix.mapRect(r);
        // How far the image falls short of the focus on its tighter side; a value above 1 means it
        // is too small.
        float scale = Math.max(focus.width() / r.width(), focus.height() / r.height());
        if (scale > 1) {
            matrix.postScale(scale, scale, focus.centerX(), focus.centerY());
            // The bounds are mapped again because the scale made the old rect stale.
            r.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            matrix.mapRect(r);
        }
        // Moves only enough to close a gap at one edge. After the scale-up the image is at least
        // as wide as the focus, so the left and right gaps cannot both occur; the same holds for
        // dy.
        float dx = r.left > focus.left ? focus.left - r.left : r.right < focus.right ? focus.right - r.right : 0;
        float dy = r.top > focus.top ? focus.top - r.top : r.bottom < focus.bottom ? focus.bottom - r.bottom : 0;
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first so it can track a pinch; dragging is skipped while
        // one runs.
        scaleDetector.onTouchEvent(event);
        int last = event.getPointerCount() - 1;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (!scaleDetector.isInProgress()) {
                    matrix.postTranslate(event.getX(last) - lastX, event.getY(last) - lastY);
                    fitFocus();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The lifted finger may be the one tracked; go on with one that stays.
                last = event.getActionIndex() == last ? last - 1 : last;
                break;
        }
        // Recorded after every event, including the first down, so each move measures from the
        // previous position of the tracked pointer.
        lastX = event.getX(last);
        lastY = event.getY(last);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        path.reset();
        // EVEN_ODD turns the focus shape inside the full view rectangle into a hole, so only the
        // outside gets the mask.
        path.setFillType(Path.FillType.EVEN_ODD);
        path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        if (style == Style.CIRCLE) {
            path.addOval(focus, Path.Direction.CW);
        } else {
            path.addRect(focus, Path.Direction.CW);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(maskColor);
        canvas.drawPath(path, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        paint.setColor(borderColor);
        if (style == Style.CIRCLE) {
            canvas.drawOval(focus, paint);
        } else {
            canvas.drawRect(focus, paint);
        }
    }

    /**
     * The image under the focus area, scaled to width x height; null while no image is shown. A
     * circle focus gives a circular image with transparent corners unless isSaveRectangle is true.
     */
    public Bitmap getCropBitmap(int width, int height, boolean isSaveRectangle) {
        Drawable d = getDrawable();
        // An empty focus means no layout has happened yet, so there is nothing to crop.
        if (d == null || focus.isEmpty()) return null;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Reverses the on-screen path: the scale maps focus size to output size, the translate
        // moves the focus corner to the origin, and the matrix places the drawable as on screen.
        // E.g. a 750 px focus saved at 300 px scales by 0.4.
        canvas.scale(width / focus.width(), height / focus.height());
        canvas.translate(-focus.left, -focus.top);
        canvas.concat(matrix);
        d.draw(canvas);
        if (style == Style.RECTANGLE || isSaveRectangle) return bitmap;
        Bitmap circle = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Paint shaderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // CLAMP with an oval the size of the bitmap keeps only the pixels inside the ellipse, and
        // the corners stay transparent.
        shaderPaint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(circle).drawOval(new RectF(0, 0, width, height), shaderPaint);
        return circle;
    }
}
