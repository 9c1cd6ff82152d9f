package com.synono.data;

import com.synono.model.bean.HealthDataModel;

import java.util.HashMap;
import java.util.Map;

/**
 * Fixed facts about the health data types, keyed by the position of the type in
 * {@link HealthDataModel}: its name, Chinese and English labels, unit and normal range.
 */
public class DataRepository {

    private static final String[] NAMES = {"睡眠", "情绪", "步数", "血压", "心率", "呼吸", "体温", "血氧", "皮电", "心电", "血糖"};
    private static final String[] LABELS = {"Sleep", "Mood", "Steps", "Blood Pressure", "Heart Rate", "Respiration",
            "Temperature", "SpO2", "GSR", "ECG", "Blood Glucose"};
    private static final String[] UNITS = {"h", "", "", "mmHg", "bpm", "rpm", "°C", "%", "", "", "mmol/L"};
    private static final String[] RANGES = {"7-9", "", "10000", "90-140", "60-100", "12-20", "36-37.3", "95-100", "", "",
            "3.9-6.1"};

    private static Map<Integer, String> toMap(String[] values) {
        Map<Integer, String> map = new HashMap<Integer, String>();
        for (int i = 0; i < values.length; i++) {
            map.put(i, values[i]);
        }
        return map;
    }

    /** The days of a day view: 0 the day before, 1 the day itself. */
    public Map<Integer, String> getRangeMap(String date, String dayBefore) {
        return toMap(new String[]{dayBefore, date});
    }

    public Map<Integer, String> getTypeMap() {
        Map<Integer, String> map = new HashMap<Integer, String>();
        for (HealthDataModel type : HealthDataModel.values()) {
            map.put(type.ordinal(), type.name());
        }
        return map;
    }

    public Map<Integer, String> getNameMap() {
        return toMap(NAMES);
    }

    public Map<Integer, String> getLabelMap() {
        return toMap(LABELS);
    }

    public Map<Integer, String> getExtraMap() {
        return toMap(UNITS);
    }

    public Map<Integer, String> getValueMap() {
        return toMap(RANGES);
    }
}
