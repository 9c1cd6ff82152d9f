package synono.com.andbase.ab.activity;

import android.app.Application;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import synono.com.andbase.ab.view.ioc.AbIocView;
import synono.com.andbase.ab.view.titlebar.AbTitleBar;

/**
 * Replacement for the andbase library's AbActivity: base of the app's screens. setAbContentView
 * puts the layout under a title bar (shown once a screen asks for it with getTitleBar) and fills
 * the fields marked with AbIocView, wiring their click methods.
 */
public class AbActivity extends FragmentActivity {

    public Application abApplication;
    protected LayoutInflater mInflater;
    private AbTitleBar titleBar;
    private FrameLayout contentLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        abApplication = getApplication();
        mInflater = LayoutInflater.from(this);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        titleBar = new AbTitleBar(this);
        titleBar.setVisibility(View.GONE);
        root.addView(titleBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        contentLayout = new FrameLayout(this);
        root.addView(contentLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
    }

    public AbTitleBar getTitleBar() {
        titleBar.setVisibility(View.VISIBLE);
        return titleBar;
    }

    public void setAbContentView(int layoutResID) {
        contentLayout.removeAllViews();
        mInflater.inflate(layoutResID, contentLayout);
        initIocView();
    }

    /** Fills each AbIocView field of this screen's classes and wires its click method. */
    private void initIocView() {
        for (Class<?> c = getClass(); c != AbActivity.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                AbIocView ioc = field.getAnnotation(AbIocView.class);
                if (ioc == null) {
                    continue;
                }
                View view = findViewById(ioc.id());
                try {
                    field.setAccessible(true);
                    field.set(this, view);
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
                if (view != null && ioc.click().length() > 0) {
                    bindClick(view, ioc.click());
                }
            }
        }
    }

    private void bindClick(View view, String name) {
        final Method method = findMethod(name);
        if (method == null) {
            return;
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (method.getParameterTypes().length == 1) {
                        method.invoke(AbActivity.this, v);
                    } else {
                        method.invoke(AbActivity.this);
                    }
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
    }

    /** The named method taking a View, else taking nothing; null when there is none. */
    private Method findMethod(String name) {
        for (Class<?> c = getClass(); c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                Class<?>[] types = m.getParameterTypes();
                if (m.getName().equals(name)
                        && (types.length == 0 || types.length == 1 && types[0].isAssignableFrom(View.class))) {
                    m.setAccessible(true);
                    return m;
                }
            }
        }
        return null;
    }
}
