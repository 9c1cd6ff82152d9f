package com.synono.shop.activity;

import android.content.Intent;
import android.view.View;

import com.synono.R;
import com.synono.main.WebActivity;
import com.synono.tsservice.activity.NotValActivity;
import com.synono.util.CacheUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {

    @Test
    public void chinaRegionStoreOpensDangdangInTheWebView() {
        CacheUtil.saveInt(RuntimeEnvironment.getApplication(), "appservercountry", 1);
        ShoppingActivity store = Robolectric.buildActivity(ShoppingActivity.class).setup().get();
        assertEquals(View.VISIBLE, store.findViewById(R.id.llt_dangdang).getVisibility());
        assertEquals(View.GONE, store.findViewById(R.id.llt_jd).getVisibility());
        store.findViewById(R.id.llt_dangdang).performClick();
        Intent web = shadowOf(store).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://m.dangdang.com/", web.getStringExtra("url"));
    }

    @Test
    public void otherRegionsGetTheNotAvailablePage() {
        ShoppingActivity store = Robolectric.buildActivity(ShoppingActivity.class).setup().get();
        store.go_jd(null);
        Intent not = shadowOf(store).getNextStartedActivity();
        assertEquals(NotValActivity.class.getName(), not.getComponent().getClassName());
        Robolectric.buildActivity(NotValActivity.class, not).setup();
        store.go_yamaxun(null);
        assertEquals("https://www.amazon.com", shadowOf(store).getNextStartedActivity().getStringExtra("url"));
    }
}
