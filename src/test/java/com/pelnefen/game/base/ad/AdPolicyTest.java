/*
 * Covers how AdManager turns an ad policy into its config state. Constructing a manager posts a
 * request to /ad/policy carrying type, app_id, package name and device model. The answer, or a
 * policy handed straight to AdPolicyCallback, decides the contents of adConfigs, primaryConfig and
 * secondaryConfig. The tests fix which jointype and adstrategy combinations fill which slot, and
 * require failed or unmatched answers to leave the earlier state untouched.
 */
package com.pelnefen.game.base.ad;

import static org.junit.Assert.*;

import android.content.Context;

import com.google.gson.Gson;
import com.pelnefen.game.base.ad.bean.AdConfig;
import com.pelnefen.game.base.ad.bean.MgcAdPolicy;
import com.vallavan.lib.leto.LetoTestSupport;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

public class AdPolicyTest extends LetoTestSupport {
    private Context ctx;
    private AdManager m;

    @Before
    public void setAppId() {
        // appWithId stores MGC_APPID 1001 in the app's meta-data, and the request sends it as the
        // string "1001".
        ctx = appWithId(1001);
    }

    private static String envelope(int code, String data) {
        return "{\"code\":" + code + ",\"msg\":\"m\",\"data\":" + data + "}";
    }

    @Test
    public void policyRequestFillsConfigs() throws Exception {
        // With jointype 2 and adstrategy 1 the policy becomes secondaryConfig only; SDKKEY becomes
        // the app id, and the type 0 entry's posId, token and url become the banner fields.
        server.enqueue(new MockResponse().setBody(envelope(200, "{\"id\":7,\"name\":\"adview\",\"jointype\":2,\"SDKKEY\":\"k\",\"adstrategy\":1,"
                + "\"ads\":[{\"type\":0,\"posId\":\"b\",\"token\":\"bt\",\"url\":\"u\"}]}")));
        m = new AdManager(ctx);
        // takeRequest blocks until the request reaches the server, showing that the constructor
        // sends it without any further call.
        RecordedRequest req = server.takeRequest();
        assertEquals("POST /ad/policy HTTP/1.1", req.getRequestLine());
        JSONObject body = new JSONObject(req.getBody().readUtf8());
        assertEquals(1, body.getInt("type"));
        assertEquals("1001", body.getString("app_id"));
        assertEquals(ctx.getPackageName(), body.getString("packagename"));
        assertEquals(android.os.Build.MODEL, body.getJSONObject("device").getString("model"));
        waitFor(() -> m.secondaryConfig != null);
        AdConfig c = m.secondaryConfig;
        assertSame(c, m.adConfigs.get(0));
        assertEquals(1, m.adConfigs.size());
        assertNull(m.primaryConfig);
        assertEquals(7, c.id);
        assertEquals("k", c.getApp_id());
        assertEquals("b", c.getBanner_pos_id());
        assertEquals("bt", c.bannerToken);
        assertEquals("u", c.url);
    }

    @Test
    public void failedPolicyRequestChangesNothing() throws Exception {
        // Two kinds of failure: an HTTP 500, then a 200 response whose envelope code is 500; each
        // new AdManager consumes one of them.
        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(new MockResponse().setBody(envelope(500, "{\"name\":\"adview\",\"jointype\":2,\"adstrategy\":1}")));
        AdManager a = new AdManager(ctx);
        server.takeRequest();
        AdManager b = new AdManager(ctx);
        server.takeRequest();
        // Nothing is supposed to change, so there is no condition to wait on; the looper is run
        // for about 500 ms to let any late answer be delivered.
        long end = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > end);
        for (AdManager x : new AdManager[]{a, b}) {
            assertTrue(x.adConfigs.isEmpty());
            assertNull(x.primaryConfig);
            assertNull(x.secondaryConfig);
        }
    }

    private void load(String json) {
        // The JSON is written with apostrophes for readability and switched to double quotes
        // before Gson parses it; the callback applies the policy synchronously, so assertions can
        // follow directly.
        new AdPolicyCallback(m).onPolicyLoaded(new Gson().fromJson(json.replace('\'', '"'), MgcAdPolicy.class));
    }

    @Test
    public void policyRules() {
        // The constructor's own request gets a 500 so the state is still empty when policies are
        // loaded by hand.
        server.enqueue(new MockResponse().setResponseCode(500));
        m = new AdManager(ctx);
        // This policy fills adConfigs with ids by type (0 banner, 1 interstitial, 4 splash, 5
        // video, plus the video entry's token) but sets neither slot; the type 3 entry matches no
        // asserted field.
        load("{'name':'gdt','jointype':1,'adstrategy':1,'ads':[{'type':0,'posId':'b'},{'type':1,'posId':'i'},"
                + "{'type':4,'posId':'s'},{'type':5,'posId':'v','token':'vt'},{'type':3,'posId':'x'}]}");
        AdConfig c = m.adConfigs.get(0);
        assertNull(m.primaryConfig);
        assertNull(m.secondaryConfig);
        assertEquals("b i s v vt", c.getBanner_pos_id() + " " + c.getInterstitial_pos_id() + " " + c.getSplash_pos_id()
                + " " + c.getVideo_pos_id() + " " + c.videoToken);

        // The same jointype and adstrategy with a different platform name becomes primaryConfig
        // and the first entry of adConfigs.
        load("{'name':'toutiao','jointype':1,'adstrategy':1}");
        assertSame(m.adConfigs.get(0), m.primaryConfig);
        // A jointype 2 policy becomes secondaryConfig and goes in first, pushing the previous
        // primary to index 1, so the list now holds two entries.
        load("{'name':'yike','jointype':2,'adstrategy':1}");
        assertEquals("yike", m.secondaryConfig.getPlatform());
        assertEquals(2, m.adConfigs.size());
        assertEquals("toutiao", m.adConfigs.get(1).getPlatform());

        // adstrategy 2 with sdkads leaves exactly one entry: the main policy becomes secondary,
        // and a primary is built from sdkadsname, sdkadskey and the sdkads ids (type 5 video sv,
        // type 0 banner sb).
        load("{'name':'adview','jointype':1,'adstrategy':2,'sdkadsname':'toutiao','sdkadskey':'K','sdkads':[{'type':5,'posId':'sv'},{'type':0,'posId':'sb'}]}");
        AdConfig second = m.secondaryConfig, first = m.primaryConfig;
        assertEquals("adview", second.getPlatform());
        assertEquals(1, m.adConfigs.size());
        assertEquals("toutiao K sv sb", first.getPlatform() + " " + first.getApp_id() + " " + first.getVideo_pos_id() + " " + first.getBanner_pos_id());

        // Neither a plain policy with the secondary's name nor one without a jointype replaces
        // anything; both slots and the first entry stay the same objects.
        load("{'name':'adview','jointype':1,'adstrategy':1}");
        load("{'name':'nobody','adstrategy':2}");
        assertSame(second, m.secondaryConfig);
        assertSame(first, m.primaryConfig);
        assertSame(second, m.adConfigs.get(0));
    }
}
