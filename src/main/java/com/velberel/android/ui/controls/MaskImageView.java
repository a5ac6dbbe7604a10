/*
 * Renders its image onto an offscreen bitmap filled light gray, erases a circle centered
 * horizontally and inset CIRCLE_PADDING from the top, and copies that bitmap to the screen.
 * Meanwhile a pulse animation runs on the parent view and restarts 1.5 s after each run ends,
 * until animateOpening cancels it and sets ignoreScale to false.
 */
package com.velberel.android.ui.controls;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.velberel.android.R;

public class MaskImageView extends ImageView {

	/**
	 * Gap in pixels between the circle and the top edge; the radius is also reduced by it.
	 */
	private static final int CIRCLE_PADDING = 10;
	private Paint paint;
	private Bitmap bitmap;
	private Canvas can;
	private boolean ignoreScale = true;
	private Animation liveAnimation;

	public MaskImageView(Context context) {
		this(context, null);
	}

	public MaskImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MaskImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		init(context, attrs, defStyle);
	}

	private void init(Context context, AttributeSet attrs, int defStyle) {
		paint = new Paint();
		paint.setAntiAlias(true);
		// CLEAR mode makes shapes drawn with this paint erase pixels to transparent instead of
		// painting color.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		liveAnimation = AnimationUtils.loadAnimation(context, R.anim.live_button);
		liveAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Re-posting here is what loops the pulse, and the runnable breaks the loop by
				// returning once ignoreScale is false.
				new Handler().postDelayed(animationRunnable, 1500);
			}
		});
		new Handler().postDelayed(animationRunnable, 1500);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
		// The offscreen bitmap must match the view size, so it is rebuilt and refilled gray on
		// every size change.
		bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(getResources().getColor(R.color.gray_f5));
		can = new Canvas(bitmap);
	}

	public void animateOpening(long startDelay) {
		liveAnimation.cancel();
		ignoreScale = false;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(can);
		// For example, a 100 px tall view gives radius 40 and center y 50, so the circle spans 10
		// to 90 px vertically.
		float radius = (getMeasuredHeight() / 2) - CIRCLE_PADDING;
		// Punches a transparent circle out of the gray mask
		can.drawCircle((getWidth()/2), CIRCLE_PADDING + radius, radius, paint);
		canvas.drawBitmap(bitmap, 0, 0, null);
	}

	// Replays the pulse animation on the parent container
	private Runnable animationRunnable = new Runnable() {

		@Override
		public void run() {
			if (!ignoreScale) {
				return;
			}
			ViewGroup container = (ViewGroup) getParent();
			container.startAnimation(liveAnimation);
		}
	};

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
	}
}
