/*
 * Drives a collapsible panel whose visible height follows a drag on a separate handle view, and
 * animates it fully open or closed on a fling, a tap or a release. The caller sets the content
 * frame with setDrawerContent, attaches a handle with setHandle, and then calls onStart so the
 * full height is known. While the panel moves, showMask draws the content once into a bitmap and
 * shows it in an ImageView on top, so resizing shows a still snapshot; clearMask removes it when
 * motion ends. The layout params height of the content frame is the one value that touches, the
 * animator and the mask all read and write.
 */
package com.velberel.android.ui.send.controls;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class DrawerLogic {
    private static final String TAG = "DrawerLogic";
    private GestureDetector detector;
    private FrameLayout mDrawerContent;
    /**
     * Full height of the content in pixels. It is the upper bound for drags and the target of
     * open(); zero means not yet measured, which the touch listener checks.
     */
    private int openHeight;
    /**
     * Raw screen Y of the previous touch event, so each ACTION_MOVE applies only the change since
     * the last one.
     */
    private int delta;
    /**
     * Snapshot of the content at openHeight. It is non-null only between showMask and clearMask,
     * and clearMask recycles it.
     */
    private Bitmap maskImage;
    private Canvas canvas;
    private ImageView maskImageView;
    /**
     * Starts true, so the panel counts as open before any gesture.
     */
    private boolean isOpen = true;

    private static boolean wroteCloseToGA = false;

    /**
     * Gestures go to the detector first; the touch listener handles raw moves only when the
     * detector does not consume the event.
     */
    public DrawerLogic(Context context) {
        detector = new GestureDetector(context, new DrawerGestureDetector());
    }

    /**
     * Must be called before onStart or any touch, since the other methods use mDrawerContent and
     * maskImageView. The mask view fills the frame, and FIT_XY stretches the snapshot to the
     * frame's current size.
     */
    public void setDrawerContent(FrameLayout drawerContent) {
        mDrawerContent = drawerContent;
        maskImageView = new ImageView(mDrawerContent.getContext());
        maskImageView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        maskImageView.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    public void setHandle(View handle) {
        handle.setOnTouchListener(drawerHandleTouchListener);
    }

    /**
     * If the frame has no measured height yet, measure(0, 0) asks for its unspecified size. That
     * height is then pinned into the layout params, so drags and animations work from a fixed
     * height.
     */
    public void onStart() {
        openHeight = mDrawerContent.getMeasuredHeight();
        if (openHeight == 0) {
            mDrawerContent.measure(0, 0);
            openHeight = mDrawerContent.getMeasuredHeight();
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mDrawerContent.getLayoutParams();
            params.height = openHeight;
            mDrawerContent.setLayoutParams(params);
        }
        clearMask();
    }

    /**
     * Ends a movement by removing the snapshot overlay. When the panel is closed, the frame goes
     * back to full height but shifted up by a negative top margin of the same size, so it stays
     * laid out yet out of view; for example, openHeight 400 gives top margin -400 and height 400.
     */
    private void clearMask() {
        mDrawerContent.removeView(maskImageView);
        if (!isOpen) {
            FrameLayout.LayoutParams layoutP = (FrameLayout.LayoutParams) mDrawerContent.getLayoutParams();
            layoutP.setMargins(0, -openHeight, 0, 0);
            layoutP.height = openHeight;
            mDrawerContent.setLayoutParams(layoutP);
        }
        if (maskImage != null) {
            maskImage.recycle();
            maskImage = null;
            canvas = null;
        }
    }

    /**
     * Starts a movement by capturing the frame at full width and openHeight into an RGB_565
     * bitmap. If the panel is closed, the negative margin from clearMask is reset to 0 and the
     * height to 0, so the panel grows from nothing. The frame is drawn before the overlay is
     * added, so the snapshot does not contain the overlay.
     */
    private void showMask() {
        maskImage = Bitmap.createBitmap(mDrawerContent.getWidth(), openHeight, Bitmap.Config.RGB_565);
        canvas = new Canvas(maskImage);
        if (!isOpen) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mDrawerContent.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
            layoutParams.height = 0;
            mDrawerContent.setLayoutParams(layoutParams);
        }


        mDrawerContent.draw(canvas);
        maskImageView.setImageBitmap(maskImage);
        mDrawerContent.addView(maskImageView);
    }

    private class DrawerGestureDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
            // A negative vertical velocity is an upward fling, which closes the panel; any other
            // velocity, zero included, opens it.
            if (velocityY < 0) {
                close();
            } else {
                open();
            }

            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (isOpen) {
                close();
            } else {
                open();
            }
            return true;
        }
    }

    private View.OnTouchListener drawerHandleTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Fallback when onStart left the height at zero: the current laid-out height is taken
            // as the full height.
            if (openHeight == 0) {
                openHeight = mDrawerContent.getHeight();
                mDrawerContent.getLayoutParams().height = openHeight;

            }
            // Makes sure the snapshot overlay is in place for the gesture; the null-parent check
            // keeps it from being added twice.
            if (maskImageView.getParent() == null) {
                showMask();
            }

            if (!detector.onTouchEvent(event)) {
                int y = (int) event.getRawY();
                int motionEventAction = event.getAction() & MotionEvent.ACTION_MASK;

                switch (motionEventAction) {
                    case MotionEvent.ACTION_DOWN: {
                        delta = y;
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mDrawerContent.getLayoutParams();
                        // Changes the height by the finger's vertical movement and clamps the
                        // result to 0..openHeight. For example, height 300, previous Y 500 and
                        // current Y 540 give 300 - (500 - 540) = 340, which becomes 320 if
                        // openHeight is 320.
                        layoutParams.height = Math.max(0, Math.min(layoutParams.height - (delta - y), openHeight));
                        delta = y;
                        mDrawerContent.setLayoutParams(layoutParams);
                        break;
                    }
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP: {
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mDrawerContent.getLayoutParams();
                        // On release, an exact end position only records the state and removes the
                        // overlay, with no animation and no parent redraw. Any other height snaps
                        // to the nearer side, and exactly half closes: with openHeight 400 and
                        // height 200, the test 200 > 200 is false, so close() runs.
                        if (layoutParams.height == openHeight) {
                            isOpen = true;
                            clearMask();
                            return true;
                        }
                        if (layoutParams.height == 0) {
                            isOpen = false;
                            clearMask();
                            return true;
                        }
                        if (layoutParams.height > openHeight / 2) {
                            open();
                        } else {
                            close();
                        }
                        break;
                    }
                }
                ViewGroup parent = (ViewGroup) mDrawerContent.getParent();
                parent.invalidate();
            }
            return true;
        }
    };

    /**
     * isOpen is set when the animation starts, not when it ends, so a tap during the animation
     * toggles back the other way.
     */
    private void open() {
        if (maskImageView.getParent() == null) {
            showMask();
        }
        animate(openHeight);
        isOpen = true;

    }

    /**
     * Public, so callers can collapse the panel from outside. Like open, it adds the overlay if it
     * is missing and then animates the height to 0.
     */
    public void close() {

        if (!wroteCloseToGA) {
            wroteCloseToGA = true;
        }
        if (maskImageView.getParent() == null) {
            showMask();
        }
        animate(0);
        isOpen = false;

    }

    /**
     * Animates the frame height from its current value to endValue over 300 ms, writing into the
     * same params object and requesting layout on each frame. When the animation ends, clearMask
     * removes the overlay and, if the panel is closed, applies the negative-margin hiding.
     */
    private void animate(int endValue) {
        final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mDrawerContent.getLayoutParams();
        ValueAnimator valueAnimator = ValueAnimator.ofInt(params.height, endValue);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                params.height = (int) valueAnimator.getAnimatedValue();
                mDrawerContent.requestLayout();
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                clearMask();
            }
        });
        valueAnimator.setDuration(300);
        valueAnimator.start();
    }

}
