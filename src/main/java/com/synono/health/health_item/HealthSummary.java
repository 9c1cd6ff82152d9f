/*
 * Holds a summary of one measurement: lower and upper limits, average, maximum and minimum as
 * floats, plus the per-record readings. Both classes expose only getters.
 */
package com.synono.health.health_item;

import java.util.List;

public class HealthSummary {

    private float lowerLimit, upperLimit, average, maximum, minimum;
    private List<HealthRecord> records;

    public float getMaximum() {
        return maximum;
    }

    public float getMinimum() {
        return minimum;
    }

    public float getLowerLimit() {
        return lowerLimit;
    }

    public float getUpperLimit() {
        return upperLimit;
    }

    public float getAverage() {
        return average;
    }

    public List<HealthRecord> getRecords() {
        return records;
    }
    /**
     * All four fields are strings. ChartUtils and StepItemAdapter parse value, secondaryValue and
     * reference with Float.parseFloat, so those fields need numeric text wherever those paths read
     * them.
     */
    public static class HealthRecord {
        private String value, secondaryValue, reference, date;

        public String getValue() {
            return value;
        }

        public String getSecondaryValue() {
            return secondaryValue;
        }

        public String getReference() {
            return reference;
        }

        public String getDate() {
            return date;
        }

    }
}
