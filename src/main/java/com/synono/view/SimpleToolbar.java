package com.synono.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A title bar: a text button on the left, the title in the centre and a button on the right,
 * shown once it gets a background.
 */
public class SimpleToolbar extends RelativeLayout {

	private final TextView leftTitle;
	private final TextView mainTitle;
	private final TextView rightTitle;

	public SimpleToolbar(Context context) {
		this(context, null);
	}

	public SimpleToolbar(Context context, AttributeSet attrs) {
		super(context, attrs);
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		leftTitle = addTitle(context, RelativeLayout.ALIGN_PARENT_LEFT, pad);
		TypedArray a = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.text});
		leftTitle.setText(a.getText(0)); // the layout's text is the left button's default
		a.recycle();
		mainTitle = addTitle(context, RelativeLayout.CENTER_IN_PARENT, pad);
		mainTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		rightTitle = addTitle(context, RelativeLayout.ALIGN_PARENT_RIGHT, pad);
		rightTitle.setVisibility(View.GONE);
	}

	private TextView addTitle(Context context, int rule, int pad) {
		TextView text = new TextView(context);
		text.setTextColor(Color.WHITE);
		text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		text.setGravity(Gravity.CENTER);
		text.setPadding(pad, pad, pad, pad);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(rule);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		addView(text, params);
		return text;
	}

	public void setMainTitle(String text) {
		mainTitle.setText(text);
	}

	public void setLeftTitleText(String text) {
		leftTitle.setText(text);
	}

	public void setLeftTitleClickListener(View.OnClickListener listener) {
		leftTitle.setOnClickListener(listener);
	}

	public void setToolbarBackground(Drawable background) {
		setBackground(background);
	}

	public void setRightTitleBackground(Drawable background) {
		rightTitle.setBackground(background);
		rightTitle.setVisibility(View.VISIBLE);
	}
}
