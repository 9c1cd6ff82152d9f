/*
 * Detects steps from three-axis sensor events by following the magnitude of each reading. A step
 * is a rise-then-fall turn whose swing from the last valley to the peak reaches an adaptive
 * threshold. It also has to come at least 250 ms after the previous accepted turn. Each step calls
 * the listener, which must be set before events arrive. The threshold is re-derived from the
 * average of recent swings of at least 1.3.
 */
package com.synono.step.counter;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * StepDetector
 * <p>
 * 通过传感器事件判断步子
 */
public class StepDetector implements SensorEventListener {
    float[] values = new float[3];
    final int windowSize = 4;
    /**
     * Holds the last windowSize swing sizes, oldest first.
     */
    float[] history = new float[windowSize];
    int historyCount = 0;

    private StepListener stepListener;
    boolean isAbove = false;
    int peakCount = 0;  //峰值计数
    int lastPeakCount = 0;
    boolean wasAbove = false;
    float peak = 0.0f;
    float valley = 0.0f;
    long lastStepTime = 0;
    long previousStepTime = 0;
    long now = 0;
    float magnitude = 0f;
    float lastMagnitude = 0;
    final float minDelta = 1.3f;
    float threshold = 2.0f;
    int minStepInterval = 250;

    /**
     * 传感器变化
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        for (int i = 0; i < 3; i++) {
            values[i] = event.values[i];
        }
        // This is the Euclidean length of the three axes; for example, (3, 4, 0) gives 5.
        magnitude = (float) Math.sqrt(values[0] * values[0]
                + values[1] * values[1]
                + values[2] * values[2]);

        onMagnitude(magnitude);
    }

    /**
     * On change accuracy.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        //ignore
    }

    /**
     * StepListenr.
     */
    public void setListener(StepListener stepListener) {
        this.stepListener = stepListener;
    }

    /**
     * 判断是否是步子
     *
     * @param value
     */
    public void onMagnitude(float value) {
        // 把变化之前的值作为上一次步数的
        if (lastMagnitude == 0) {
            // A zero previous magnitude means no baseline yet, so this reading only seeds it.
            lastMagnitude = value;
        } else {
            boolean delta = detectPeak(value, lastMagnitude);
            if (delta) {
                //最后一步的时间戳 赋值给之前的最后一步时间戳
                previousStepTime = lastStepTime;
                now = System.currentTimeMillis();
                if (now - previousStepTime >= minStepInterval
                        && peak - valley >= threshold) { //且避免同峰谷内多次累计步数,相邻两步时间间隔不小于250毫秒
                    lastStepTime = now;
                    stepListener.onStep();
                }

                // 按波峰波谷差值更新阀值
                if (now - previousStepTime >= minStepInterval
                    && peak - valley >= minDelta) {
                    lastStepTime = now;
                    threshold = updateThreshold(peak - valley);
                }
            }

        }
        // 记录本次的值
        lastMagnitude = value;
    }

    /**
     * 判断是否出现波峰，并记录波峰波谷值
     */
    public boolean detectPeak(float newValue, float oldValue) {
        wasAbove = isAbove;
        if (newValue >= oldValue) {
            //值越来越大
            isAbove = true;
            // peakCount counts consecutive non-decreasing readings; on a drop it is saved in
            // lastPeakCount and reset.
            peakCount++;
        } else {
            //值越来越小
            isAbove = false;
            lastPeakCount = peakCount;
            peakCount = 0;
        }
        // Detect peaks
        if (!isAbove && wasAbove
                && (lastPeakCount >= 2 || oldValue >= 20)) {
            // A peak needs a rise of at least two readings or a previous value of at least 20.
            // Readings 9, 10, 11, 10 give peakCount 2, so the drop records peak 11.
            peak = oldValue;
            return true;
        } else if (!wasAbove && isAbove) {
            // A fall-to-rise turn stores the low reading as the valley for the next swing.
            valley = oldValue;
            return false;
        } else {
            return false;
        }
    }

    /**
     * 更新阀值
     */
    public float updateThreshold(float tempThreshold) {
        float newThreshold = threshold;
        // The first four swings only fill the window and keep the current threshold. Later calls
        // average the stored four before shifting in the new one, so each swing counts one call
        // later.
        if (historyCount < windowSize) {
            history[historyCount] = tempThreshold;
            historyCount++;
        } else {
            newThreshold = thresholdFromAverage(history, windowSize);
            for (int i = 1; i < windowSize; i++) {
                history[i - 1] = history[i];
            }
            history[windowSize - 1] = tempThreshold;
        }
        return newThreshold;
    }

    /**
     * 得出应该达到的阀值
     */
    public float thresholdFromAverage(float[] history, int historySize) {
        float ave = 0;
        for (int i = 0; i < historySize; i++) {
            ave += history[i];
        }
        ave = ave / windowSize;
        float aThreshold;
        // Averages of 8 or more give 4.3, 7 to 8 give 3.3, 4 to 7 give 2.3, 3 to 4 give 2.0, and
        // lower ones give 1.3; for example, an average of 5 yields 2.3.
        if (ave >= 8)
            aThreshold = 4.3f;
        else if (ave >= 7 && ave < 8)
            aThreshold = 3.3f;
        else if (ave >= 4 && ave < 7)
            aThreshold = 2.3f;
        else if (ave >= 3 && ave < 4)
            aThreshold = 2.0f;
        else {
            aThreshold = 1.3f;
        }
        return aThreshold;
    }
}
