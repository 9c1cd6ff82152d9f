/*
 * Turns step events from its own StepDetector into a running total reported to one callback. The
 * total counts only after ten events arrive, each within 3 seconds of the previous one. The caller
 * feeds sensor events to getDetector() and sets the callback.
 */
package com.synono.step.counter;

/**
 * Step Counter.
 * 计算步数，步测的接管者,步数的监听
 */
public class StepCounter2 implements StepListener {

    private int streak = 0;
    private int steps = 0;
    private long lastTime = 0;
    private long currentTime = 0;

    private StepCountCallback listener;
    private StepDetector stepDetector;


    public StepCounter2() {
        stepDetector = new StepDetector();
        stepDetector.setListener(this);
    }

    public StepDetector getDetector() {
        return stepDetector;
    }

    /**
     * Step one step.
     * 连续10步以内（间隔不超过3秒）才开始计数
     */
    @Override
    public void onStep() {
        lastTime = currentTime;
        currentTime = System.currentTimeMillis();
        // After a pause, the first event sets streak to 1 and the next eight raise it to 9. The
        // tenth credits all 10 at once, and later events add 1 each; a gap over 3000 ms restarts
        // this.
        if (currentTime - lastTime <= 3000) {
            if (streak < 9) {
                streak++;
            } else if (streak == 9) {
                streak++;
                steps = steps + streak;
                notifyListener();
            } else {
                steps++;
                notifyListener();
            }
        } else {
            streak = 1;
        }

    }

    /**
     * Set the listener that receives the step count.
     *
     * @param listener
     */
    public void setListener(StepCountCallback listener) {
        this.listener = listener;
    }

    /**
     * Notify the listeners.
     */
    public void notifyListener() {
        if (listener != null)
            listener.onStepCount(steps);
    }

    /**
     * 设置初始数
     *
     * @param aSteps
     */
    public void setSteps(int aSteps) {
        steps = aSteps;
        streak = 0;
        // Clearing both times makes the next event count as coming after a pause, so a new streak
        // must build before the total rises again.
        lastTime = 0L;
        currentTime = 0L;
        notifyListener();
    }
}
