/*
 * Draws a row or column of page dots for a bound ViewPager and turns touches on the strip into
 * page changes. setViewPager registers the view as the pager's page-change listener. The pager
 * callbacks update currentPage, snapPage, positionOffset and scrollState, which onDraw reads to
 * place the filled dot, and each callback is also passed on to an optional extra listener.
 * onTouchEvent sends taps to the pager's setCurrentItem and drags to the pager's fake-drag API,
 * while onMeasure sizes the strip from the adapter count and radius. A pager with an adapter must
 * be bound before setCurrentItem is called.
 */
package com.android.renault.kwid.ui.viewpagerindicator;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewConfigurationCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.renault.kwid.R;

/**
 * Draws one circle per adapter page plus a filled circle for the current page, and lets taps or
 * drags on the strip move the bound pager. Orientation HORIZONTAL lays the circles out
 * horizontally and VERTICAL lays them out vertically.
 */
public class CirclePageIndicator extends View implements PageIndicator {
    /**
     * When true, onDraw shifts the first dot so the whole set sits in the middle of the padded
     * long side instead of starting at the leading padding.
     */
    private boolean centered;
    /**
     * LinearLayout.HORIZONTAL or VERTICAL; decides which view side is the long axis in onDraw and
     * whether onMeasure swaps its specs.
     */
    private int orientation;
    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Outline around each page dot, drawn only when its width is above zero.
     */
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Paint for the dot that marks the current page, drawn last over the page dots.
     */
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Dot radius in pixels; dot centres are three radii apart, so the gap between neighbouring
     * dots is one radius wide.
     */
    private float radius;
    private ViewPager pager;
    /**
     * Last ViewPager scroll state, read by onPageSelected.
     */
    private int scrollState;
    /**
     * Page at the left of the current scroll position, from onPageScrolled or set directly; with
     * positionOffset it places the fill dot when snap is off.
     */
    private int currentPage;
    /**
     * Page the fill dot jumps to in snap mode; changed only by onPageSelected and by state
     * restore, so it stays put during a drag.
     */
    private int snapPage;
    /**
     * Fraction of the way from currentPage toward the next page, starting at 0.
     */
    private float positionOffset;
    private boolean snap;
    private ViewPager.OnPageChangeListener pageListener;
    /**
     * X of the active pointer at the last drag step, or at the press while no drag has started; -1
     * before any touch.
     */
    private float lastMotionX = -1.0F;
    /**
     * Id of the pointer whose X drives the drag; -1 means none.
     */
    private int activePointerId = -1;
    /**
     * Set once a move passes touchSlop; while false, a release can still count as a tap.
     */
    private boolean isDragging;
    /**
     * Minimum horizontal travel before a move counts as a drag, scaled for the display.
     */
    private int touchSlop;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        // Uses the theme attribute vpiCirclePageIndicatorStyle as the default style, so a theme
        // can restyle every indicator.
        this(context, attrs, R.attr.vpiCirclePageIndicatorStyle);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // In the layout editor no resources or attributes are read, so fields keep their defaults:
        // radius 0, touch slop 0 and orientation 0, which is LinearLayout.HORIZONTAL.
        if (!this.isInEditMode()) {
            Resources res = this.getResources();
            int defaultPageColor = res.getColor(R.color.default_circle_indicator_page_color);
            int defaultFillColor = res.getColor(R.color.default_circle_indicator_fill_color);
            int defaultOrientation = res.getInteger(R.integer.default_circle_indicator_orientation);
            int defaultStrokeColor = res.getColor(R.color.default_circle_indicator_stroke_color);
            float defaultStrokeWidth = res.getDimension(R.dimen.default_circle_indicator_stroke_width);
            float defaultRadius = res.getDimension(R.dimen.default_circle_indicator_radius);
            boolean defaultCentered = res.getBoolean(R.bool.default_circle_indicator_centered);
            boolean defaultSnap = res.getBoolean(R.bool.default_circle_indicator_snap);
            // Each attribute falls back to the resource default read above when neither the layout
            // nor the style sets it.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CirclePageIndicator, defStyle, 0);
            this.centered = a.getBoolean(R.styleable.CirclePageIndicator_vpiCentered, defaultCentered);
            this.orientation = a.getInt(R.styleable.CirclePageIndicator_android_orientation, defaultOrientation);
            this.pagePaint.setStyle(Paint.Style.FILL);
            this.pagePaint.setColor(a.getColor(R.styleable.CirclePageIndicator_vpiPageColor, defaultPageColor));
            this.strokePaint.setStyle(Paint.Style.STROKE);
            this.strokePaint.setColor(a.getColor(R.styleable.CirclePageIndicator_vpiStrokeColor, defaultStrokeColor));
            this.strokePaint.setStrokeWidth(a.getDimension(R.styleable.CirclePageIndicator_vpiStrokeWidth, defaultStrokeWidth));
            this.fillPaint.setStyle(Paint.Style.FILL);
            this.fillPaint.setColor(a.getColor(R.styleable.CirclePageIndicator_vpiFillColor, defaultFillColor));
            this.radius = a.getDimension(R.styleable.CirclePageIndicator_vpiRadius, defaultRadius);
            this.snap = a.getBoolean(R.styleable.CirclePageIndicator_vpiSnap, defaultSnap);
            Drawable background = a.getDrawable(R.styleable.CirclePageIndicator_android_background);
            if (background != null) {
                this.setBackgroundDrawable(background);
            }

            // Recycled only after the last attribute has been read, since a recycled TypedArray
            // must not be read again.
            a.recycle();
            ViewConfiguration configuration = ViewConfiguration.get(context);
            // Uses the paging touch slop, the framework threshold for page-swipe gestures.
            this.touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(configuration);
        }
    }

    public void setCentered(boolean centered) {
        this.centered = centered;
        this.invalidate();
    }

    public int getPageColor() {
        return this.pagePaint.getColor();
    }

    public void setPageColor(int pageColor) {
        this.pagePaint.setColor(pageColor);
        this.invalidate();
    }

    public int getFillColor() {
        return this.fillPaint.getColor();
    }

    public void setFillColor(int fillColor) {
        this.fillPaint.setColor(fillColor);
        this.invalidate();
    }

    public int getOrientation() {
        return this.orientation;
    }

    /**
     * Only HORIZONTAL and VERTICAL are accepted. A relayout is requested because onMeasure swaps
     * the width and height specs for vertical.
     */
    public void setOrientation(int orientation) {
        switch (orientation) {
            case LinearLayout.HORIZONTAL:
            case LinearLayout.VERTICAL:
                this.orientation = orientation;
                this.requestLayout();
                return;
            default:
                throw new IllegalArgumentException("Orientation must be either HORIZONTAL or VERTICAL.");
        }
    }

    public int getStrokeColor() {
        return this.strokePaint.getColor();
    }

    public void setStrokeColor(int strokeColor) {
        this.strokePaint.setColor(strokeColor);
        this.invalidate();
    }

    public float getStrokeWidth() {
        return this.strokePaint.getStrokeWidth();
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokePaint.setStrokeWidth(strokeWidth);
        this.invalidate();
    }

    public float getRadius() {
        return this.radius;
    }

    /**
     * Triggers a redraw only; the measured size from measureWidth and measureHeight changes at the
     * next layout pass.
     */
    public void setRadius(float radius) {
        this.radius = radius;
        this.invalidate();
    }

    public void setSnap(boolean snap) {
        this.snap = snap;
        this.invalidate();
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.pager != null) {
            // The count is read on every draw, so an adapter change shows at the next invalidate.
            int count = this.pager.getAdapter().getCount();
            if (count == 0) {
                return;
            }
            // A page index past the end, for example after the adapter shrinks, is pulled back to
            // the last page through setCurrentItem; this pass draws nothing and the invalidate
            // from that call draws again.
            if (this.currentPage >= count) {
                this.setCurrentItem(count - 1);
            } else {
                int longSize;
                int longPaddingBefore;
                int longPaddingAfter;
                int shortPaddingBefore;
                if (this.orientation == LinearLayout.HORIZONTAL) {
                    longSize = this.getWidth();
                    longPaddingBefore = this.getPaddingLeft();
                    longPaddingAfter = this.getPaddingRight();
                    shortPaddingBefore = this.getPaddingTop();
                } else {
                    longSize = this.getHeight();
                    longPaddingBefore = this.getPaddingTop();
                    longPaddingAfter = this.getPaddingBottom();
                    shortPaddingBefore = this.getPaddingLeft();
                }

                // Spacing between dot centres: one diameter plus a one-radius gap.
                float threeRadius = this.radius * 3.0F;
                float shortOffset = shortPaddingBefore + this.radius;
                float longOffset = longPaddingBefore + this.radius;
                // Example: width 100, no padding, radius 4 and 3 pages give longOffset = 4 + 50 -
                // 18 = 36, so the dots sit at 36, 48 and 60.
                if (this.centered) {
                    longOffset += ((float) longSize - longPaddingBefore - longPaddingAfter) / 2.0F - count * threeRadius / 2.0F;
                }

                // The page fill shrinks by half the stroke width so the outline, centred on the
                // radius, covers the fill edge; radius 4 with stroke 2 gives fill radius 3.
                float pageFillRadius = this.radius;
                if (this.strokePaint.getStrokeWidth() > 0.0F) {
                    pageFillRadius -= this.strokePaint.getStrokeWidth() / 2.0F;
                }

                for (int iLoop = 0; iLoop < count; ++iLoop) {
                    float drawLong = longOffset + iLoop * threeRadius;
                    float dX;
                    float dY;
                    if (this.orientation == LinearLayout.HORIZONTAL) {
                        dX = drawLong;
                        dY = shortOffset;
                    } else {
                        dX = shortOffset;
                        dY = drawLong;
                    }

                    // A fully transparent page paint skips the fill draw.
                    if (this.pagePaint.getAlpha() > 0) {
                        canvas.drawCircle(dX, dY, pageFillRadius, this.pagePaint);
                    }

                    // True only when a positive stroke width shrank the fill radius, so a
                    // zero-width stroke is never drawn.
                    if (pageFillRadius != this.radius) {
                        canvas.drawCircle(dX, dY, this.radius, this.strokePaint);
                    }
                }

                // Snap mode places the fill on snapPage with no offset; otherwise it slides, so
                // currentPage 1 with positionOffset 0.5 and radius 4 puts it 12 + 6 = 18 px past
                // longOffset, halfway between dots 1 and 2.
                float cx = this.snap ? this.snapPage : this.currentPage;
                cx *= threeRadius;
                if (!this.snap) {
                    cx += this.positionOffset * threeRadius;
                }

                float dX;
                float dY;
                if (this.orientation == LinearLayout.HORIZONTAL) {
                    dX = longOffset + cx;
                    dY = shortOffset;
                } else {
                    dX = shortOffset;
                    dY = longOffset + cx;
                }

                canvas.drawCircle(dX, dY, this.radius, this.fillPaint);
            }
        }
    }

    @SuppressWarnings("deprecation")
    public boolean onTouchEvent(MotionEvent ev) {
        // The base View handling runs first; when it consumes the event the indicator ignores it.
        if (super.onTouchEvent(ev)) {
            return true;
        } else if (this.pager != null && this.pager.getAdapter().getCount() != 0) {
            int action = ev.getAction() & MotionEvent.ACTION_MASK;
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // Only the first pointer is tracked here; lastMotionX becomes the anchor that
                    // touchSlop is measured from.
                    this.activePointerId = MotionEventCompat.getPointerId(ev, 0);
                    this.lastMotionX = ev.getX();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // A tap on the outer thirds moves one page back or forward
                    if (!this.isDragging) {
                        // Bounds use X and view width in either orientation: width 300 gives
                        // halfWidth 150 and sixthWidth 50, so x below 100 goes back and x above
                        // 200 goes forward.
                        int count = this.pager.getAdapter().getCount();
                        int width = this.getWidth();
                        float halfWidth = width / 2.0F;
                        float sixthWidth = width / 6.0F;
                        if (this.currentPage > 0 && ev.getX() < halfWidth - sixthWidth) {
                            // A cancel in those zones is consumed without changing the page, and
                            // both cases return before the reset below, leaving activePointerId
                            // set until the next press.
                            if (action != MotionEvent.ACTION_CANCEL) {
                                this.pager.setCurrentItem(this.currentPage - 1);
                            }

                            return true;
                        }

                        if (this.currentPage < count - 1 && ev.getX() > halfWidth + sixthWidth) {
                            if (action != MotionEvent.ACTION_CANCEL) {
                                this.pager.setCurrentItem(this.currentPage + 1);
                            }

                            return true;
                        }
                    }

                    // Reached after a drag or a release in the middle third: clears drag state and
                    // ends any fake drag so the pager settles on a page.
                    this.isDragging = false;
                    this.activePointerId = -1;
                    if (this.pager.isFakeDragging()) {
                        this.pager.endFakeDrag();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Reads the tracked pointer rather than pointer 0, so the drag follows
                    // whichever finger is active after pointer changes.
                    float x = MotionEventCompat.getX(ev, MotionEventCompat.findPointerIndex(ev, this.activePointerId));
                    float deltaX = x - this.lastMotionX;
                    // Before a drag starts, deltaX is the distance from the press point, because
                    // lastMotionX only advances while dragging.
                    if (!this.isDragging && Math.abs(deltaX) > this.touchSlop) {
                        this.isDragging = true;
                    }

                    if (this.isDragging) {
                        this.lastMotionX = x;
                        // A fake drag is started on the first step and reused after; if the pager
                        // refuses to start one, the step is dropped. Each step passes only the
                        // change since the previous step.
                        if (this.pager.isFakeDragging() || this.pager.beginFakeDrag()) {
                            this.pager.fakeDragBy(deltaX);
                        }
                    }
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    // A newly pressed finger takes over the drag from its own X.
                    int index = MotionEventCompat.getActionIndex(ev);
                    this.lastMotionX = MotionEventCompat.getX(ev, index);
                    this.activePointerId = MotionEventCompat.getPointerId(ev, index);
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    int pointerIndex = MotionEventCompat.getActionIndex(ev);
                    int pointerId = MotionEventCompat.getPointerId(ev, pointerIndex);
                    if (pointerId == this.activePointerId) {
                        // When the active finger lifts, the other of the first two pointers takes
                        // over: index 0 maps to 1, any other index to 0.
                        int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                        this.activePointerId = MotionEventCompat.getPointerId(ev, newPointerIndex);
                    }

                    // The anchor resets to the active pointer's X so the next move starts without
                    // a jump.
                    this.lastMotionX = MotionEventCompat.getX(ev, MotionEventCompat.findPointerIndex(ev, this.activePointerId));
            }

            // Every handled event is consumed so the rest of the gesture keeps coming to this
            // view.
            return true;
        } else {
            return false;
        }
    }

    public void setViewPager(ViewPager view) {
        // Rebinding the same pager does nothing; for a different one the old pager's listener is
        // cleared first so only one pager calls back into this view.
        if (this.pager != view) {
            if (this.pager != null) {
                this.pager.setOnPageChangeListener(null);
            }

            // An adapter is required because onDraw, onMeasure and onTouchEvent read its count
            // without a null check.
            if (view.getAdapter() == null) {
                throw new IllegalStateException("ViewPager does not have adapter instance.");
            } else {
                this.pager = view;
                // Takes the pager's single page-change listener slot; other code that needs page
                // events goes through setOnPageChangeListener on this view.
                this.pager.setOnPageChangeListener(this);
                this.invalidate();
            }
        }
    }

    public void setCurrentItem(int item) {
        if (this.pager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        } else {
            // The pager is moved first and currentPage is then set directly; snapPage only follows
            // when onPageSelected runs.
            this.pager.setCurrentItem(item);
            this.currentPage = item;
            this.invalidate();
        }
    }

    /**
     * Records the scroll state that onPageSelected compares with SCROLL_STATE_IDLE, then forwards
     * it to the extra listener.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        this.scrollState = state;
        if (this.pageListener != null) {
            this.pageListener.onPageScrollStateChanged(state);
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // position is the page at the left of the scroll and positionOffset the fraction toward
        // the next one, which onDraw uses for the sliding fill dot.
        this.currentPage = position;
        this.positionOffset = positionOffset;
        this.invalidate();
        if (this.pageListener != null) {
            this.pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

    }

    /**
     * Updates the page only in snap mode or when the recorded scroll state is SCROLL_STATE_IDLE,
     * since otherwise onPageScrolled already tracks it. The call is forwarded in every case.
     */
    @Override
    public void onPageSelected(int position) {
        if (this.snap || this.scrollState == ViewPager.SCROLL_STATE_IDLE) {
            this.currentPage = position;
            this.snapPage = position;
            this.invalidate();
        }

        if (this.pageListener != null) {
            this.pageListener.onPageSelected(position);
        }

    }

    /**
     * Holds the one extra listener that receives every pager callback after this view has handled
     * it; null turns forwarding off.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageListener = listener;
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For VERTICAL the height spec goes through measureWidth and the width spec through
        // measureHeight, so the dot count always sizes the long side.
        if (this.orientation == LinearLayout.HORIZONTAL) {
            this.setMeasuredDimension(this.measureWidth(widthMeasureSpec), this.measureHeight(heightMeasureSpec));
        } else {
            this.setMeasuredDimension(this.measureHeight(widthMeasureSpec), this.measureWidth(heightMeasureSpec));
        }

    }

    /**
     * The ideal length is padding + 2r per page + r per gap + 1, so 3 pages at radius 4 with no
     * padding give 24 + 8 + 1 = 33. Without a pager the spec size is used in every mode.
     */
    private int measureWidth(int measureSpec) {
        int result;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY || this.pager == null) {
            result = specSize;
        } else {
            int count = this.pager.getAdapter().getCount();
            float extraSpace = this.getPaddingLeft() + this.getPaddingRight();
            float idealWidth = extraSpace + (count * 2) * this.radius + (count - 1) * this.radius + 1.0F;
            result = (int) idealWidth;
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }

        return result;
    }

    /**
     * The ideal short side is one diameter plus padding plus 1. It is capped by the spec size
     * under AT_MOST and used as-is when the mode is UNSPECIFIED.
     */
    private int measureHeight(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            float idealHeight = 2.0F * this.radius + this.getPaddingTop() + this.getPaddingBottom() + 1.0F;
            switch (specMode) {
                case MeasureSpec.AT_MOST:
                    result = Math.min((int) idealHeight, specSize);
                    break;
                case MeasureSpec.UNSPECIFIED:
                    result = (int) idealHeight;
                    break;
            }
        }

        return result;
    }

    public void onRestoreInstanceState(Parcelable state) {
        // Assumes the state came from onSaveInstanceState; any other Parcelable type throws
        // ClassCastException here.
        CirclePageIndicator.SavedState savedState = (CirclePageIndicator.SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        this.currentPage = savedState.currentPage;
        // Only currentPage is stored, so snap mode resumes at that same page.
        this.snapPage = savedState.currentPage;
        this.requestLayout();
    }

    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        CirclePageIndicator.SavedState savedState = new CirclePageIndicator.SavedState(superState);
        // Only the current page is stored; snapPage is rebuilt from it on restore and
        // positionOffset from the next pager callback.
        savedState.currentPage = this.currentPage;
        return savedState;
    }

    /**
     * Parcelable state holding the current page, written after the base View state.
     */
    static class SavedState extends View.BaseSavedState {
        /**
         * Lets the framework rebuild the state from a Parcel and allocate arrays of it.
         */
        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            public CirclePageIndicator.SavedState createFromParcel(Parcel in) {
                return new CirclePageIndicator.SavedState(in);
            }

            public CirclePageIndicator.SavedState[] newArray(int size) {
                return new CirclePageIndicator.SavedState[size];
            }
        };
        int currentPage;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            // Reads in the order writeToParcel writes: base state first, then currentPage.
            this.currentPage = in.readInt();
        }

        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(this.currentPage);
        }
    }
}
