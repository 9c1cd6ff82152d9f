package com.synono.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A flat horizontal progress bar with round ends; progress runs from 0 to max (100).
 */
public class ZzHorizontalProgressBar extends View {

	private int max = 100;
	private int progress;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();

	public ZzHorizontalProgressBar(Context context) {
		super(context);
	}

	public ZzHorizontalProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setProgress(int progress) {
		this.progress = Math.max(0, Math.min(progress, max));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float r = getHeight() / 2f;
		rect.set(0, 0, getWidth(), getHeight());
		paint.setColor(Color.rgb(0xe5, 0xe5, 0xe5));
		canvas.drawRoundRect(rect, r, r, paint);
		if (progress > 0) {
			rect.right = getWidth() * progress / (float) max;
			paint.setColor(Color.rgb(0xff, 0x66, 0x00));
			canvas.drawRoundRect(rect, r, r, paint);
		}
	}
}
