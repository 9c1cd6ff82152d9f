// Stand-in for MPAndroidChart's Easing: the easing curves a chart animation may use.
package com.github.mikephil.charting.animation;

import android.animation.TimeInterpolator;

public class Easing {
    public interface EasingFunction extends TimeInterpolator {
        @Override
        float getInterpolation(float input);
    }

    public static final EasingFunction Linear = new EasingFunction() {
        @Override
        public float getInterpolation(float t) {
            return t;
        }
    };

    public static final EasingFunction EaseInElastic = new EasingFunction() {
        @Override
        public float getInterpolation(float t) {
            if (t == 0 || t == 1) {
                return t;
            }
            float p = 0.3f, s = p / (2 * (float) Math.PI) * (float) Math.asin(1);
            t -= 1;
            return -(float) (Math.pow(2, 10 * t) * Math.sin((t - s) * (2 * Math.PI) / p));
        }
    };
}
