package com.synono.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring with the value in large text in its middle and a hint line below it. The coloured arc
 * shows the value as a share of max (100); larger values fill the ring.
 */
public class CircleProgress extends View {

	private int max = 100;
	private int value;
	private String hint = "";
	private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();

	public CircleProgress(Context context) {
		this(context, null);
	}

	public CircleProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		ringPaint.setStyle(Paint.Style.STROKE);
		textPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setHint(String hint) {
		this.hint = hint == null ? "" : hint;
		invalidate();
	}

	public void setValue(int value) {
		this.value = value;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float d = getResources().getDisplayMetrics().density;
		float stroke = 6 * d;
		float size = Math.min(getWidth(), getHeight());
		float cx = getWidth() / 2f, cy = getHeight() / 2f;
		oval.set(cx - size / 2 + stroke, cy - size / 2 + stroke, cx + size / 2 - stroke, cy + size / 2 - stroke);
		ringPaint.setStrokeWidth(stroke);
		ringPaint.setColor(Color.rgb(0xe5, 0xe5, 0xe5));
		canvas.drawArc(oval, 0, 360, false, ringPaint);
		ringPaint.setColor(Color.rgb(0xff, 0x66, 0x00));
		canvas.drawArc(oval, -90, 360f * Math.min(value, max) / max, false, ringPaint);
		textPaint.setColor(Color.DKGRAY);
		textPaint.setTextSize(size / 5);
		canvas.drawText(String.valueOf(value), cx, cy, textPaint);
		textPaint.setTextSize(size / 12);
		canvas.drawText(hint, cx, cy + size / 6, textPaint);
	}
}
