package com.melnetor.selfie.camera;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Swipe guide: a fingertip with an arrow crosses the view from left to right in 1.5 s, fading
 * out; then the guide is cleared and the callback hears it.
 */
public class GuideAnimView extends View implements ValueAnimator.AnimatorUpdateListener {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private GuideAnimCallback callback = null;
	private float progress = -1f;

	public GuideAnimView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAnimListeren(GuideAnimCallback callback) {
		this.callback = callback;
	}

	public void startAnim() {
		ValueAnimator anim = ValueAnimator.ofFloat(0f, 1f);
		anim.setDuration(1500);
		anim.addUpdateListener(this);
		anim.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				progress = -1f;
				if (callback != null) {
					callback.onGuideHidden();
				}
			}
		});
		anim.start();
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		progress = (Float) animation.getAnimatedValue();
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (progress < 0)
			return;
		float r = Math.min(getWidth(), getHeight()) / 12f;
		float x0 = 2 * r, x = x0 + (getWidth() - 4 * r) * progress, y = getHeight() / 2f;
		paint.setColor(Color.WHITE);
		paint.setAlpha((int) (255 * (1 - progress * 0.7f)));
		paint.setStrokeWidth(r / 3);
		canvas.drawLine(x0, y, x, y, paint);
		canvas.drawLine(x, y, x - r, y - r, paint);
		canvas.drawLine(x, y, x - r, y + r, paint);
		canvas.drawCircle(x, y + 1.5f * r, r, paint);
	}
}
