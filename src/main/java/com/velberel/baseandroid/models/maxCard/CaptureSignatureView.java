package com.velberel.baseandroid.models.maxCard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Pad the user signs on with a finger. Strokes are kept in a white bitmap (white so that the JPEG
 * the callers write from getBitmap() has no black background). A signature counts as given once
 * a stroke has been finished since the last clear.
 */
public class CaptureSignatureView extends View {

    private static final float STROKE_WIDTH_DP = 3f;

    private final Paint paint = new Paint();
    private final Path path = new Path();
    private Bitmap bitmap;
    private Canvas bitmapCanvas;
    private float lastX;
    private float lastY;
    private boolean approvedSignature;

    public CaptureSignatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(STROKE_WIDTH_DP * getResources().getDisplayMetrics().density);
    }

    public boolean isApprovedSignature() {
        return approvedSignature;
    }

    public void setApprovedSignature(boolean approvedSignature) {
        this.approvedSignature = approvedSignature;
    }

    /**
     * The signature as drawn, on white, at the view's size.
     */
    public Bitmap getBitmap() {
        if (bitmap == null) {
            createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()));
        }
        return bitmap;
    }

    /**
     * Wipes the pad; a new signature is needed before it counts as given again.
     */
    public void ClearCanvas() {
        path.reset();
        if (bitmap != null) {
            bitmap.eraseColor(Color.WHITE);
        }
        approvedSignature = false;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w <= 0 || h <= 0) {
            return;
        }
        Bitmap old = bitmap;
        createBitmap(w, h);
        // strokes drawn before a resize (e.g. rotation) are kept at their place
        if (old != null) {
            bitmapCanvas.drawBitmap(old, 0, 0, null);
        }
    }

    private void createBitmap(int w, int h) {
        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        bitmapCanvas = new Canvas(bitmap);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, 0, 0, null);
        }
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // the pad keeps the finger: a scrolling parent must not take the stroke
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                path.reset();
                path.moveTo(x, y);
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                for (int i = 0; i < event.getHistorySize(); i++) {
                    lineTo(event.getHistoricalX(i), event.getHistoricalY(i));
                }
                lineTo(x, y);
                break;
            case MotionEvent.ACTION_UP:
                // a tap leaves a dot
                path.lineTo(x + 0.1f, y + 0.1f);
                if (bitmap == null) {
                    createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()));
                }
                bitmapCanvas.drawPath(path, paint);
                path.reset();
                approvedSignature = true;
                break;
            case MotionEvent.ACTION_CANCEL:
                path.reset();
                break;
            default:
                return false;
        }
        invalidate();
        return true;
    }

    private void lineTo(float x, float y) {
        // smooths the stroke through the midpoints of the touch samples
        path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
        lastX = x;
        lastY = y;
    }
}
