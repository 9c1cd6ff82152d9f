package com.synono.step.counter;

/**
 * Step Listener.
 * 步数的状态，是否为步子,
 */
public interface StepListener {
    /**
     * Called once for each peak that StepDetector accepts as a step.
     */
    void onStep();
}
