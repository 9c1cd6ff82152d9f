package com.synono.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A round menu: each item (an icon over its name, with its count when above 0) sits on a circle,
 * the first at the top, going clockwise. Children given in the layout file stay in the centre and
 * report onCenterClick; a tap on an item's icon reports onItemClick(icon, index).
 */
public class CircleMenuLayout extends ViewGroup {

	public interface OnMenuItemClickListener {
		void onItemClick(View view, int which);

		void onCenterClick(View view);
	}

	private final List<LinearLayout> items = new ArrayList<LinearLayout>();
	private OnMenuItemClickListener listener;

	public CircleMenuLayout(Context context) {
		super(context);
	}

	public CircleMenuLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		this.listener = listener;
	}

	public void init(int[] icons, String[] names, int[] counts) {
		for (LinearLayout item : items) {
			removeView(item);
		}
		items.clear();
		for (int i = 0; i < icons.length; i++) {
			final int which = i;
			LinearLayout item = new LinearLayout(getContext());
			item.setOrientation(LinearLayout.VERTICAL);
			item.setGravity(Gravity.CENTER_HORIZONTAL);
			ImageView icon = new ImageView(getContext());
			icon.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onItemClick(v, which);
					}
				}
			});
			item.addView(icon, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			TextView name = new TextView(getContext());
			name.setGravity(Gravity.CENTER);
			item.addView(name, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			items.add(item);
			addView(item);
		}
		update(icons, names, counts);
	}

	public void update(int[] icons, String[] names, int[] counts) {
		for (int i = 0; i < items.size() && i < icons.length; i++) {
			LinearLayout item = items.get(i);
			((ImageView) item.getChildAt(0)).setImageResource(icons[i]);
			String name = names != null && i < names.length ? names[i] : "";
			if (counts != null && i < counts.length && counts[i] > 0) {
				name = name + "(" + counts[i] + ")";
			}
			((TextView) item.getChildAt(1)).setText(name);
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onCenterClick(v);
					}
				}
			});
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = MeasureSpec.getSize(widthMeasureSpec);
		int h = MeasureSpec.getSize(heightMeasureSpec);
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			h = w;
		}
		int size = Math.min(w, h);
		int itemSpec = MeasureSpec.makeMeasureSpec(size / 4, MeasureSpec.AT_MOST);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (items.contains(child)) {
				child.measure(itemSpec, itemSpec);
			} else {
				child.measure(MeasureSpec.makeMeasureSpec(size / 3, MeasureSpec.AT_MOST),
						MeasureSpec.makeMeasureSpec(size / 3, MeasureSpec.AT_MOST));
			}
		}
		setMeasuredDimension(w, h);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int cx = (r - l) / 2, cy = (b - t) / 2;
		int radius = Math.min(cx, cy) * 3 / 4;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int x = cx, y = cy;
			int index = items.indexOf(child);
			if (index >= 0) {
				double angle = Math.toRadians(-90 + 360.0 * index / items.size());
				x = cx + (int) (radius * Math.cos(angle));
				y = cy + (int) (radius * Math.sin(angle));
			}
			int cw = child.getMeasuredWidth(), ch = child.getMeasuredHeight();
			child.layout(x - cw / 2, y - ch / 2, x - cw / 2 + cw, y - ch / 2 + ch);
		}
	}
}
