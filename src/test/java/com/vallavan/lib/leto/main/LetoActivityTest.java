/*
 * Checks the activity's bridge rules. An unknown api answers errCode 1 and a fail message.
 * notifyEventWithCallback builds an onEvent script with a JSON-quoted payload and hands the
 * script's result to the callback. Accelerometer listeners survive pause and resume but are gone
 * after destroy. A landscape launch requests landscape orientation and logs onCreate first under
 * the VideoAdModule tag.
 */
package com.vallavan.lib.leto.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import com.vallavan.lib.leto.LetoTestSupport;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

public class LetoActivityTest extends LetoTestSupport {

    @Test
    public void bridgeRules() throws Exception {
        launch("portrait");
        JSONObject unknown = new JSONObject(call("noSuchApi", "{}"));
        assertEquals(1, unknown.getInt("errCode"));
        assertEquals("noSuchApi:fail no such api", unknown.getString("errMsg"));

        String[] answer = new String[1];
        activity.notifyEventWithCallback("onAsk", "{\"a\":1}", 2, value -> answer[0] = value);
        shadowOf(Looper.getMainLooper()).idle();
        // The payload appears as a JSON string literal, hence the escaped quotes, followed by the
        // number 2.
        assertEquals("window.LetoJSBridge.onEvent(\"onAsk\",\"{\\\"a\\\":1}\",2)", scripts.get(scripts.size() - 1));
        scriptCallbacks.get(scripts.size() - 1).onReceiveValue("\"yes\"");
        assertEquals("\"yes\"", answer[0]);

        ShadowSensorManager sensors = shadowOf((SensorManager) activity.getSystemService(Context.SENSOR_SERVICE));
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        assertEquals(0, new JSONObject(call("startAccelerometer", "{}")).getInt("errCode"));
        // The listener added by startAccelerometer must still be registered after pause and
        // resume, and removed once the activity is destroyed.
        controller.pause().resume();
        assertFalse(sensors.getListeners().isEmpty());
        controller.pause().stop().destroy();
        controller = null;
        assertTrue(sensors.getListeners().isEmpty());
    }

    @Test
    public void landscapeGameIsShownInLandscapeAndItsApisAreCreated() {
        launch("landscape");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertEquals("onCreate", ShadowLog.getLogsForTag("VideoAdModule").get(0).msg);
    }
}
