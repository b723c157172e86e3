package com.vallavan.lib.leto.api.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.vallavan.lib.leto.LetoTestSupport;

import org.json.JSONObject;
import org.junit.Test;

public class DeviceApiTest extends LetoTestSupport {

    @Test
    public void getSystemInfoAnswersTheDeviceValues() throws Exception {
        launch("portrait");
        JSONObject info = new JSONObject(call("getSystemInfo", "{}"));
        assertEquals(0, info.getInt("errCode"));
        assertEquals("1.0.0", info.getString("SDKVersion"));
        assertFalse(info.getBoolean("inGameBox"));
    }
}
