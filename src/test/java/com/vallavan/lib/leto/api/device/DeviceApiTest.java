/*
 * Exercises LetoActivity's device APIs through the script bridge: getSystemInfo values, vibration
 * lengths, and sensor listening for accelerometer, compass, gyroscope and device motion. Each test
 * adds the sensors it needs to Robolectric's SensorManager and pushes readings to the registered
 * listeners with send. Results are read as errCode answers or as the last matching event recorded
 * by LetoTestSupport.
 */
package com.vallavan.lib.leto.api.device;

import static android.hardware.Sensor.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Vibrator;

import com.vallavan.lib.leto.LetoTestSupport;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

public class DeviceApiTest extends LetoTestSupport {

    private ShadowSensorManager sensors() {
        return shadowOf((SensorManager) activity.getSystemService(Context.SENSOR_SERVICE));
    }

    /**
     * Robolectric's SensorManager starts with no sensors, so a test must add each one before an
     * API can find it.
     */
    private Sensor add(int type) {
        Sensor sensor = ShadowSensor.newInstance(type);
        sensors().addSensor(sensor);
        return sensor;
    }

    /**
     * Delivers the values to every listener registered on that sensor, as a real reading would.
     */
    private void send(Sensor sensor, float... values) {
        sensors().sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, values).build(), sensor);
    }

    private int code(String api, String params) throws Exception {
        return new JSONObject(call(api, params)).getInt("errCode");
    }

    /**
     * Takes the most recent event so earlier readings don't matter; it fails with an index error
     * if no event was sent.
     */
    private JSONObject last(String event) throws Exception {
        java.util.List<String> list = events(event);
        return new JSONObject(list.get(list.size() - 1));
    }

    /**
     * 360x640 dp at xxhdpi gives density 3.0, which is why both pixel ratios are 3 and the sizes
     * come back in dp.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void getSystemInfoAnswersTheDeviceValues() throws Exception {
        launch("portrait");
        JSONObject info = new JSONObject(call("getSystemInfo", "{}"));
        assertEquals(0, info.getInt("errCode"));
        assertEquals(3.0, info.getDouble("pixelRatio"), 0);
        assertEquals(3.0, info.getDouble("devicePixelRatio"), 0);
        assertEquals(360, info.getInt("screenWidth"));
        assertEquals(640, info.getInt("screenHeight"));
        assertEquals(360, info.getInt("windowWidth"));
        // The window is 72 dp shorter than the screen: 640 - 24 - 48 = 568.
        assertEquals(640 - 24 - 48, info.getInt("windowHeight"));
        assertEquals("1.0.0", info.getString("SDKVersion"));
        assertTrue(info.getBoolean("inLeto"));
        assertFalse(info.getBoolean("inGameBox"));
        Bundle meta = new Bundle();
        meta.putBoolean("GAME_BOX", true);
        // Turning GAME_BOX on in the meta-data flips inGameBox on the next call, so the flag is
        // read per call rather than at launch.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData = meta;
        assertTrue(new JSONObject(call("getSystemInfo", "{}")).getBoolean("inGameBox"));
    }

    @Test
    public void vibrateShortAndLongVibrate15And400Ms() throws Exception {
        launch("portrait");
        org.robolectric.shadows.ShadowVibrator vibrator = shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE));
        assertEquals(0, code("vibrateShort", "{}"));
        // ShadowVibrator records the duration of the last vibrate call: 15 ms for the short API
        // and 400 ms for the long one.
        assertEquals(15, vibrator.getMilliseconds());
        assertEquals(0, code("vibrateLong", "{}"));
        assertEquals(400, vibrator.getMilliseconds());
    }

    @Test
    public void sensorEventsReachTheScriptWhileStarted() throws Exception {
        launch("portrait");
        Sensor acc = add(TYPE_ACCELEROMETER), mag = add(TYPE_MAGNETIC_FIELD), gyro = add(TYPE_GYROSCOPE);
        String[] names = {"Accelerometer", "Compass", "Gyroscope", "DeviceMotionListening"};
        for (String name : names) {
            // The "game" interval is accepted by all four start APIs.
            assertEquals(0, code("start" + name, "{\"interval\":\"game\"}"));
        }
        send(mag, 20, 0, -40);
        send(acc, 0, 0, 10);
        send(gyro, 1, 2, 3);
        assertEquals(10, last("onAppAccelerometerChange").getDouble("z"), 0);
        // With gravity along +z and the field reading (20, 0, -40), the computed heading is 270
        // degrees, reported both as the compass direction and as motion alpha, with beta 0.
        assertEquals(270, last("onAppCompassChange").getDouble("direction"), 0.01);
        assertEquals("medium", last("onAppCompassChange").getString("accuracy"));
        JSONObject motion = last("onAppDeviceMotionChange");
        assertEquals(270, motion.getDouble("alpha"), 0.01);
        assertEquals(0, motion.getDouble("beta"), 0.01);
        assertEquals(2, last("onAppGyroscopeChange").getDouble("y"), 0);
        for (String name : names) {
            assertEquals(0, code("stop" + name, "{}"));
        }
        send(mag, 20, 0, -40);
        send(acc, 0, 0, 10);
        send(gyro, 1, 2, 3);
        // No events arrive after the stops, so the counts stay at what the first three readings
        // produced: one each for accelerometer and gyroscope, and two each for compass and motion.
        assertEquals(1, events("onAppAccelerometerChange").size());
        assertEquals(2, events("onAppCompassChange").size());
        assertEquals(2, events("onAppDeviceMotionChange").size());
        assertEquals(1, events("onAppGyroscopeChange").size());
    }

    @Test
    public void missingSensorsAndBadParamsAnswer1() throws Exception {
        launch("portrait");
        // With no sensors added, every start answers errCode 1, and so does stopGyroscope, which
        // was never started.
        for (String api : new String[]{"startAccelerometer", "startCompass", "startGyroscope", "startDeviceMotionListening", "stopGyroscope"}) {
            assertEquals(api, 1, code(api, "{}"));
        }
        add(TYPE_ACCELEROMETER);
        // Compass and device motion also need the magnetic sensor, so the accelerometer alone
        // fails them, and the failed starts leave no listener registered.
        assertEquals(1, code("startCompass", "{}"));
        assertEquals(1, code("startDeviceMotionListening", "{}"));
        assertTrue(sensors().getListeners().isEmpty());
        add(TYPE_MAGNETIC_FIELD);
        add(TYPE_GYROSCOPE);
        for (String api : new String[]{"startAccelerometer", "startGyroscope", "startDeviceMotionListening"}) {
            // Once every sensor exists, params that are not JSON still answer 1 and register
            // nothing.
            assertEquals(api, 1, code(api, "not json"));
        }
        assertTrue(sensors().getListeners().isEmpty());
    }

    @Test
    public void apisSharingASensorReleaseItOnlyWithTheLastStop() throws Exception {
        launch("portrait");
        Sensor acc = add(TYPE_ACCELEROMETER), mag = add(TYPE_MAGNETIC_FIELD);
        assertEquals(0, code("startCompass", "{}"));
        assertEquals(0, code("startDeviceMotionListening", "{}"));
        assertEquals(0, code("startAccelerometer", "{}"));
        // Starting the same API a second time still answers 0.
        assertEquals(0, code("startAccelerometer", "{}"));
        assertEquals(0, code("stopCompass", "{}"));
        // After stopCompass a magnetic reading still gives a motion event but no compass event,
        // because device motion still uses that sensor.
        send(mag, 20, 0, -40);
        assertEquals(0, events("onAppCompassChange").size());
        assertEquals(1, events("onAppDeviceMotionChange").size());
        assertEquals(0, code("stopDeviceMotionListening", "{}"));
        // After the motion stop, the first registered listener is off the magnetic sensor but
        // stays on the accelerometer, which the accelerometer API still uses.
        SensorEventListener api = sensors().getListeners().get(0);
        assertFalse(sensors().hasListener(api, mag));
        send(acc, 0, 0, 10);
        assertEquals(1, events("onAppAccelerometerChange").size());
        assertEquals(1, events("onAppDeviceMotionChange").size());
        assertEquals(0, code("stopAccelerometer", "{}"));
        assertFalse(sensors().hasListener(api));
    }
}
