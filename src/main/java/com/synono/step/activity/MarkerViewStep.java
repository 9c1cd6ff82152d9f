/*
 * A chart marker whose only constructor passes a null context and layout 0 to MarkerView.
 */
package com.synono.step.activity;

import com.github.mikephil.charting.components.MarkerView;

public class MarkerViewStep extends MarkerView {
    protected MarkerViewStep() {
        super(null, 0);
    }

}
