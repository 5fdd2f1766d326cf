/*
 * Draws the picture through one Matrix with scale type MATRIX. fit() resets that matrix to a
 * centred, whole-picture view at zoom 1. zoomBy() scales about a focus point with zoom held
 * between 1 and 3, and keepInside() then shifts the picture so it stays centred or covers the
 * view. onTouchEvent passes every event to a pinch detector and a double-tap detector, then
 * handles one-finger drags itself. canScrollHorizontally tells ExtendedViewPager whether the
 * zoomed picture can still pan, which decides who takes a swipe.
 */
package com.android.renault.kwid.ui.touchimageview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView that fits its picture and zooms it with a pinch or a double tap (up to 3x); a zoomed
 * picture is dragged with one finger and stays inside the view's edges.
 */
public class TouchImageView extends ImageView {
    private static final float MAX_ZOOM = 3f;
    private final Matrix matrix = new Matrix();
    /**
     * Zoom is measured relative to the fitted scale, where 1 is the fit() state, so it must be
     * reset to 1 whenever the matrix is reset.
     */
    private float zoom = 1f;
    /**
     * Position of the previous event, so each MOVE pans by the change since that event.
     */
    private float lastX, lastY;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // A double tap on a zoomed picture returns it to fit; on a fitted picture it
                // doubles the zoom about the tapped point.
                if (zoom > 1f) fit(); else zoomBy(2f, e.getX(), e.getY());
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The old matrix was computed for the previous drawable, so a new picture starts fitted
        // and unzoomed.
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The view's size feeds the fit rectangle, so any resize recomputes it and drops the
        // current zoom.
        fit();
    }

    /** Shows the whole picture centred, unzoomed. */
    public void fit() {
        Drawable d = getDrawable();
        zoom = 1f;
        matrix.reset();
        // With no drawable, a drawable with no positive intrinsic size, or no width yet, the
        // matrix stays identity until a later size change or drawable refits it.
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && getWidth() > 0) {
            matrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        setImageMatrix(matrix);
    }

    private void zoomBy(float factor, float x, float y) {
        // Example: at zoom 2.5, a pinch factor of 1.5 asks for 3.75, which is clamped to 3. The
        // matrix then scales by 3 / 2.5 = 1.2 about the focus point.
        float target = Math.max(1f, Math.min(MAX_ZOOM, zoom * factor));
        // Reaching the lower bound refits instead of scaling, which also removes any pan left over
        // from zooming.
        if (target == 1f) {
            fit();
            return;
        }
        matrix.postScale(target / zoom, target / zoom, x, y);
        zoom = target;
        keepInside();
    }

    private RectF pictureRect() {
        Drawable d = getDrawable();
        // Maps the drawable's bounds through the matrix to find where the picture lies on screen;
        // a missing drawable maps an empty rect.
        RectF rect = new RectF(0, 0, d == null ? 0 : d.getIntrinsicWidth(), d == null ? 0 : d.getIntrinsicHeight());
        matrix.mapRect(rect);
        return rect;
    }

    /** Centres a side smaller than the view and keeps a larger side covering it. */
    private void keepInside() {
        RectF r = pictureRect();
        // A picture narrower than the view is centred. A wider one is pulled back when it leaves a
        // gap at either edge. Example: view 400 wide, picture 600 wide with its left edge at 50,
        // gives dx = -50.
        float dx = r.width() <= getWidth() ? (getWidth() - r.width()) / 2 - r.left
                : r.left > 0 ? -r.left : r.right < getWidth() ? getWidth() - r.right : 0;
        float dy = r.height() <= getHeight() ? (getHeight() - r.height()) / 2 - r.top
                : r.top > 0 ? -r.top : r.bottom < getHeight() ? getHeight() - r.bottom : 0;
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        if (zoom <= 1f) return false;
        RectF r = pictureRect();
        // The one-pixel slack absorbs float rounding. With the view 400 wide and the picture's
        // right edge at 400.5, it reports that it cannot scroll right.
        return direction < 0 ? r.left < -1 : r.right > getWidth() + 1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Pans only with one finger and never during a pinch, so two fingers move the
                // picture only through the scale focus point.
                if (zoom > 1f && event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    keepInside();
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // the finger left on the screen carries on the drag from where it is
                int rest = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(rest);
                lastY = event.getY(rest);
                break;
            default:
                break;
        }
        // Always consuming the event keeps the rest of the gesture's MOVE and UP events coming to
        // this view.
        return true;
    }
}
