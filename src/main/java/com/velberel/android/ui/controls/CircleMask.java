package com.velberel.android.ui.controls;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.velberel.android.R;
import com.velberel.android.utils.UIUtils;

/**
 * The {@link CircleMask} is a custom view with circle mask cutout on top.
 */
public class CircleMask extends View {
    /**
     * Given in dp; init converts it to pixels.
     */
    private static final int RADIUS = 50;

    private Paint paint;
    private Canvas can;
    private Bitmap bitmap;
    private float radius;

    /**
     * Instantiates a new {@link CircleMask}.
     *
     * @param context the context
     */
    public CircleMask(final Context context) {
        this(context, null);
    }

    /**
     * Instantiates a new {@link CircleMask}.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public CircleMask(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Instantiates a new {@link CircleMask}.
     *
     * @param context      the context
     * @param attrs        the attrs
     * @param defStyleAttr the def style attr
     */
    public CircleMask(final Context context, final AttributeSet attrs, final int defStyleAttr) {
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
        paint = new Paint();
        paint.setColor(Color.WHITE);
        // CLEAR zeroes every pixel this paint covers, so the circle becomes a transparent hole and
        // the white color has no effect.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        radius = UIUtils.convDpToPx(context, RADIUS);

        // Setting a listener makes the view clickable, so it consumes touches instead of passing
        // them to views behind.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("CircleMask", "click");
            }
        });
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Drawing into a separate bitmap lets CLEAR cut through the gray fill alone; the bitmap is
        // rebuilt for each new size.
        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        can = new Canvas(bitmap);
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        // Starts every frame from a blank bitmap.
        bitmap.eraseColor(Color.TRANSPARENT);
        can.drawColor(getResources().getColor(R.color.gray_f5));
        // The hole is centered horizontally with its top at the view's top: width 400px, radius
        // 150px give center (200, 150).
        can.drawCircle(getWidth() / 2, radius, radius, paint);
        canvas.drawBitmap(bitmap, 0, 0, null);
    }
}
