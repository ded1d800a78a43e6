/*
 * Turns accelerometer readings into shake callbacks. The constructor starts listening, and each
 * reading is compared with the one before it. onShake fires when the change is large enough and
 * enough time has passed since the last shake. stop and start pause and resume listening.
 */
package com.galteria.waimaionly.ui;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

/**
 * 摇一摇检测：创建即开始监听加速度传感器；相邻两次读数的加速度变化超过阈值算一次摇晃，
 * 两次摇晃之间至少间隔 SHAKE_INTERVAL 毫秒。
 */
public class ShakeListener implements SensorEventListener {

    /**
     * 相邻两次读数加速度变化的阈值（m/s²）
     */
    private static final float SHAKE_THRESHOLD = 14f;
    /**
     * Minimum gap in milliseconds between two reported shakes.
     */
    private static final long SHAKE_INTERVAL = 1000;

    private SensorManager sensorManager;
    private OnShakeListener onShakeListener;
    private float lastX, lastY, lastZ;
    private boolean hasLast = false;
    /**
     * Starts one interval in the past so the first qualifying change is reported: now minus -1000
     * is at least 1000 for any uptime.
     */
    private long lastShakeTime = -SHAKE_INTERVAL;

    public ShakeListener(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        start();
    }

    /**
     * 开始监听；重新开始时不和停止前的读数比较
     */
    public void start() {
        hasLast = false;
        if (sensorManager != null) {
            Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (sensor != null) {
                // Without an accelerometer nothing is registered and no shake is reported.
                sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
            }
        }
    }

    public void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    public void setOnShakeListener(OnShakeListener listener) {
        onShakeListener = listener;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        if (hasLast) {
            float dx = x - lastX;
            float dy = y - lastY;
            float dz = z - lastZ;
            // Length of the change vector. Example: a reading of (0, 0, 9.8) followed by (10, 0,
            // -0.2) gives sqrt(100 + 0 + 100) ≈ 14.1, which passes the threshold of 14.
            double change = Math.sqrt(dx * dx + dy * dy + dz * dz);
            long now = SystemClock.uptimeMillis();
            if (change >= SHAKE_THRESHOLD && now - lastShakeTime >= SHAKE_INTERVAL) {
                lastShakeTime = now;
                if (onShakeListener != null) {
                    onShakeListener.onShake();
                }
            }
        }
        // Saved on every reading, shake or not, so each comparison is with the immediately
        // preceding reading.
        lastX = x;
        lastY = y;
        lastZ = z;
        hasLast = true;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    public interface OnShakeListener {
        void onShake();
    }
}
