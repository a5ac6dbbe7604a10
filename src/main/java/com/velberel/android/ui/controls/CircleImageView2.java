package com.velberel.android.ui.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The {@link CircleImageView2} is a custom view with circle clip for the image.
 */
public class CircleImageView2 extends AppCompatImageView {

    /**
     * The field that stores path for clipping the image.
     * In common, it's a circle path.
     */
    private Path path;

    /**
     * Instantiates a new {@link CircleImageView2}.
     *
     * @param context the context
     */
    public CircleImageView2(final Context context) {
        this(context, null);
    }

    /**
     * Instantiates a new {@link CircleImageView2}.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public CircleImageView2(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Instantiates a new {@link CircleImageView2}.
     *
     * @param context      the context
     * @param attrs        the attrs
     * @param defStyleAttr the def style attr
     */
    public CircleImageView2(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * Initialization method.
     *
     * @param context      the context
     * @param attrs        the attrs
     * @param defStyleAttr the def style attr
     */
    private void init(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        setScaleType(ImageView.ScaleType.CENTER_CROP);
        // clipPath with a non-rectangular path fails on hardware-accelerated canvases in older
        // Android versions; a software layer keeps the circle clip working.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        path = new Path();
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Path accumulates shapes, so the circle for the previous size must be cleared first.
        path.reset();
        // The radius uses width and horizontal padding only, with integer division: w=100 and 10px
        // padding each side give radius 40.
        float radius = (w - getPaddingLeft() - getPaddingRight()) / 2;
        // The center is the view's middle: w=100, h=80 gives (50, 40).
        path.addCircle(w / 2, h / 2, radius, Path.Direction.CW);
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        // The clip must be set before super draws the image, or the image is not cut to the
        // circle.
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
