// Stand-in for the Baidu map SDK's Marker: an icon at a position, with extra info; drawn with its
// bottom centre on the position.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {
    private final LatLng position;
    private final BitmapDescriptor icon;
    private Bundle extraInfo;

    Marker(LatLng position, BitmapDescriptor icon, int zIndex, Bundle extraInfo) {
        this.position = position;
        this.icon = icon;
        this.zIndex = zIndex;
        this.extraInfo = extraInfo;
    }

    public LatLng getPosition() {
        return position;
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
    }

    private Bitmap bitmap() {
        return icon == null ? null : icon.getBitmap();
    }

    boolean hit(float x, float y, float slop) {
        if (position == null || map == null) {
            return false;
        }
        PointF p = map.toScreen(position);
        Bitmap b = bitmap();
        float w = b == null ? 0 : b.getWidth() / 2f, h = b == null ? 0 : b.getHeight();
        return x >= p.x - w - slop && x <= p.x + w + slop && y >= p.y - h - slop && y <= p.y + slop;
    }

    @Override
    void draw(Canvas canvas) {
        Bitmap b = bitmap();
        if (position != null && b != null) {
            PointF p = map.toScreen(position);
            canvas.drawBitmap(b, p.x - b.getWidth() / 2f, p.y - b.getHeight(), null);
        }
    }
}
