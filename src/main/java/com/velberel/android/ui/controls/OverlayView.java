/*
 * Overlay that shows a pushed bitmap and opens a transparent horizontal band outward from its
 * vertical middle, revealing whatever lies beneath. Each size change rebuilds the offscreen bitmap
 * and the clearing paint, then restarts a 750 ms animator that grows the band's half-height from 0
 * to the full height and redraws on every frame. When that animator ends, the registered
 * OnAnimationEndedListener is told. setImageBitmap has to be called before the first draw, because
 * onDraw paints originalBitmap without checking it.
 */
package com.velberel.android.ui.controls;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.velberel.android.R;

public class OverlayView extends FrameLayout {

	private static final String TAG = "OverlayView";

	private static final int ANIMATION_DURATION = 750;

	public interface OnAnimationEndedListener {
		void animationEnded();
	}

	private OnAnimationEndedListener animationEndedListener;

	private Paint paint;
	private Bitmap bitmap;
	private Bitmap originalBitmap;

	private Canvas can;

	private float rectHalfHeight = 0f;
	private float screenMiddle;

	private ValueAnimator openingAnimator;

	public OverlayView(Context context) {
		this(context, null);
	}

	public OverlayView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public OverlayView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs, defStyle);
	}

	private void init(Context context, AttributeSet attrs, int defStyle) {
		LayoutInflater.from(context).inflate(R.layout.overlay_screenshot, this);
		setBackgroundColor(0x00000000);
		// FrameLayout skips onDraw by default, so without this the band would never be drawn.
		setWillNotDraw(false); 
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

		bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0x00000000);
		can = new Canvas(bitmap);

		// Restarting from zero keeps a resize from showing a band sized for the old height.
		rectHalfHeight = 0f;
		// Integer division is used, so an odd height such as 801 puts the middle at 400.
		screenMiddle = h / 2;

		// Stops an opening that is still running, without notifying its end
		if (null != openingAnimator) {
			openingAnimator.removeAllListeners();
			openingAnimator.cancel();
		}

		// Starts animating the overlay
		ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, h);
		openingAnimator = valueAnimator;
		valueAnimator.setDuration(ANIMATION_DURATION);
		valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// The half-height ends at h, twice what is needed, so the band already covers the
				// whole view once this value passes h/2.
				rectHalfHeight = (Float)animation.getAnimatedValue();
				invalidate();
			}
		});
		valueAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				if (null != animationEndedListener) {
					animationEndedListener.animationEnded();
				}
			}
		});
		valueAnimator.start();


	}

	public void setImageBitmap(Bitmap bitmap) {
		this.originalBitmap = bitmap;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(can);
		canvas.drawColor(0x00000000);
		can.drawColor(0x00000000);
		// Draws the original pushed bitmap
		can.drawBitmap(originalBitmap, 0, 0, null);
		// Clears a transparent band around the middle
		can.drawRect(0, 
				screenMiddle - rectHalfHeight, 
				getWidth(), 
				screenMiddle + rectHalfHeight, 
				paint);
		// The image is drawn back in and the band recut on every frame, so the opening always
		// follows the current rectHalfHeight.
		canvas.drawBitmap(bitmap, 0, 0, null); // Draws prepared combined canvas to UI

	}

	/**
	 * Only one listener is kept; setting another replaces it, and null turns the end notification
	 * off.
	 */
	public void setAnimationEndedListener(OnAnimationEndedListener animationEndedListener) {
		this.animationEndedListener = animationEndedListener;
	}

}
