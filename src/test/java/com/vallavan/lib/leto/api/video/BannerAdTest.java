/*
 * Runs the banner-ad bridge calls in a Robolectric activity against a mock server. Each test
 * stores canned bodies by request path in answers. start() serves a policy at /ad/policy and waits
 * until AdManager holds configs, then show() calls showAppBannerAd and waits for the named event
 * to reach the script. Every request is kept in requests, so to() can count what the code sent and
 * dot() can decode the Base64 mgc parameter of a dot report. Cases cover an adview ad with its
 * click and reports, load without show, an app download, a no-ad error, yike signing and fallback,
 * and a policy with only a jointype 1 config.
 */
package com.vallavan.lib.leto.api.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.pelnefen.game.base.ad.AdManager;
import com.pelnefen.game.base.util.DensityUtil;
import com.pelnefen.game.base.util.MD5;
import com.vallavan.lib.leto.LetoTestSupport;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDownloadManager;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

public class BannerAdTest extends LetoTestSupport {
    /**
     * Adview policy (jointype 2) with one ad entry of type 0; its posId p0 is asserted as the
     * posId query parameter of the /adview load.
     */
    private static final String ADVIEW = "{\"id\":1,\"name\":\"adview\",\"jointype\":2,\"SDKKEY\":\"k\",\"adstrategy\":1,\"ads\":[{\"type\":0,\"posId\":\"p0\"}]}";
    /**
     * Bodies keyed by encoded path. The map is concurrent because the dispatcher reads it on the
     * mock server's thread while tests write it.
     */
    private final Map<String, String> answers = new ConcurrentHashMap<>();
    /**
     * Requests in arrival order. Copy-on-write lets test-thread streams run while the dispatcher
     * appends.
     */
    private final List<RecordedRequest> requests = new CopyOnWriteArrayList<>();

    @Before
    public void serve() {
        // Unknown paths get an empty 200 body rather than a 404, so report URLs need no answer,
        // and a policy or ad request only gets content once a test has put its body.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                requests.add(request);
                // encodedPath excludes the query, so a request to /ad/dot/show?mgc=... is matched
                // by the key /ad/dot/show.
                return new MockResponse().setBody(answers.getOrDefault(request.getRequestUrl().encodedPath(), ""));
            }
        });
    }

    /**
     * Absolute mock-server URL, embedded in canned bodies so that image, report and ad requests
     * come back to the same dispatcher.
     */
    private String u(String path) {
        return server.url(path).toString();
    }

    /**
     * Yike policy whose ad url points at /yike and whose sdkads list names a platform config. The
     * strategy is spliced in as adstrategy, and the tests pass 1 or 2.
     */
    private String yike(int strategy) {
        return "{\"id\":2,\"name\":\"yike\",\"jointype\":2,\"SDKKEY\":\"k\",\"adstrategy\":" + strategy + ",\"ads\":[{\"type\":0,\"posId\":\"y0\",\"token\":\"tok\",\"url\":\""
                + u("/yike") + "\"}],\"sdkadsname\":\"toutiao\",\"sdkadskey\":\"tk\",\"sdkads\":[{\"type\":0,\"posId\":\"tb\"}]}";
    }

    private void start(String policy) throws Exception {
        // Wraps the policy in a code/msg/data envelope. Waiting for a non-empty adConfigs keeps
        // the later show call from racing the policy load.
        answers.put("/ad/policy", "{\"code\":200,\"msg\":\"ok\",\"data\":" + policy + "}");
        launch("portrait");
        waitFor(() -> !AdManager.getInstance().adConfigs.isEmpty());
    }

    private ViewGroup show(String policy, String event) throws Exception {
        start(policy);
        assertEquals(0, new JSONObject(call("showAppBannerAd", "{}")).getInt("errCode"));
        waitFor(() -> sent(event));
        return activity.getAdContainer();
    }

    /**
     * Looks for the onEvent("name" prefix inside any recorded script, so only the event name is
     * compared, never its payload.
     */
    private static boolean sent(String event) {
        return scripts.stream().anyMatch(s -> s.contains("onEvent(\"" + event + "\""));
    }

    private List<RecordedRequest> to(String path) {
        return requests.stream().filter(r -> r.getRequestUrl().encodedPath().equals(path)).collect(java.util.stream.Collectors.toList());
    }

    private JSONObject dot(String path) throws Exception {
        // Waits for exactly one request to the path, so a duplicate report that arrives first
        // makes the wait time out. It then decodes mgc with flag 0 (Base64.DEFAULT) into JSON.
        waitFor(() -> to(path).size() == 1);
        return new JSONObject(new String(Base64.decode(to(path).get(0).getRequestUrl().queryParameter("mgc"), 0)));
    }

    @Test
    public void adviewBannerShowsReportsOnceOpensTheClickAndGoes() throws Exception {
        // The answer points the image and both report lists at the mock server. exposeReportUrls
        // is a map keyed "0", while clickReportUrls is a plain array.
        answers.put("/adview", "{\"res\":1,\"ads\":[{\"adId\":\"a1\",\"imgUrl\":\"" + u("/img") + "\",\"clickUrl\":\"http://land.test/a\",\"exposeReportUrls\":{\"0\":[\""
                + u("/exp") + "\"]},\"clickReportUrls\":[\"" + u("/clk") + "\"]}]}");
        ViewGroup box = show(ADVIEW, "onAppBannerAdLoad");
        waitFor(() -> box.getChildCount() == 1);
        assertEquals(View.VISIBLE, box.getVisibility());
        // The banner strip must be 320 by 50 dp, converted by DensityUtil, and pinned
        // bottom-center of the container.
        FrameLayout.LayoutParams strip = (FrameLayout.LayoutParams) box.getChildAt(0).getLayoutParams();
        assertEquals(DensityUtil.dip2px(activity, 320), strip.width);
        assertEquals(DensityUtil.dip2px(activity, 50), strip.height);
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, strip.gravity);
        RecordedRequest load = to("/adview").get(0);
        assertEquals("GET", load.getMethod());
        assertEquals("p0", load.getRequestUrl().queryParameter("posId"));
        // In these assertions ad_op is 1 for the show dot and 2 for the click dot, and code
        // carries the adId a1.
        JSONObject shown = dot("/ad/dot/show");
        assertEquals("a1", shown.getString("code"));
        assertEquals(1, shown.getInt("ad_op"));
        waitFor(() -> to("/exp").size() == 1);

        // Registers a handler for the landing ACTION_VIEW intent so that Robolectric's package
        // manager resolves it. The click is then expected to start exactly that intent.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("http://land.test/a"));
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "b";
        info.activityInfo.name = "b.B";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(view, info);
        box.getChildAt(0).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://land.test/a", opened.getDataString());
        assertEquals(2, dot("/ad/dot/click").getInt("ad_op"));
        waitFor(() -> to("/clk").size() == 1);
        // After the click, exposure and show are still reported once each, so a click must not
        // re-report them.
        assertEquals(1, to("/exp").size());
        assertEquals(1, to("/ad/dot/show").size());

        // Hide only sets the container GONE. The later show makes it visible again without a
        // second /adview request, so the loaded ad is reused. Destroy then removes the child.
        call("hideAppBannerAd", "{}");
        assertEquals(View.GONE, box.getVisibility());
        call("showAppBannerAd", "{}");
        waitFor(() -> box.getVisibility() == View.VISIBLE);
        assertEquals(1, to("/adview").size());
        call("destroyAppBannerAd", "{}");
        assertEquals(0, box.getChildCount());
    }

    @Test
    public void loadAdLoadsWithoutShowingAndTheNextShowShowsIt() throws Exception {
        answers.put("/adview", "{\"res\":1,\"ads\":[{\"adId\":\"a1\"}]}");
        start(ADVIEW);
        // loadAd answers errCode 0 and sends the load event while the container stays GONE. The
        // next show displays that same ad, and the single /adview request shows it was not fetched
        // again.
        assertEquals("{\"errCode\":0}", call("loadAd", "{}"));
        waitFor(() -> sent("onAppBannerAdLoad"));
        ViewGroup box = activity.getAdContainer();
        assertEquals(View.GONE, box.getVisibility());
        call("showAppBannerAd", "{}");
        waitFor(() -> box.getVisibility() == View.VISIBLE && box.getChildCount() == 1);
        assertEquals(1, to("/adview").size());
    }

    @Test
    public void downloadAdClickDownloadsTheApp() throws Exception {
        answers.put("/adview", "{\"res\":1,\"ads\":[{\"adActionType\":2,\"alternateClickUrl\":\"" + u("/app.apk") + "\",\"dappName\":\"Game\",\"dappStartDownloadReportUrls\":[\""
                + u("/dl") + "\"],\"dappDownloadedReportUrls\":[\"" + u("/done") + "\"]}]}");
        ViewGroup box = show(ADVIEW, "onAppBannerAdLoad");
        waitFor(() -> box.getChildCount() == 1);
        // As in the rewarded video test, an unrelated download is queued first so that the ad's
        // download does not take the first id.
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        manager.enqueue(new DownloadManager.Request(Uri.parse(u("/other.apk"))));
        box.getChildAt(0).performClick();
        // DownloadTaskManager keeps the id of the download it started. The shadow request under
        // that id must point at the ad's alternateClickUrl, and the start report must follow.
        long id = DownloadTaskManager.getInstance(activity).getDownloadId();
        ShadowDownloadManager.ShadowRequest download = shadowOf(shadowOf(manager).getRequest(id));
        assertEquals(u("/app.apk"), download.getUri().toString());
        waitFor(() -> to("/dl").size() == 1);
        // The shadow request is marked successful before DOWNLOAD_COMPLETE is broadcast with its
        // id, so the completion handling sees a finished download and hits the downloaded report.
        download.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        waitFor(() -> to("/done").size() == 1);
    }

    @Test
    public void noAdTellsTheScriptOfTheError() throws Exception {
        // res 0 means no ad: the error event is sent, no load event is sent, and the container
        // stays GONE.
        answers.put("/adview", "{\"res\":0}");
        ViewGroup box = show(ADVIEW, "onAppBannerAdError");
        assertFalse(sent("onAppBannerAdLoad"));
        assertEquals(View.GONE, box.getVisibility());
    }

    @Test
    public void yikeBannerPostsASignedRequestToThePolicyAddress() throws Exception {
        answers.put("/yike", "{\"code\":0,\"ads\":[{\"adId\":\"y1\"}]}");
        ViewGroup box = show(yike(1), "onAppBannerAdLoad");
        waitFor(() -> box.getChildCount() == 1);
        assertTrue(box.getChildAt(0) instanceof ImageView);
        RecordedRequest request = to("/yike").get(0);
        assertEquals("POST", request.getMethod());
        // The yike load is a POST with a JSON body. Its requestId starts with the posId y0, and
        // its auth is the upper-case MD5 of requestId followed by the token tok.
        JSONObject body = new JSONObject(request.getBody().readUtf8());
        assertTrue(body.getString("requestId").startsWith("y0"));
        assertEquals(MD5.md5(body.getString("requestId") + "tok").toUpperCase(), body.getString("auth"));
        assertEquals("y0", dot("/ad/dot/show").getString("ad_posId"));
    }

    @Test
    public void yikeFallbackAdShowsThePlatformBanner() throws Exception {
        // A fallbackAd naming a platform makes the banner come from that platform. The child is
        // asserted to be exactly View.class, unlike the ImageView of a yike creative.
        answers.put("/yike", "{\"code\":0,\"ads\":[{\"fallbackAd\":{\"platform\":\"toutiao\",\"appId\":\"ta\",\"posId\":\"tp\"}}]}");
        ViewGroup box = show(yike(1), "onAppBannerAdLoad");
        waitFor(() -> box.getChildCount() == 1);
        assertEquals(View.class, box.getChildAt(0).getClass());
    }

    @Test
    public void primaryConfigTakesOverFromYike() throws Exception {
        // With adstrategy 2, a fallback naming an unknown platform still ends in a loaded banner
        // from the policy's own platform config. After destroy, a code 1 yike answer is covered
        // the same way, and the second /yike request shows yike is asked again on each show.
        answers.put("/yike", "{\"code\":0,\"ads\":[{\"fallbackAd\":{\"platform\":\"none\"}}]}");
        ViewGroup box = show(yike(2), "onAppBannerAdLoad");
        waitFor(() -> box.getChildCount() == 1);
        assertEquals(View.class, box.getChildAt(0).getClass());

        call("destroyAppBannerAd", "{}");
        // Cleared so that sent() can only see the second load event.
        scripts.clear();
        answers.put("/yike", "{\"code\":1}");
        call("showAppBannerAd", "{}");
        waitFor(() -> sent("onAppBannerAdLoad") && box.getChildCount() == 1);
        assertEquals(2, to("/yike").size());
    }

    @Test
    public void primaryConfigAloneShowsThePlatformBanner() throws Exception {
        // A jointype 1 policy alone makes no /adview request. Hide here removes the child, unlike
        // the adview banner, whose container is only set GONE.
        ViewGroup box = show("{\"id\":3,\"name\":\"toutiao\",\"jointype\":1,\"SDKKEY\":\"k\",\"adstrategy\":1,\"ads\":[{\"type\":0,\"posId\":\"t0\"}]}", "onAppBannerAdLoad");
        waitFor(() -> box.getChildCount() == 1);
        assertEquals(View.class, box.getChildAt(0).getClass());
        assertTrue(to("/adview").isEmpty());
        call("hideAppBannerAd", "{}");
        assertEquals(0, box.getChildCount());
    }
}
