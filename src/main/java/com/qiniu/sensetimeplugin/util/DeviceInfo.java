/*
 * Registers itself as an accelerometer listener between start and stop. Each reading overwrites
 * the raw event and a computed orientation code in static volatile fields, so whichever instance
 * reported last wins, and any thread can read the values through the static getters.
 */
package com.qiniu.sensetimeplugin.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Which way up the device is held, from the accelerometer: 0 = upright, 1 = turned left,
 * 2 = upside down, 3 = turned right. The last reading is kept for the sticker stage.
 */
public class DeviceInfo implements SensorEventListener {

    private static volatile SensorEvent sensorEvent;
    private static volatile int orientation;

    private final SensorManager sensorManager;

    public DeviceInfo(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void start() {
        // With no sensor service or no accelerometer nothing registers, and the fields keep their
        // defaults: a null event and orientation 0.
        Sensor sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    public static SensorEvent getSensorEvent() {
        return sensorEvent;
    }

    public static int getOrientation() {
        return orientation;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        sensorEvent = event;
        float x = event.values[0];
        float y = event.values[1];
        // The axis carrying more of gravity decides. For example, x = 5 and y = 2 gives 1, and x =
        // 1 and y = -6 gives 2. Equal magnitudes fall to the y branch.
        if (Math.abs(x) > Math.abs(y)) {
            orientation = x > 0 ? 1 : 3;
        } else {
            orientation = y > 0 ? 0 : 2;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
