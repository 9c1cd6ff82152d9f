package com.synono.tsservice.activity;

import android.content.Intent;

import com.synono.R;
import com.synono.global.MyApplication;
import com.synono.main.WebActivity;
import com.synono.member.activity.FeedMessageActivity;
import com.synono.sos.receive.MyRescueHistory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ServiceMenuTest {

    private static String next(AngelInvestmentActivity menu) {
        return shadowOf(menu).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void englishMenuOffersRescueAndFeedbackButNoChineseSites() {
        AngelInvestmentActivity menu = Robolectric.buildActivity(AngelInvestmentActivity.class).setup().get();
        menu.findViewById(R.id.btn_wenzhen).performClick();
        assertEquals("Not available", ShadowToast.getTextOfLatestToast());
        menu.findViewById(R.id.btn_yangsheng).performClick();
        assertNull(shadowOf(menu).getNextStartedActivity());
        menu.findViewById(R.id.btn_jiuyuan).performClick();
        assertEquals(MyRescueHistory.class.getName(), next(menu));
        menu.findViewById(R.id.btn_tianshi).performClick();
        assertEquals(FeedMessageActivity.class.getName(), next(menu));
    }

    @Test
    public void chineseMenuOpensTheHealthSitesInTheWebView() {
        ((MyApplication) RuntimeEnvironment.getApplication()).language = "";
        AngelInvestmentActivity menu = Robolectric.buildActivity(AngelInvestmentActivity.class).setup().get();
        menu.findViewById(R.id.btn_yangsheng).performClick();
        Intent web = shadowOf(menu).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://m.cnys.com/", web.getStringExtra("url"));
        menu.findViewById(R.id.btn_wenzhen).performClick();
        assertEquals("http://3g.xywy.com", shadowOf(menu).getNextStartedActivity().getStringExtra("url"));
    }
}
