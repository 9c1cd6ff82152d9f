// Replacement for the TodayStepCounter library's TodayStepService: a started and bound service that
// counts today's steps from the step-counter sensor. The counter value at the start of the day is
// kept in SharedPreferences; after a reboot (counter below that value) the steps so far are kept as
// an offset and counting goes on from the new counter.
package com.today.step.lib;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.IBinder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TodayStepService extends Service implements SensorEventListener {
    private SharedPreferences prefs;
    private SensorManager sensorManager;
    private String dataUnit;

    private final ISportStepInterface.Stub binder = new ISportStepInterface.Stub() {
        @Override
        public int getCurrentTimeSportStep() {
            return todaySteps();
        }

        @Override
        public String getTodaySportStepArray() {
            return "[{\"today\":\"" + today() + "\",\"step\":" + todaySteps() + "}]";
        }

        @Override
        public void setDataUnit(String unit) {
            dataUnit = unit;
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        prefs = getSharedPreferences("today_step", Context.MODE_PRIVATE);
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        Sensor counter = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        if (counter != null) {
            sensorManager.registerListener(this, counter, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        super.onDestroy();
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    private int todaySteps() {
        return today().equals(prefs.getString("date", "")) ? prefs.getInt("steps", 0) : 0;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        int value = (int) event.values[0];
        int base = prefs.getInt("base", 0), offset = prefs.getInt("offset", 0);
        SharedPreferences.Editor e = prefs.edit();
        if (!today().equals(prefs.getString("date", ""))) {
            base = value;
            offset = 0;
            e.putString("date", today());
        } else if (value < base) {
            offset = prefs.getInt("steps", 0);
            base = 0;
        }
        e.putInt("base", base).putInt("offset", offset).putInt("steps", offset + value - base).apply();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
