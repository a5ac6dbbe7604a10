/*
 * A custom View that draws a row of page dots as bitmaps, with one filled for the current page,
 * and turns taps into 0-based page selections. init measures the filled-dot drawable to get
 * markSize, prerenders both dot drawables at that size, and converts the 15 dp gap to pixels.
 * onMeasure sizes the view to fit the row and onDraw paints it from left to right. A
 * GestureDetector maps a single tap's x position to a dot, updates currentPage and notifies the
 * listener. Nothing is drawn until setNumberOfPages gives a nonzero count.
 */
package com.velberel.android.ui.welcome.controls;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velberel.android.R;
import com.velberel.android.utils.UIUtils;

public class PageControl1 extends View {
    private static final int CIRCLE_PADDING = 15;

    private int numberOfPages;
    /**
     * 0-based index of the filled dot.
     */
    private int currentPage = 0;

    private Bitmap fullCircle;
    private Bitmap emptyCircle;
    private int markSize;
    private int circlesPadding;

    private GestureDetector detector;

    public PageControl1(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    public PageControl1(Context context) {
        this(context, null, 0);
    }

    public PageControl1(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context, AttributeSet attributeSet, int defStyleAttr) {
        ImageView temp = new ImageView(context);
        temp.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        temp.setImageResource(R.drawable.full_page_dot);
        // Measuring with spec 0, which is UNSPECIFIED mode, lets the throwaway ImageView report
        // the drawable's natural width. That width becomes the side of every dot bitmap.
        temp.measure(0, 0);
        markSize = temp.getMeasuredWidth();

        // Both dots are rendered to the same square, so the slot arithmetic used for drawing and
        // tapping applies to either one.
        fullCircle = convertToBitmap(getResources().getDrawable(R.drawable.full_page_dot), markSize, markSize);
        emptyCircle = convertToBitmap(getResources().getDrawable(R.drawable.empty_page_dot), markSize, markSize);
        circlesPadding = UIUtils.convDpToPx(context, CIRCLE_PADDING);

        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent event) {
                // Each dot plus its gap is one slot, counted from the left padding. With no padding,
                // a 30 px dot and a 45 px gap, a tap at x=160 gives 160/75 = page 2.
                int pageNumber = ((int) event.getX() - getPaddingLeft()) / (markSize + circlesPadding);
                // Clamps to a real dot. With three pages, a tap at x=400 gives 400/75 = 5, which
                // becomes 2. A result below 0 becomes 0.
                pageNumber = Math.max(0, Math.min(pageNumber, numberOfPages - 1));
                setCurrentPage(pageNumber);
                if (onDotClickedListener != null) {
                    onDotClickedListener.onDotClicked(pageNumber);
                }
                return true;
            }
        });
    }

    public Bitmap convertToBitmap(Drawable drawable, int widthPixels, int heightPixels) {
        // Returns a new ARGB bitmap with the drawable stretched to fill its full bounds.
        Bitmap mutableBitmap = Bitmap.createBitmap(widthPixels, heightPixels, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mutableBitmap);
        drawable.setBounds(0, 0, widthPixels, heightPixels);
        drawable.draw(canvas);

        return mutableBitmap;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With three 30 px dots, 45 px gaps and no padding, the width is 90 + 90 = 180 px and the
        // height is one dot. The incoming measure specs are ignored.
        int desiredWidth = markSize * numberOfPages + circlesPadding * (numberOfPages - 1) + getPaddingLeft() + getPaddingRight();
        int desiredHeight = markSize;

        setMeasuredDimension(desiredWidth, desiredHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (numberOfPages == 0)
            return;

        int posLeft = getPaddingLeft();
        for (int circle = 0; circle < numberOfPages; ++circle) {
            if (circle == currentPage) {
                canvas.drawBitmap(fullCircle, posLeft, 0, null);
            } else {
                canvas.drawBitmap(emptyCircle, posLeft, 0, null);
            }

            // Advances by one dot plus one gap, the same slot width the tap mapping divides by.
            posLeft += fullCircle.getWidth() + circlesPadding;
        }
    }

    public int getNumberOfPages() {
        return numberOfPages;
    }

    public void setNumberOfPages(int pages) {
        numberOfPages = pages;
        invalidate();
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int page) {
        // Skips a redraw when the page has not changed.
        if (currentPage == page) {
            return;
        }

        currentPage = page;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        detector.onTouchEvent(event);
        // Returning true for every event, including ACTION_DOWN, keeps the rest of the gesture
        // coming, which the detector needs to report onSingleTapUp.
        return true;
    }

    private OnDotClickedListener onDotClickedListener;

    /**
     * The listener receives the tapped dot's 0-based index, after clamping.
     */
    public void setOnDotClickedListener(OnDotClickedListener onDotClickedListener) {
        this.onDotClickedListener = onDotClickedListener;
    }

    public interface OnDotClickedListener {
        void onDotClicked(int toPage);
    }
}
