package synono.com.andbase.ab.view.pullview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * Replacement for the andbase library's AbPullToRefreshView: wraps one scrolling child (a list).
 * Pulling down while the child is at its top opens a header with a spinner; let go far enough and
 * the header refresh listener runs until onHeaderRefreshFinish. Pulling up while the child is at
 * its end does the same with a footer and the footer load listener.
 */
public class AbPullToRefreshView extends LinearLayout {

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(AbPullToRefreshView view);
    }

    public interface OnFooterLoadListener {
        void onFooterLoad(AbPullToRefreshView view);
    }

    /** The header or footer: a centred spinner whose height follows the pull. */
    public static class PullView extends LinearLayout {
        final ProgressBar progressBar;

        PullView(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            progressBar = new ProgressBar(context);
            addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }

        void setPullHeight(int height) {
            getLayoutParams().height = Math.max(height, 0);
            requestLayout();
        }

        public void setHeaderProgressBarDrawable(Drawable drawable) {
            progressBar.setIndeterminateDrawable(drawable);
        }

        public void setFooterProgressBarDrawable(Drawable drawable) {
            progressBar.setIndeterminateDrawable(drawable);
        }
    }

    private static final int NONE = 0, PULL_DOWN = 1, PULL_UP = 2;

    private final PullView headerView;
    private final PullView footerView;
    private final int barHeight;
    private final int touchSlop;
    private View content;
    private OnHeaderRefreshListener headerListener;
    private OnFooterLoadListener footerListener;
    private boolean pullRefreshEnable = true;
    private boolean loadMoreEnable = true;
    private boolean busy;
    private int pulling = NONE;
    private float downY;

    public AbPullToRefreshView(Context context) {
        this(context, null);
    }

    public AbPullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        barHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, getResources().getDisplayMetrics());
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerView = new PullView(context);
        footerView = new PullView(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        content = getChildAt(0);
        if (content != null) {
            content.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        }
        addView(headerView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = e.getY();
            pulling = NONE;
        } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE) {
            startPull(e.getY() - downY);
        }
        return pulling != NONE;
    }

    /** Starts a pull when the child can scroll no further in the direction of the move. */
    private void startPull(float dy) {
        if (busy || content == null || pulling != NONE) {
            return;
        }
        if (dy > touchSlop && pullRefreshEnable && headerListener != null && !content.canScrollVertically(-1)) {
            pulling = PULL_DOWN;
        } else if (dy < -touchSlop && loadMoreEnable && footerListener != null && !content.canScrollVertically(1)) {
            pulling = PULL_UP;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            downY = e.getY();
            pulling = NONE;
            return true;
        }
        startPull(e.getY() - downY);
        if (pulling == NONE) {
            return false;
        }
        int distance = (int) Math.abs(e.getY() - downY) / 2;
        PullView bar = pulling == PULL_DOWN ? headerView : footerView;
        if (action == MotionEvent.ACTION_MOVE) {
            bar.setPullHeight(distance);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (action == MotionEvent.ACTION_UP && distance >= barHeight) {
                busy = true;
                bar.setPullHeight(barHeight);
                if (pulling == PULL_DOWN) {
                    headerListener.onHeaderRefresh(this);
                } else {
                    footerListener.onFooterLoad(this);
                }
            } else {
                bar.setPullHeight(0);
            }
            pulling = NONE;
        }
        return true;
    }

    public void onHeaderRefreshFinish() {
        headerView.setPullHeight(0);
        busy = false;
    }

    public void onFooterLoadFinish() {
        footerView.setPullHeight(0);
        busy = false;
    }

    public PullView getHeaderView() {
        return headerView;
    }

    public PullView getFooterView() {
        return footerView;
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        headerListener = listener;
    }

    public void setOnFooterLoadListener(OnFooterLoadListener listener) {
        footerListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    public void setLoadMoreEnable(boolean enable) {
        loadMoreEnable = enable;
    }
}
