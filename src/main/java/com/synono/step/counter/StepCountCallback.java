/*
 * Receiver for the running step total.
 */
package com.synono.step.counter;

/**
 * StepCountCallback.
 */

public interface StepCountCallback {
    void onStepCount(int step);
}
