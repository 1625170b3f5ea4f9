/*
 * Sets the activity's unusedFlag from rotation-vector readings: it is true while pitch and roll
 * are both within 35 degrees of flat, and that makes DebouncedOrientationListener ignore
 * orientation readings.
 */
package com.aldevel.android;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public final class TiltSensorListener implements SensorEventListener {
    public final FullscreenActivity activity;

    public TiltSensorListener(FullscreenActivity fullscreenActivity) {
        this.activity = fullscreenActivity;
    }

    @Override // android.hardware.SensorEventListener
    public final void onSensorChanged(SensorEvent sensorEvent) {
        float[] fArr = new float[16];
        SensorManager.getRotationMatrixFromVector(fArr, sensorEvent.values);
        // getOrientation yields azimuth, pitch and roll in radians, where index 1 is pitch and
        // index 2 is roll; for example, 0.5 rad becomes 28.6 degrees and rounds to 29.
        int roundedAngle = (int) Math.round(Math.toDegrees(SensorManager.getOrientation(fArr, new float[3])[1]));
        int roundedAngle2 = (int) Math.round(Math.toDegrees(SensorManager.getOrientation(fArr, new float[3])[2]));
        activity.unusedFlag = Math.abs(roundedAngle) < 35 && Math.abs(roundedAngle2) < 35;
    }

    @Override // android.hardware.SensorEventListener
    public final void onAccuracyChanged(Sensor sensor, int i2) {
    }
}
