package com.synono.view.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.synono.view.wheelview.adapters.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel picker: shows visibleItems items of its adapter around the current one, which
 * sits between two lines in the middle. Drag or fling to turn it; it settles on the nearest item.
 */
public class WheelView extends View {

	private static final int SETTLE_DURATION = 300;

	private AbstractWheelTextAdapter viewAdapter;
	private int visibleItems = 5;
	private int currentItem = 0;
	private int scrollingOffset = 0;
	private int itemHeight = 0;
	private boolean scrolling, justifying, touching;
	private int lastScrollY;
	private float lastTouchY;

	private final Scroller scroller;
	private final GestureDetector gestureDetector;
	private final Paint linePaint = new Paint();
	/** Holds the item views while they are measured, laid out and drawn. */
	private final FrameLayout itemsParent;
	private SparseArray<View> shownViews = new SparseArray<View>();
	private final List<View> recycled = new ArrayList<View>();

	private final List<WheelChangingListener> changingListeners = new ArrayList<WheelChangingListener>();
	private final List<WheelScrollListener> scrollingListeners = new ArrayList<WheelScrollListener>();

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		scroller = new Scroller(context);
		itemsParent = new FrameLayout(context);
		linePaint.setColor(Color.LTGRAY);
		linePaint.setStrokeWidth(2);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				lastScrollY = 0;
				scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -0x7FFFFFFF, 0x7FFFFFFF);
				justifying = false;
				invalidate();
				return true;
			}
		});
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
		invalidate();
	}

	public void setViewAdapter(AbstractWheelTextAdapter adapter) {
		viewAdapter = adapter;
		shownViews.clear();
		recycled.clear();
		itemHeight = 0;
		scrollingOffset = 0;
		requestLayout();
		invalidate();
	}

	public AbstractWheelTextAdapter getViewAdapter() {
		return viewAdapter;
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** Moves to index (clamped to the adapter's items) and tells the changing listeners. */
	public void setCurrentItem(int index) {
		scroller.forceFinished(true);
		scrollingOffset = 0;
		moveTo(index);
		invalidate();
	}

	private void moveTo(int index) {
		int count = itemsCount();
		if (count == 0) {
			return;
		}
		index = Math.max(0, Math.min(index, count - 1));
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (WheelChangingListener l : new ArrayList<WheelChangingListener>(changingListeners)) {
				l.onChanged(this, old, index);
			}
		}
	}

	public void addChangingListener(WheelChangingListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(WheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	private int itemsCount() {
		return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
	}

	private View obtainView(int index) {
		View view = shownViews.get(index);
		if (view == null) {
			View cached = recycled.isEmpty() ? null : recycled.remove(recycled.size() - 1);
			view = viewAdapter.getItem(index, cached, itemsParent);
			if (view != null) {
				shownViews.put(index, view);
			}
		}
		return view;
	}

	private int getItemHeight() {
		if (itemHeight > 0) {
			return itemHeight;
		}
		if (getHeight() > 0 && visibleItems > 0) {
			itemHeight = getHeight() / visibleItems;
		} else if (itemsCount() > 0) {
			View view = obtainView(currentItem);
			view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			return Math.max(1, view.getMeasuredHeight());
		}
		return Math.max(1, itemHeight);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
			int wanted = getItemHeight() * visibleItems;
			height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST ? Math.min(wanted, height) : wanted;
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		itemHeight = 0;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = itemsCount();
		if (count == 0) {
			return;
		}
		int h = getItemHeight();
		int half = visibleItems / 2 + 1;
		int top = (getHeight() - h) / 2;
		SparseArray<View> keep = new SparseArray<View>();
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (index < 0 || index >= count) {
				continue;
			}
			View view = obtainView(index);
			if (view == null) {
				continue;
			}
			keep.put(index, view);
			view.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
			view.layout(0, 0, getWidth(), h);
			canvas.save();
			canvas.translate(0, top + i * h + scrollingOffset);
			view.draw(canvas);
			canvas.restore();
		}
		for (int i = 0; i < shownViews.size(); i++) {
			if (keep.get(shownViews.keyAt(i)) == null) {
				recycled.add(shownViews.valueAt(i));
			}
		}
		shownViews = keep;
		canvas.drawLine(0, top, getWidth(), top, linePaint);
		canvas.drawLine(0, top + h, getWidth(), top + h, linePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || itemsCount() == 0) {
			return true;
		}
		boolean flung = gestureDetector.onTouchEvent(event);
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				touching = true;
				scroller.forceFinished(true);
				lastTouchY = event.getY();
				if (getParent() != null) {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				startScrolling();
				break;
			case MotionEvent.ACTION_MOVE:
				doScroll((int) (event.getY() - lastTouchY));
				lastTouchY = event.getY();
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				touching = false;
				if (!flung) {
					justify();
				}
				break;
		}
		return true;
	}

	private void startScrolling() {
		if (!scrolling) {
			scrolling = true;
			for (WheelScrollListener l : scrollingListeners) {
				l.onScrollingStarted(this);
			}
		}
	}

	private void doScroll(int delta) {
		int h = getItemHeight();
		int count = itemsCount();
		scrollingOffset += delta;
		int steps = scrollingOffset / h;
		int pos = currentItem - steps;
		if (pos < 0) {
			steps = currentItem;
			pos = 0;
		} else if (pos >= count) {
			steps = currentItem - count + 1;
			pos = count - 1;
		}
		int offset = scrollingOffset;
		moveTo(pos);
		scrollingOffset = offset - steps * h;
		// At either end the wheel gives way by at most one item.
		if ((pos == 0 && scrollingOffset > h) || (pos == count - 1 && scrollingOffset < -h)) {
			scrollingOffset = scrollingOffset > 0 ? h : -h;
			scroller.forceFinished(true);
		}
		invalidate();
	}

	/** Settles on the nearest item, then tells the scrolling listeners. */
	private void justify() {
		int h = getItemHeight();
		int count = itemsCount();
		int distance = -scrollingOffset;
		if (!((currentItem == 0 && scrollingOffset > 0) || (currentItem == count - 1 && scrollingOffset < 0))) {
			if (scrollingOffset > h / 2) {
				distance = h - scrollingOffset;
			} else if (scrollingOffset < -h / 2) {
				distance = -h - scrollingOffset;
			}
		}
		if (distance != 0) {
			lastScrollY = 0;
			justifying = true;
			scroller.startScroll(0, 0, 0, distance, SETTLE_DURATION);
			invalidate();
		} else {
			finishScrolling();
		}
	}

	private void finishScrolling() {
		justifying = false;
		if (scrolling) {
			scrolling = false;
			for (WheelScrollListener l : scrollingListeners) {
				l.onScrollingFinished(this);
			}
			invalidate();
		}
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			int y = scroller.getCurrY();
			int delta = y - lastScrollY;
			lastScrollY = y;
			if (delta != 0) {
				doScroll(delta);
			}
			if (scroller.isFinished()) {
				if (justifying) {
					scrollingOffset = 0;
					finishScrolling();
				} else {
					justify();
				}
			} else {
				postInvalidateOnAnimation();
			}
		} else if (justifying) {
			scrollingOffset = 0;
			finishScrolling();
		} else if (scrolling && !touching) {
			justify();
		}
	}
}
