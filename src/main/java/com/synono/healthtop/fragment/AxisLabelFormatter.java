/*
 * Maps a chart axis value to a text label by taking the integer part modulo the label count, so
 * the labels wrap around.
 */
package com.synono.healthtop.fragment;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.List;

public class AxisLabelFormatter implements IAxisValueFormatter{
    private List<String> mLable;
    private boolean isInvert;

    public AxisLabelFormatter(List<String> mLableList, boolean isInvert ) {
        this.mLable = mLableList;
        this.isInvert = isInvert;
    }

    /**
     * When isInvert is false, value 4 with 3 labels gives index 1. When isInvert is true, the
     * lookup shifts down by one: 1 maps to the first label and 3 maps to the last.
     */
    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        if(isInvert)
        {
            // An empty label list makes the modulo divide by zero and throw.
            int index = (int)value % mLable.size();
            if(0 == index){
                return mLable.get(mLable.size()-1);
            }else{
                return mLable.get(index-1);
            }
        }
        else
        {
            int index = (int)value % mLable.size();
            return mLable.get(index);
        }
    }
}
