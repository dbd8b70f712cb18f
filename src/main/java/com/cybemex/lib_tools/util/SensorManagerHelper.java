/*
 * Tracks how fast the device is moving. The constructor registers the object as an accelerometer
 * listener at game rate, but only when both the sensor service and the default accelerometer
 * exist. Each event then passes a 50 ms throttle. The code takes each axis's change from the last
 * kept sample, stores the new sample, and computes the length of the change vector.
 */
package com.cybemex.lib_tools.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class SensorManagerHelper implements SensorEventListener {

    public final Context context;
    public final SensorManager sensorManager;

    public SensorManagerHelper(Context context) {
        this.context = context;

        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            Sensor accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (accelerometerSensor != null) {
                sensorManager.registerListener(this, accelerometerSensor, SensorManager.SENSOR_DELAY_GAME);
            }
        }
    }

    // 两次检测的时间间隔
    private static final int UPTATE_INTERVAL_TIME = 50;
    public float lastX;
    public float lastY;
    public float lastZ;
    /**
     * This field starts at 0, so the first event always passes the interval check.
     */
    public long lastUpdateTime;

    @Override
    public final void onSensorChanged(SensorEvent event) {
        long currentUpdateTime = System.currentTimeMillis();

        // 两次检测的时间间隔
        long timeInterval = currentUpdateTime - lastUpdateTime;
        // 判断是否达到了检测时间间隔
        if (timeInterval < UPTATE_INTERVAL_TIME) return;

        // 现在的时间变成last时间
        lastUpdateTime = currentUpdateTime;

        // 获得x,y,z坐标
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];

        // 获得x,y,z的变化值
        float deltaX = x - lastX;
        // Because lastX, lastY and lastZ start at 0, the first deltas equal the raw reading.
        float deltaY = y - lastY;
        float deltaZ = z - lastZ;

        // 将现在的坐标变成last坐标
        lastX = x;
        lastY = y;
        lastZ = z;

        // For example, going from (0, 0, 9.8) to (3, 4, 9.8) gives deltas of 3, 4 and 0, so the
        // speed is 5.
        double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ);

    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    public interface OnShakeListener {
    }

}
