package synono.com.andbase.ab.view.sliding;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Replacement for the andbase library's AbSlidingTabView: a row of tabs over a ViewPager of
 * fragments. Tapping a tab shows its page; the tab of the shown page takes the select colour.
 */
public class AbSlidingTabView extends LinearLayout {

    private final LinearLayout tabLayout;
    private final ViewPager viewPager;
    private final List<String> titles = new ArrayList<String>();
    private final List<Fragment> fragments = new ArrayList<Fragment>();
    private final List<Long> ids = new ArrayList<Long>();
    private final FragmentPagerAdapter adapter;
    private long nextId;
    private int textColor = Color.BLACK;
    private int selectColor = Color.BLACK;
    private int tabBackground;
    private int[] tabPadding;

    public AbSlidingTabView(Context context) {
        this(context, null);
    }

    public AbSlidingTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        tabLayout = new LinearLayout(context);
        addView(tabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        adapter = new FragmentPagerAdapter(((FragmentActivity) context).getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public long getItemId(int position) {
                return ids.get(position);
            }

            @Override
            public int getItemPosition(Object object) {
                int i = fragments.indexOf(object);
                return i < 0 ? PagerAdapter.POSITION_NONE : i;
            }
        };
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTabs();
            }
        });
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void addItemView(String title, Fragment fragment) {
        titles.add(title);
        fragments.add(fragment);
        ids.add(nextId++);
        final int position = titles.size() - 1;
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(position);
            }
        });
        tabLayout.addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        adapter.notifyDataSetChanged();
        updateTabs();
    }

    public void removeAllItemViews() {
        titles.clear();
        fragments.clear();
        ids.clear();
        tabLayout.removeAllViews();
        adapter.notifyDataSetChanged();
    }

    public void setTabTextColor(int color) {
        textColor = color;
        updateTabs();
    }

    public void setTabSelectColor(int color) {
        selectColor = color;
        updateTabs();
    }

    public void setTabBackgroundResource(int resId) {
        tabBackground = resId;
        updateTabs();
    }

    public void setTabLayoutBackgroundResource(int resId) {
        tabLayout.setBackgroundResource(resId);
    }

    public void setTabPadding(int left, int top, int right, int bottom) {
        tabPadding = new int[]{left, top, right, bottom};
        updateTabs();
    }

    private void updateTabs() {
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            TextView tab = (TextView) tabLayout.getChildAt(i);
            boolean selected = i == viewPager.getCurrentItem();
            tab.setTextColor(selected ? selectColor : textColor);
            tab.setSelected(selected);
            if (tabBackground != 0) {
                tab.setBackgroundResource(tabBackground);
            }
            if (tabPadding != null) {
                tab.setPadding(tabPadding[0], tabPadding[1], tabPadding[2], tabPadding[3]);
            }
        }
    }
}
