package com.synono;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.synono.main.LauncherActivity;
import com.synono.main.MainTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/**
 * The start: runs the app under Robolectric (its host here) against the stub server, from the launcher through
 * each screen it opens in turn, printing each screen's class and texts and writing a screenshot of each under
 * target/screens. Run it with: mvn -B test -Dtest=AppRun
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRun {
    private int shot;

    @Test
    public void run() throws Exception {
        StubServer server = StubServer.start();
        AppHarness.pointAppAt(server);
        server.addUser("13800138000", "86", "demo", "demo123");
        try {
            Activity screen = show(Robolectric.buildActivity(LauncherActivity.class).setup().get());
            screen = show(AppHarness.open(AppHarness.nextStarted(screen)));          // AppEnter
            screen = show(AppHarness.open(AppHarness.nextStarted(screen)));          // region
            screen.findViewById(R.id.llt_china).performClick();
            screen.findViewById(R.id.btn_confirm).performClick();
            screen = show(AppHarness.open(AppHarness.nextStarted(screen)));          // login
            ((EditText) screen.findViewById(R.id.et_phone)).setText("13800138000");
            ((EditText) screen.findViewById(R.id.et_password)).setText("demo123");
            screen.findViewById(R.id.btn_submit).performClick();
            MainTabActivity tabs = AppHarness.open(AppHarness.nextStarted(screen));
            show(tabs);
            for (String tag : new String[] {"1", "2", "3", "4"}) {
                tabs.getTabHost().setCurrentTabByTag(tag);
                show(AppHarness.openCurrentTab(tabs));
            }
        } finally {
            server.stop();
        }
    }

    private Activity show(Activity screen) throws Exception {
        System.out.println("== " + screen.getClass().getName());
        List<String> texts = new ArrayList<>();
        collectTexts(screen.getWindow().getDecorView(), texts);
        for (String t : texts) System.out.println("   " + t);
        View root = screen.getWindow().getDecorView();
        int w = root.getWidth() > 0 ? root.getWidth() : 480, h = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, String.format("%02d-%s.png", ++shot, screen.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   screenshot: " + file);
        return screen;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) texts.add(text.toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collectTexts(group.getChildAt(i), texts);
        }
    }
}
