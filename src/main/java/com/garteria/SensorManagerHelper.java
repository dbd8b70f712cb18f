/*
 * Registers itself at construction as the listener for the default accelerometer, at game rate. It
 * then turns each reading, taken at most once per 50 ms, into the size of the change from the
 * previous reading it took. lastX, lastY, lastZ and lastShakeTime carry that state between
 * callbacks.
 */
package com.garteria;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class SensorManagerHelper implements SensorEventListener
{   
	public final Context context;

    public final SensorManager sensorManager;  
	//上一次的三轴数值
	public float lastX;
	public float lastY;
	public float lastZ;

	public long lastShakeTime;

	public interface OnShakeListener
	{
	}

    public SensorManagerHelper(Context context) {
        this.context = context;    
        sensorManager = (SensorManager) this.context    
                .getSystemService(Context.SENSOR_SERVICE);    
        // With no sensor service or no accelerometer, nothing is registered and onSensorChanged is
        // never driven by this object.
        if (sensorManager != null)
		{   
			Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			if (sensor!=null)
			{
				sensorManager.registerListener(this, sensor,  
                    SensorManager.SENSOR_DELAY_GAME);
			}    
        }    
    }  

    @Override  
    public void onAccuracyChanged(Sensor sensor, int accuracy) {   

    }  

    @Override  
    public void onSensorChanged(SensorEvent event) {    
        long curTime = System.currentTimeMillis();     
		// Example: if the last reading was taken at 1000 ms, one at 1030 ms is dropped and one at
		// 1050 ms is taken.
		if ((curTime - lastShakeTime) < 50) {
			return;
		}
		lastShakeTime = curTime;  
        //sersor返回的3个float分别是三个轴上的方向，单位是m/s^2 
        float x = event.values[0];
        float y = event.values[1]; 
        float z = event.values[2];
		// The last values start at 0, so the first reading taken is compared against zero on every
		// axis.
		float deltaX = x - lastX;
		float deltaY = y - lastY;
		float deltaZ = z - lastZ;
		lastX = x; 
		lastY = y; 
		lastZ = z;
		// The length of the change vector: deltas of 3, 4 and 0 give 5.
		double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ);
    }  
}
