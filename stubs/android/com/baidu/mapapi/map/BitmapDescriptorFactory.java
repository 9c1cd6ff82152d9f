// Stand-in for the Baidu map SDK's BitmapDescriptorFactory: marker icons from a view, a drawable
// resource or an asset image (a missing asset gives an icon with no bitmap).
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.baidu.mapapi.SDKInitializer;

import java.io.InputStream;

public final class BitmapDescriptorFactory {

    public static BitmapDescriptor fromView(View view) {
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(spec, spec);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        Bitmap b = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(b));
        return new BitmapDescriptor(b);
    }

    public static BitmapDescriptor fromResource(int resId) {
        Context ctx = SDKInitializer.getContext();
        Drawable d = ctx == null ? null : ctx.getResources().getDrawable(resId);
        if (d == null) {
            return new BitmapDescriptor(null);
        }
        Bitmap b = Bitmap.createBitmap(Math.max(1, d.getIntrinsicWidth()), Math.max(1, d.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        d.setBounds(0, 0, b.getWidth(), b.getHeight());
        d.draw(new Canvas(b));
        return new BitmapDescriptor(b);
    }

    public static BitmapDescriptor fromAssetWithDpi(String name) {
        Context ctx = SDKInitializer.getContext();
        Bitmap b = null;
        if (ctx != null) {
            try {
                InputStream in = ctx.getAssets().open(name);
                b = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                b = null;
            }
        }
        return new BitmapDescriptor(b);
    }
}
