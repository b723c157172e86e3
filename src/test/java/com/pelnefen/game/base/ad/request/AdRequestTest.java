/*
 * Runs the ad requesters against the mock server: the ad-view loaders for banner, video and
 * interstitial, the policy-driven requests that sign their body, and the default video from the
 * SDK server. Every request reports through one AdLoadCallback, which writes "ok:" plus the first
 * adId, or "err:" plus the message, into got. run() enqueues a body, clears got, starts the
 * request and polls until got is set.
 */
package com.pelnefen.game.base.ad.request;

import static org.junit.Assert.*;

import android.content.Context;

import com.pelnefen.game.base.ad.AdManager;
import com.pelnefen.game.base.ad.bean.mgc.MgcAdBean;
import com.pelnefen.game.base.util.MD5;
import com.vallavan.lib.leto.LetoTestSupport;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

public class AdRequestTest extends LetoTestSupport {
    /**
     * An AtomicReference is used because the callback may fire on a network thread while the test
     * thread polls.
     */
    private final AtomicReference<String> got = new AtomicReference<>();
    private final AdLoadCallback cb = new AdLoadCallback() {
        public void onSuccess(List<MgcAdBean> list) { got.set("ok:" + list.get(0).adId); }
        public void onError(String msg) { got.set("err:" + msg); }
    };
    private Context ctx;

    @Before
    public void setAppId() {
        ctx = appWithId(1001);
    }

    /**
     * A null body enqueues nothing; this is for requests that fail at the connection, were given a
     * response beforehand, or never reach the server.
     */
    private String run(String body, Runnable request) throws Exception {
        if (body != null) {
            server.enqueue(new MockResponse().setBody(body));
        }
        // Cleared first so that a result left by the previous request cannot satisfy the wait.
        got.set(null);
        request.run();
        waitFor(() -> got.get() != null);
        return got.get();
    }

    /**
     * Maps 0, 1 and 2 to the banner, video and interstitial loaders so both tests can loop over
     * the same three requests.
     */
    private Runnable adView(int kind) {
        return kind == 0 ? () -> AdRequester.loadBanner(ctx, "m1", "p1", cb)
                : kind == 1 ? () -> AdRequester.loadVideo(ctx, "m1", "p2", cb)
                : () -> AdRequester.loadInterstitial(ctx, "g1", cb);
    }

    @Test
    public void adViewLoadersSendParamsAndDeliverAds() throws Exception {
        // Expected path, appId, posId, pt, w and h for each kind: banner 320x50 with pt 0, video
        // 640x360 with pt 5, and interstitial 640x960 with pt 4 on its own path with fixed ids
        // instead of the arguments.
        String[][] want = {{"/adview", "m1", "p1", "0", "320", "50"}, {"/adview", "m1", "p2", "5", "640", "360"},
                {"/ad/interstitial", "YOUR_ADVIEW_APP_ID", "YOUR_ADVIEW_POS_ID", "4", "640", "960"}};
        for (int k = 0; k < 3; k++) {
            assertEquals("ok:a1", run("{\"res\":1,\"ads\":[{\"adId\":\"a1\"}]}", adView(k)));
            RecordedRequest req = server.takeRequest();
            HttpUrl url = req.getRequestUrl();
            assertEquals("GET", req.getMethod());
            assertEquals(ctx.getPackageName(), url.queryParameter("packName"));
            assertEquals("android", url.queryParameter("os"));
            String[] w = want[k];
            // Only the interstitial carries gameid; queryParameter returns null when the parameter
            // is absent.
            assertEquals(k == 2 ? "g1" : null, url.queryParameter("gameid"));
            assertArrayEquals(w, new String[]{url.encodedPath(), url.queryParameter("appId"), url.queryParameter("posId"),
                    url.queryParameter("pt"), url.queryParameter("w"), url.queryParameter("h")});
        }
    }

    @Test
    public void adViewErrorsReachTheCallback() throws Exception {
        // Rows are the three kinds and columns the four bodies below (empty ads list, res 0,
        // non-JSON, empty body); the banner's empty-list message differs from the others by a
        // comma, and the interstitial uses one message for everything but the empty list.
        String[][] want = {{"暂无广告, 数据异常", "无合适广告", "广告数据异常", "广告数据异常"}, {"暂无广告数据异常", "无合适广告", "广告数据异常", "广告数据异常"},
                {"暂无广告数据异常", "无合适广告", "无合适广告", "无合适广告"}};
        String[] bodies = {"{\"res\":1,\"ads\":[]}", "{\"res\":0}", "not json", ""};
        for (int k = 0; k < 3; k++) {
            for (int b = 0; b < 4; b++) {
                assertEquals("err:" + want[k][b], run(bodies[b], adView(k)));
            }
        }
        // With the server gone the connection fails; only the err: prefix is asserted, not the
        // text.
        server.shutdown();
        for (int k = 0; k < 3; k++) {
            assertTrue(run(null, adView(k)).startsWith("err:"));
        }
    }

    @Test
    public void yikeRequestsUseThePolicyConfig() throws Exception {
        // The policy's ad urls point back at the mock server, so the signed requests land on that
        // path.
        String url = server.url("/yike").toString();
        server.enqueue(new MockResponse().setBody("{\"code\":200,\"data\":{\"name\":\"yike\",\"jointype\":2,\"adstrategy\":1,\"ads\":["
                + "{\"type\":0,\"posId\":\"100\",\"token\":\"bt\",\"url\":\"" + url + "\"},{\"type\":5,\"posId\":\"200\",\"token\":\"vt\",\"url\":\"" + url + "\"}]}}"));
        // The requesters read the policy through this shared instance, as clearing its adConfigs
        // at the end shows.
        AdManager.instance = new AdManager(ctx);
        server.takeRequest();
        waitFor(() -> AdManager.getInstance().secondaryConfig != null);
        // Each entry is the position id followed by its token. requestId must begin with the
        // 3-character position id. auth must equal the upper-case MD5 of requestId plus the token,
        // e.g. MD5(id + "bt") for the banner.
        String[] sent = {"100bt", "200vt", "200vt"};
        // Code 0 with ads succeeds, while code 1 and an empty body end in two different errors.
        String[] answer = {"{\"code\":0,\"ads\":[{\"adId\":\"y1\"}]}", "{\"code\":1,\"ads\":[{\"adId\":\"y1\"}]}", ""};
        String[] result = {"ok:y1", "err:无合适广告", "err:广告数据异常"};
        for (int i = 0; i < 3; i++) {
            boolean banner = i == 0;
            assertEquals(result[i], run(answer[i], () -> {
                if (banner) YikeAdRequester.requestBannerAd(ctx, cb); else YikeAdRequester.requestVideoAd(ctx, cb);
            }));
            RecordedRequest req = server.takeRequest();
            assertEquals("POST /yike HTTP/1.1", req.getRequestLine());
            JSONObject body = new JSONObject(req.getBody().readUtf8());
            String id = body.getString("requestId");
            assertTrue(id.startsWith(sent[i].substring(0, 3)));
            assertEquals(MD5.md5(id + sent[i].substring(3)).toUpperCase(), body.getString("auth"));
        }
        // With no configs, both requesters answer the unsupported-platform error at once without
        // sending anything. The count therefore stays at 4: the policy request plus three ad
        // requests.
        AdManager.instance.adConfigs.clear();
        assertEquals("err:不支持该平台", run(null, () -> YikeAdRequester.requestBannerAd(ctx, cb)));
        assertEquals("err:不支持该平台", run(null, () -> YikeAdRequester.requestVideoAd(ctx, cb)));
        assertEquals(4, server.getRequestCount());
    }

    @Test
    public void defaultVideoComesFromTheSdkServer() throws Exception {
        // The default video answer wraps the ad-view shape (res, ads) inside a code 200 envelope.
        assertEquals("ok:d1", run("{\"code\":200,\"data\":{\"res\":1,\"ads\":[{\"adId\":\"d1\"}]}}", () -> AdConfigLoader.requestDefaultVideo(ctx, cb)));
        RecordedRequest req = server.takeRequest();
        assertEquals("POST /ad/video HTTP/1.1", req.getRequestLine());
        assertEquals("1001", new JSONObject(req.getBody().readUtf8()).getString("app_id"));
        // An HTTP 500 and an envelope code other than 200 both end in the same no-ad error.
        server.enqueue(new MockResponse().setResponseCode(500));
        assertEquals("err:无广告", run(null, () -> AdConfigLoader.requestDefaultVideo(ctx, cb)));
        assertEquals("err:无广告", run("{\"code\":404,\"data\":{\"res\":1}}", () -> AdConfigLoader.requestDefaultVideo(ctx, cb)));
    }
}
