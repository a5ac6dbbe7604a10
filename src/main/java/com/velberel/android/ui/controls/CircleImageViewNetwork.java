/*
 * Shows a network-loaded image clipped to a circle, with an optional default image read from XML
 * attributes. init sets center-crop scaling and software rendering and reads the attribute.
 * onSizeChanged rebuilds the circle path for the current size, and onDraw clips the canvas to that
 * path before the parent draws the image.
 */
package com.velberel.android.ui.controls;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.toolbox.NetworkImageView;
import com.velberel.android.R;

public class CircleImageViewNetwork extends NetworkImageView {

    private Path path;

    public CircleImageViewNetwork(Context context) {
        this(context, null);
    }

    public CircleImageViewNetwork(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageViewNetwork(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        setScaleType(ImageView.ScaleType.CENTER_CROP);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        path = new Path();

        if (attrs != null) {
            TypedArray a = this.getContext().getTheme().obtainStyledAttributes(
                    attrs, R.styleable.CircleImageViewValues, defStyleAttr, 0);

            // Index 0 is the first attribute of the CircleImageViewValues styleable. -1 marks it
            // absent, and only a positive id is set as the default image.
            int resource = a.getResourceId(0, -1);
            if(resource > 0) {
                setDefaultImageResId(resource);
            }
            // Returns the TypedArray to the framework; it must not be read after this.
            a.recycle();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        path.reset();
        // The circle is centred with radius half the width, ignoring padding and height. For
        // example, a 100x60 view gives radius 50 at (50,30), and an odd width of 101 rounds down
        // to 50.
        path.addCircle(w / 2, h / 2, w / 2, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Clipping comes before super so the image is drawn only inside the circle.
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
