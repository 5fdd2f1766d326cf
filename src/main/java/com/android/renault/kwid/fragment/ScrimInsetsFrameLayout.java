/*
 * A FrameLayout that paints a drawable over the inset bands reported through fitSystemWindows,
 * such as the status bar strip. fitSystemWindows stores the insets, enables drawing only when a
 * scrim drawable exists, schedules a redraw, tells the optional callback and consumes the insets.
 * draw then paints the drawable into four edge bands on top of the children. The drawable's
 * callback is set only while the view is attached to a window.
 */
package com.android.renault.kwid.fragment;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.renault.kwid.R;

public class ScrimInsetsFrameLayout extends FrameLayout {

    private Drawable insetForeground;
    /**
     * Null until the first fitSystemWindows call; draw paints no scrim before then.
     */
    private Rect lastInsets;
    private InsetsCallback insetsCallback;
    /**
     * Reused by every draw for each band, so drawing allocates no rectangles.
     */
    private Rect scrimBounds = new Rect();

    public ScrimInsetsFrameLayout(Context context) {
        super(context);
        init(context, null, 0);
    }

    public ScrimInsetsFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public ScrimInsetsFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    /**
     * The insetForeground attribute holds the scrim drawable. The view starts with drawing off and
     * only enables it once insets arrive and a scrim exists.
     */
    private void init(Context context, AttributeSet attrs, int defStyle) {
        TypedArray a =
                context.obtainStyledAttributes(attrs, R.styleable.ScrimInsetsView, defStyle, 0);
        if (a != null) {
            insetForeground = a.getDrawable(R.styleable.ScrimInsetsView_insetForeground);
            a.recycle();
            setWillNotDraw(true);
        }
    }

    @Override
    protected boolean fitSystemWindows(Rect insets) {
        // Copied so later changes to the caller's rectangle do not alter the stored insets.
        lastInsets = new Rect(insets);
        setWillNotDraw(insetForeground == null);
        ViewCompat.postInvalidateOnAnimation(this);
        if (insetsCallback != null) {
            insetsCallback.onInsetsChanged(insets);
        }
        return true; // consume insets;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (lastInsets != null && insetForeground != null) {
            int saveCount = canvas.save();
            // Shifting by the scroll offset keeps the bands on the visible edges when the content
            // is scrolled.
            canvas.translate(getScrollX(), getScrollY());

            // Top and bottom bands span the full width; side bands cover only the height between
            // them, so corners are not painted twice. Take a 1080x1920 view with top 63, bottom
            // 126 and no side insets. The top band is 0,0-1080,63, the bottom band is
            // 0,1794-1080,1920, and both side bands are empty.
            scrimBounds.set(0, 0, width, lastInsets.top);
            insetForeground.setBounds(scrimBounds);
            insetForeground.draw(canvas);

            scrimBounds.set(0, height - lastInsets.bottom, width, height);
            insetForeground.setBounds(scrimBounds);
            insetForeground.draw(canvas);

            scrimBounds.set(0, lastInsets.top, lastInsets.left, height - lastInsets.bottom);
            insetForeground.setBounds(scrimBounds);
            insetForeground.draw(canvas);

            scrimBounds.set(width - lastInsets.right, lastInsets.top, width, height - lastInsets.bottom);
            insetForeground.setBounds(scrimBounds);
            insetForeground.draw(canvas);

            canvas.restoreToCount(saveCount);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (insetForeground != null) {
            // The callback lets an animated or changing drawable invalidate this view; it is
            // cleared on detach so the drawable no longer refers to the view.
            insetForeground.setCallback(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (insetForeground != null) {
            insetForeground.setCallback(null);
        }
    }

    public void setOnInsetsCallback(InsetsCallback insetsCallback) {
        this.insetsCallback = insetsCallback;
    }

    public interface InsetsCallback {
        void onInsetsChanged(Rect insets);
    }
}
