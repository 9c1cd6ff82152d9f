/*
 * Callback contract that receives a step count as an int.
 */
package com.synono.step;

public interface StepCountListener {
    void onStepCount(int steps);
}
