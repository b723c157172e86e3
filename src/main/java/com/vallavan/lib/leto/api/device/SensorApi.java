/*
 * Bridges the device's motion sensors to the script side: each start or stop method registers or
 * unregisters this object as a SensorEventListener and answers through the callback with code 0
 * for success or 1 for failure. The accelerometer and magnetic-field registrations are shared by
 * the accelerometer, compass and device-motion features. accelRefCount and magnetRefCount count
 * how many of those features are active, so a sensor is registered only by its first user and
 * unregistered only when its count is 1 at stop time. onSensorChanged stores the latest readings,
 * recomputes orientation from both vectors and sends events to the activity for whichever feature
 * flags are set.
 */
package com.vallavan.lib.leto.api.device;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.vallavan.lib.leto.api.BaseApi;
import com.vallavan.lib.leto.api.ApiRegister;
import com.vallavan.lib.leto.interfaces.IApiCallback;
import com.vallavan.lib.leto.main.LetoActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 陀螺仪相关，加速度，指南针
 */
@ApiRegister(apiNames = {"startAccelerometer", "stopAccelerometer",
        "startCompass", "stopCompass",
        "startGyroscope", "stopGyroscope",
        "startDeviceMotionListening", "stopDeviceMotionListening"})
public final class SensorApi extends BaseApi implements SensorEventListener {
    // Holds null when the context returns no sensor service; the start methods check for that
    // before registering.
    private SensorManager sensorManager;
    // Latest accelerometer x, y, z, replaced by each event's values array; updateOrientation reads
    // it together with magnetValues.
    private float[] accelValues = new float[3];
    private float[] magnetValues = new float[3];
    // Last accuracy the magnetic sensor reported. It and its label start at medium until
    // onAccuracyChanged says otherwise, and compass events send the label.
    private int accuracy = SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM;
    private String accuracyLabel = "medium";
    // Azimuth, pitch and roll in degrees, written by updateOrientation, with azimuth kept in
    // 0..360; the previous values remain when no rotation matrix can be built.
    private float[] orientation = new float[3];

    // Per-feature flags decide which events onSensorChanged sends and turn a repeated start into a
    // no-op that still answers 0.
    private boolean accelEnabled = false;
    private boolean compassEnabled = false;
    private boolean deviceMotionEnabled = false;
    // Each of the three features adds one after a successful start and subtracts one on stop;
    // registration happens only while the count is 0, and unregistration only when it is 1.
    private int accelRefCount = 0;
    // Same counting for the magnetic sensor, which only the compass and device-motion features
    // use.
    private int magnetRefCount = 0;

    public SensorApi(Context context) {
        super(context);
        sensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
    }

    // params must be JSON text, or the reply is 1; its "interval" value picks the delivery rate,
    // and "normal" is used when it is absent.
    public final void startAccelerometer(String event, String params, IApiCallback callback){

        if(accelEnabled){
            callback.onResult(buildResult(0,null));
        } else {
            try {
                JSONObject jsonParams = new JSONObject(params);
                String interval = jsonParams.optString("interval", "normal");
                int rate = SensorManager.SENSOR_DELAY_NORMAL;
                // Case is ignored, so "GAME" also selects the game rate; any unknown word leaves
                // SENSOR_DELAY_NORMAL in place.
                if(interval.equalsIgnoreCase("game")){
                    rate = SensorManager.SENSOR_DELAY_GAME;
                }else  if(interval.equalsIgnoreCase("ui")){
                    rate = SensorManager.SENSOR_DELAY_UI;
                }else  if(interval.equalsIgnoreCase("normal")){
                    rate = SensorManager.SENSOR_DELAY_NORMAL;
                }

                boolean success = true;

                // Registers only when no other feature holds the accelerometer. If the compass
                // already runs (count 1), its existing registration and rate are reused, success
                // stays true and the count becomes 2.
                if(accelRefCount <= 0) {
                    if (sensorManager != null) {
                        Sensor sensorAccel = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                        if (sensorAccel != null) {
                            sensorManager.registerListener(this, sensorAccel, rate);
                        } else {
                            success = false;
                        }
                    } else {
                        success = false;
                    }
                }

                // Flag and count change only on success, so a failed start leaves the shared state
                // as it was.
                if(success){
                    accelEnabled = true;
                    accelRefCount ++;
                    callback.onResult(buildResult(0, null));
                }else{
                    callback.onResult(buildResult(1, null));
                }

            } catch (JSONException e) {
                callback.onResult(buildResult(1, null));
            }
        }
    }

    // Answers 0 whether or not the accelerometer feature was started.
    public final void stopAccelerometer(String event, String params, IApiCallback callback){
        if(accelEnabled){
            // Unregisters only for the last user; with the compass also on, the count drops from 2
            // to 1 and readings keep arriving for the compass.
            if(accelRefCount == 1){
                Sensor sensorAccel = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                sensorManager.unregisterListener(this, sensorAccel);
            }
            accelRefCount --;
            accelEnabled = false;
            callback.onResult(buildResult(0,null));
        } else {
            callback.onResult(buildResult(0,null));
        }
    }

    // The heading comes from a rotation matrix built from both gravity and magnetic field, so both
    // sensors must be available; it uses the normal rate and ignores params.
    public final void startCompass(String event, String params, IApiCallback callback){
        if(compassEnabled){
            callback.onResult(buildResult(0,null));
        } else {
            boolean success = false;
            // These flags record which sensors this call itself registered, so a failure undoes
            // only those and leaves registrations owned by other features in place.
            boolean isRegisteredAccel = false;
            boolean isRegisteredMagnet = false;
            boolean accelSuccess = false;
            boolean magnetSuccess = false;

            if(accelRefCount > 0){ //如果已经在调用加速器，就无须再打开加速器
                accelSuccess = true;
            } else {
                if (sensorManager != null) {
                    Sensor sensorAccel = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                    if (sensorAccel != null) {
                        sensorManager.registerListener(this, sensorAccel, SensorManager.SENSOR_DELAY_NORMAL);
                        isRegisteredAccel = true;
                        accelSuccess = true;
                    }
                }
            }

            if(magnetRefCount > 0){ //如果已经在调用,就无须再打开
                magnetSuccess = true;
            } else {
                if (sensorManager != null) {
                    Sensor sensorMagnet = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
                    if (sensorMagnet != null) {
                        sensorManager.registerListener(this, sensorMagnet, SensorManager.SENSOR_DELAY_NORMAL);
                        isRegisteredMagnet = true;
                        magnetSuccess = true;
                    }
                }
            }

            // Example: a device with an accelerometer but no magnetometer registers the
            // accelerometer, fails on the magnet, unregisters the accelerometer again and answers
            // 1.
            success = (accelSuccess&&magnetSuccess);

            if(success) {
                compassEnabled = true;
                // Both counts rise together, matching the two decrements in stopCompass.
                magnetRefCount ++;
                accelRefCount ++;
                callback.onResult(buildResult(0, null));
            } else {
                if (isRegisteredAccel) {
                    Sensor sensorAccel = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                    sensorManager.unregisterListener(this, sensorAccel);
                }
                if (isRegisteredMagnet) {
                    Sensor sensorMagnet = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
                    sensorManager.unregisterListener(this, sensorMagnet);
                }
                callback.onResult(buildResult(1,null));
            }

        }
    }

    // Releases this feature's share of each sensor; each sensor is unregistered only when its own
    // count was 1.
    public final void stopCompass(String event, String params, IApiCallback callback){
        if(compassEnabled){
            if(accelRefCount == 1){
                Sensor sensorAccel = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                sensorManager.unregisterListener(this, sensorAccel);
            }
            accelRefCount --;

            if(magnetRefCount == 1){
                Sensor sensorMagnet = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
                sensorManager.unregisterListener(this, sensorMagnet);
            }
            magnetRefCount --;
            compassEnabled = false;
            callback.onResult(buildResult(0,null));
        } else {
            callback.onResult(buildResult(0,null));
        }
    }

    // Same two-sensor setup as startCompass, but at the requested interval; sensors already held
    // by another feature keep the rate they were registered with. Invalid JSON answers 1.
    public final void startDeviceMotionListening(String event, String params, IApiCallback callback) {
        if(deviceMotionEnabled){
            callback.onResult(buildResult(0,null));
        } else {
            try {
                JSONObject jsonParams = new JSONObject(params);
                String interval = jsonParams.optString("interval", "normal");
                int rate = SensorManager.SENSOR_DELAY_NORMAL;
                if(interval.equalsIgnoreCase("game")){
                    rate = SensorManager.SENSOR_DELAY_GAME;
                }else  if(interval.equalsIgnoreCase("ui")){
                    rate = SensorManager.SENSOR_DELAY_UI;
                }else  if(interval.equalsIgnoreCase("normal")){
                    rate = SensorManager.SENSOR_DELAY_NORMAL;
                }

                boolean success = false;
                boolean isRegisteredAccel = false;
                boolean isRegisteredMagnet = false;
                boolean accelSuccess = false;
                boolean magnetSuccess = false;

                if(accelRefCount > 0){ //如果已经在调用加速器，就无须再打开加速器
                    accelSuccess = true;
                } else {
                    if (sensorManager != null) {
                        Sensor sensorAccel = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                        if (sensorAccel != null) {
                            sensorManager.registerListener(this, sensorAccel, rate);
                            isRegisteredAccel = true;
                            accelSuccess = true;
                        }
                    }
                }

                if(magnetRefCount > 0){ //如果已经在调用,就无须再打开
                    magnetSuccess = true;
                } else {
                    if (sensorManager != null) {
                        Sensor sensorMagnet = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
                        if (sensorMagnet != null) {
                            sensorManager.registerListener(this, sensorMagnet, rate);
                            isRegisteredMagnet = true;
                            magnetSuccess = true;
                        }
                    }
                }

                success = (accelSuccess&&magnetSuccess);

                if(success) {
                    deviceMotionEnabled = true;
                    magnetRefCount ++;
                    accelRefCount ++;
                    callback.onResult(buildResult(0, null));
                } else {
                    if (isRegisteredAccel) {
                        Sensor sensorAccel = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                        sensorManager.unregisterListener(this, sensorAccel);
                    }
                    if (isRegisteredMagnet) {
                        Sensor sensorMagnet = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
                        sensorManager.unregisterListener(this, sensorMagnet);
                    }
                    callback.onResult(buildResult(1,null));
                }

            } catch (JSONException e) {
                callback.onResult(buildResult(1, null));
            }
        }
    }

    // Mirrors stopCompass, but clears only the device-motion flag and leaves the compass running
    // if it is enabled.
    public final void stopDeviceMotionListening(String event, String params, IApiCallback callback) {
        if(deviceMotionEnabled){
            if(accelRefCount == 1){
                Sensor sensorAccel = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                sensorManager.unregisterListener(this, sensorAccel);
            }
            accelRefCount --;

            if(magnetRefCount == 1){
                Sensor sensorMagnet = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
                sensorManager.unregisterListener(this, sensorMagnet);
            }
            magnetRefCount --;
            deviceMotionEnabled = false;
            callback.onResult(buildResult(0,null));
        } else {
            callback.onResult(buildResult(0,null));
        }
    }

    // Registers the gyroscope at the requested rate each time it is called, with no flag or count.
    // It answers 1 when there is no gyroscope, no sensor manager or the JSON is invalid.
    public final void startGyroscope(String event, String params, IApiCallback callback){
        try {
            JSONObject jsonParams = new JSONObject(params);
            String interval = jsonParams.optString("interval", "normal");
            int rate = SensorManager.SENSOR_DELAY_NORMAL;
            if(interval.equalsIgnoreCase("game")){
                rate = SensorManager.SENSOR_DELAY_GAME;
            }else  if(interval.equalsIgnoreCase("ui")){
                rate = SensorManager.SENSOR_DELAY_UI;
            }else  if(interval.equalsIgnoreCase("normal")){
                rate = SensorManager.SENSOR_DELAY_NORMAL;
            }

            boolean success = false;

            if (sensorManager != null) {
                Sensor gyroscopeSensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
                if (gyroscopeSensor != null) {
                    sensorManager.registerListener(this, gyroscopeSensor, rate);
                    success = true;
                }
            }

            if(success){
                callback.onResult(buildResult(0, null));
            } else {
                callback.onResult(buildResult(1,null));
            }

        } catch (JSONException e) {
            callback.onResult(buildResult(1, null));
        }
    }

    // Unregisters the gyroscope and answers 0; it answers 1 when the device has no gyroscope or no
    // sensor manager.
    public final void stopGyroscope(String event, String params, IApiCallback callback){
        if (sensorManager != null) {
            Sensor gyroscopeSensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
            if (gyroscopeSensor != null) {
                sensorManager.unregisterListener(this, gyroscopeSensor);
                callback.onResult(buildResult(0, null));
            } else {
                callback.onResult(buildResult(1,null));
            }
        } else {
            callback.onResult(buildResult(1,null));
        }
    }

    // Removes every registration of this listener in one call, whatever the counts and flags say.
    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        // A single accelerometer event can produce up to three notifications, one each for the
        // accelerometer, compass and device motion, depending on which flags are set.
        switch(event.sensor.getType()){
            case Sensor.TYPE_ACCELEROMETER:
                accelValues = event.values;
                // Orientation is recomputed on every accelerometer or magnet event, so compass and
                // motion events always use the newest pair of readings.
                updateOrientation();
                if(accelEnabled) {
                    JSONObject json = new JSONObject();
                    try {
                        json.put("x", accelValues[0]);
                        json.put("y", accelValues[1]);
                        json.put("z", accelValues[2]);
                        ((LetoActivity) context).notifyEvent("onAppAccelerometerChange", json.toString(), 0);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if(compassEnabled) {
                    dispatchCompassChange();
                }
                if(deviceMotionEnabled) {
                    dispatchDeviceMotionChange();
                }
                break;
            case Sensor.TYPE_MAGNETIC_FIELD:
                magnetValues = event.values;
                updateOrientation();
                if(compassEnabled) {
                    dispatchCompassChange();
                }
                if(deviceMotionEnabled) {
                    dispatchDeviceMotionChange();
                }
                break;
            case Sensor.TYPE_GYROSCOPE:
                // Gyroscope readings are forwarded as they arrive and kept nowhere.
                JSONObject json = new JSONObject();
                try {
                    json.put("x", event.values[0]);
                    json.put("y", event.values[1]);
                    json.put("z", event.values[2]);
                    ((LetoActivity)context).notifyEvent("onAppGyroscopeChange", json.toString(), 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
        // Only the magnetic sensor's accuracy is tracked, because compass events report it. For
        // example, SENSOR_STATUS_ACCURACY_HIGH gives "high", and any other value gives "unknow"
        // followed by the number.
        if(sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD){
            this.accuracy = accuracy;
            switch (this.accuracy){
                case SensorManager.SENSOR_STATUS_ACCURACY_LOW:
                    accuracyLabel = "low";
                    break;
                case SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM:
                    accuracyLabel = "medium";
                    break;
                case SensorManager.SENSOR_STATUS_ACCURACY_HIGH:
                    accuracyLabel = "high";
                    break;
                default:
                    accuracyLabel = String.format("unknow %d",this.accuracy);
                    break;
            }
        }
    }

    // Sends azimuth in degrees, 0..360, as "direction", together with the current accuracy label.
    private void dispatchCompassChange(){
        JSONObject json = new JSONObject();
        try {
            json.put("direction", orientation[0]);
            json.put("accuracy", accuracyLabel);
            ((LetoActivity)context).notifyEvent("onAppCompassChange", json.toString(), 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Sends azimuth, pitch and roll in degrees as alpha, beta and gamma; a JSON failure sends
    // nothing.
    private void dispatchDeviceMotionChange() {
        JSONObject json = new JSONObject();
        try {
            json.put("alpha", orientation[0]);
            json.put("beta", orientation[1]);
            json.put("gamma", orientation[2]);
            ((LetoActivity)context).notifyEvent("onAppDeviceMotionChange", json.toString(), 0);
        } catch (JSONException e) {
        }
    }

    // Builds the rotation matrix from the stored gravity and magnetic vectors. getRotationMatrix
    // returns false when they cannot give one, for example when gravity is too weak as in free
    // fall, and the method then returns with orientation unchanged.
    private void updateOrientation() {
        float[] rotation = new float[9];
        // 通过磁场和加速度数组，合成旋转矩阵
        if (!SensorManager.getRotationMatrix(rotation, null, accelValues, magnetValues)) {
            return;
        }
        // 获取当前方向
        SensorManager.getOrientation(rotation, orientation);
        // Azimuth arrives in radians in -π..π, and after conversion lies in -180..180; a negative
        // value is shifted, so -90 becomes 270. Pitch and roll are converted to degrees but not
        // shifted.
        orientation[0] = (float) Math.toDegrees(orientation[0]);
        if (orientation[0] < 0) {
            orientation[0] += 360;
        }
        orientation[1] = (float)Math.toDegrees(orientation[1]);
        orientation[2] = (float)Math.toDegrees(orientation[2]);
        // orientation数组返回的是弧度，我们将其转换为角度值
    }
}
