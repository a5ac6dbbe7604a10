package com.velberel.android.ui.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import androidx.core.content.ContextCompat;

import com.velberel.android.R;

/**
 * The splash animation: the app's logo fades in and grows to full size on the splash colour,
 * played once, then reports its end to the listener.
 */
public class SplashDrawable extends AnimationDrawable {

    private static final int FRAMES = 16;
    private static final int FRAME_DURATION = 50;
    private static final float START_SCALE = 0.6f;
    // The logo's share of the shorter side of the bounds at full size.
    private static final float LOGO_SIZE = 0.4f;

    private OverlayView.OnAnimationEndedListener animationEndedListener;
    private boolean endReported;

    private final Runnable reportEnd = new Runnable() {
        @Override
        public void run() {
            if (!endReported && animationEndedListener != null) {
                endReported = true;
                animationEndedListener.animationEnded();
            }
        }
    };

    public SplashDrawable(Context context) {
        int background = ContextCompat.getColor(context, R.color.splash_color);
        Drawable logo = ContextCompat.getDrawable(context, R.drawable.lion_launchicon);
        for (int i = 1; i <= FRAMES; i++) {
            float progress = i / (float) FRAMES;
            addFrame(new Frame(background, logo, START_SCALE + (1 - START_SCALE) * progress,
                    (int) (255 * progress)), FRAME_DURATION);
        }
        setOneShot(true);
    }

    public void setAnimationEndedListener(OverlayView.OnAnimationEndedListener listener) {
        this.animationEndedListener = listener;
    }

    @Override
    public boolean selectDrawable(int index) {
        boolean changed = super.selectDrawable(index);
        // The last frame stays on screen for its duration; the end is reported after it, once.
        if (index == FRAMES - 1 && !endReported) {
            scheduleSelf(reportEnd, SystemClock.uptimeMillis() + getDuration(index));
        }
        return changed;
    }

    /**
     * One frame: the background colour with the logo centred at a scale and alpha.
     */
    private static class Frame extends Drawable {
        private final int background;
        private final Drawable logo;
        private final float scale;
        private final int alpha;

        Frame(int background, Drawable logo, float scale, int alpha) {
            this.background = background;
            this.logo = logo;
            this.scale = scale;
            this.alpha = alpha;
        }

        @Override
        public void draw(Canvas canvas) {
            canvas.drawColor(background);
            if (logo == null) {
                return;
            }
            Rect bounds = getBounds();
            int size = (int) (Math.min(bounds.width(), bounds.height()) * LOGO_SIZE * scale);
            int left = bounds.centerX() - size / 2;
            int top = bounds.centerY() - size / 2;
            // The logo drawable is shared by all frames, so its bounds and alpha are set per draw.
            logo.setBounds(left, top, left + size, top + size);
            logo.setAlpha(alpha);
            logo.draw(canvas);
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.OPAQUE;
        }
    }
}
