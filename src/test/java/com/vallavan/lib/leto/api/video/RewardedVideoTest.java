/*
 * Exercises the rewarded-video flow end to end. A dispatcher serves canned bodies by path. show()
 * launches the activity, optionally waits for a policy platform and calls showAppRewardedVideoAd.
 * startVideo() answers the script's onAppHide, picks up the AdDialog and drives its VideoView
 * through a shadow MediaPlayer. Canned JSON uses single quotes and an @/ marker that serve()
 * rewrites into double quotes and the server base URL. Tests assert which report URLs were hit
 * with their macros filled, the order and payloads of script events, and fallbacks among adview,
 * yike, VAST, platform and default SDK videos.
 */
package com.vallavan.lib.leto.api.video;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.VideoView;

import com.pelnefen.game.base.ad.AdManager;
import com.vallavan.lib.leto.LetoTestSupport;
import com.vallavan.lib.leto.R;
import com.vallavan.lib.leto.api.video.ad.AdDialog;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

public class RewardedVideoTest extends LetoTestSupport {
    /**
     * Prefix of every event script. names() takes the event name from after it up to the next
     * double quote.
     */
    private static final String EV = "window.LetoJSBridge.onEvent(\"";
    /**
     * End-card fields. Some tests strip them by removing "," + EXT, so this must stay the last
     * entry of the video object.
     */
    private static final String EXT = "'ext':{'endtitle':'Game','enddesc':'Fun','endrating':8,'endcomments':12,'endbutton':'Get','endhtml':'<p>#1 100%</p>'}";
    /**
     * A download ad whose report URLs all point at the server, several of them with macros. Tests
     * assert filled values such as /ex?w=640, /pm?d=10, /mp?e=5 and /cp?l=1.
     */
    private static final String AD = "{'adId':'a1','posId':'p1','adActionType':2,'dappName':'Game','dappPkgName':'com.demo.game',"
            + "'alternateClickUrl':'@/app.apk','exposeReportUrls':{'0':['@/ex?w=__WIDTH__']},'clickReportUrls':['@/clk'],"
            + "'dappStartDownloadReportUrls':['@/dstart'],'dappDownloadedReportUrls':['@/dl'],'dappInstalledReportUrls':['@/inst'],"
            + "'video':{'videourl':'@/v.mp4','duration':10,'playmonurls':['@/pm?d=__DURATION__'],'sptrackers':['@/sp'],'mptrackers':['@/mp?e=__ENDTIME__'],"
            + "'cptrackers':['@/cp?l=__LAST_FRAME__']," + EXT + "}}";
    private static final String ADVIEW = "{'id':7,'name':'adview','jointype':2,'SDKKEY':'k','adstrategy':1,'ads':[{'type':5,'posId':'p5'}]}";
    private static final String YIKE = "{'id':8,'name':'yike','jointype':2,'SDKKEY':'k','adstrategy':1,"
            + "'ads':[{'type':5,'posId':'y5','token':'t','url':'@/yike'}]}";
    private final Map<String, String> answers = new ConcurrentHashMap<>();
    private final List<RecordedRequest> hits = new CopyOnWriteArrayList<>();
    /**
     * Server root with a trailing slash, set before each test. Both the @/ rewrite and path
     * assertions like base + "v.mp4" depend on it.
     */
    private String base;
    private Dialog video;
    private VideoView view;
    private MediaPlayer player;
    /**
     * remainTime read from VideoAdController when the dialog appears. The VAST test compares it
     * with the duration it served.
     */
    private long remainWhenOpened;

    /** Paths without an answer get an empty body: the SDK rejects such a policy, and reports need none. */
    @Before
    public void serve() {
        base = server.url("/").toString();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                hits.add(request);
                return new MockResponse().setBody(answers.getOrDefault(request.getRequestUrl().encodedPath(), ""));
            }
        });
    }

    private void serve(String path, String body) {
        // All single quotes become double quotes first, then each @/ becomes base. For example,
        // '@/clk' ends up as base followed by clk, inside double quotes.
        answers.put(path, body.replace('\'', '"').replace("@/", base));
    }

    private void sdk(String path, String data) {
        // Wraps the data in the code/msg/data envelope used for SDK answers.
        serve(path, "{'code':200,'msg':'ok','data':" + data + "}");
    }

    private void show(String policyPlatform) throws Exception {
        launch("portrait");
        // A null platform skips the wait, for tests that serve no policy and rely on the default
        // SDK video.
        if (policyPlatform != null) {
            waitFor(() -> AdManager.getInstance().adConfigs.stream().anyMatch(c -> c.getPlatform().equals(policyPlatform)));
        }
        // errCode 0 only means the call was accepted; the video arrives later through
        // startVideo().
        assertEquals(0, new JSONObject(call("showAppRewardedVideoAd", "{}")).getInt("errCode"));
    }

    private List<String> names() {
        return scripts.stream().filter(s -> s.startsWith(EV)).map(s -> s.substring(EV.length(), s.indexOf('"', EV.length())))
                .collect(Collectors.toList());
    }

    /** Answers the script's onAppHide, then prepares the video dialog's video as its player would. */
    private void startVideo() throws Exception {
        // The test answers onAppHide by invoking the callback that sits at the same index as its
        // script, with "null", before waiting for the AdDialog.
        waitFor(() -> names().contains("onAppHide"));
        scriptCallbacks.get(scripts.indexOf(scripts.stream().filter(s -> s.startsWith(EV + "onAppHide")).findFirst().get()))
                .onReceiveValue("null");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AdDialog);
        video = ShadowDialog.getLatestDialog();
        // The VideoView found by id 99986; its shadow exposes the path the code set on it.
        view = video.findViewById(99986);
        remainWhenOpened = VideoAdController.getInstance(activity).remainTime;
        String path = shadowOf(view).getVideoPath();
        // Registers 10000 ms of media for that path so the shadow player can prepare it. Handing
        // the player to the view's prepared listener starts playback handling, and idling the main
        // looper runs the work it posted.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(10000, 0));
        player = new MediaPlayer();
        player.setDataSource(path);
        player.prepare();
        shadowOf(view).getOnPreparedListener().onPrepared(player);
        shadowOf(getMainLooper()).idle();
    }

    private RecordedRequest hit(String path) throws Exception {
        // On timeout, rethrows with every path seen so far so the failure shows what was sent
        // instead.
        try {
            waitFor(() -> find(path).isPresent());
        } catch (AssertionError e) {
            throw new AssertionError(path + " not in " + hits.stream().map(RecordedRequest::getPath).collect(Collectors.toList()));
        }
        return find(path).get();
    }

    private Optional<RecordedRequest> find(String path) {
        // Matches on a prefix of path plus query, so "/ex?w=640" also matches
        // "/ex?w=640&play_percent=0.0". The first match wins.
        return hits.stream().filter(r -> r.getPath().startsWith(path)).findFirst();
    }

    private JSONObject dot(String path) throws Exception {
        // Uses java.util.Base64's plain decoder on the mgc parameter.
        return new JSONObject(new String(Base64.getDecoder().decode(hit(path).getRequestUrl().queryParameter("mgc"))));
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void sdkVideoPlaysInTheDialogReportsItsTrackersAndCloses() throws Exception {
        sdk("/ad/video", "{'res':1,'ads':[" + AD + "]}");
        show(null);
        startVideo();
        assertEquals(base + "v.mp4", shadowOf(view).getVideoPath());
        // Exposure fills the width 640, the play monitor fills the 10 s duration, and the sp
        // tracker fires as playback starts.
        hit("/ex?w=640");
        hit("/pm?d=10");
        hit("/sp");
        TextView countdown = video.findViewById(99983);
        View close = video.findViewById(99981);
        // The countdown starts at the 10 s duration, and the view with id 99981 stays GONE until
        // it runs out. Seeking to 5000 ms fires the mp tracker with endtime 5.
        assertEquals("10s", countdown.getText().toString());
        assertEquals(View.GONE, close.getVisibility());
        view.seekTo(5000);
        hit("/mp?e=5");
        // Advancing the main looper by the full 10 s runs out the countdown and makes close
        // visible.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(View.VISIBLE, close.getVisibility());
        // Completion fires the cp tracker with last frame 1, while exposure stays at a single
        // request.
        shadowOf(player).invokeCompletionListener();
        hit("/cp?l=1");
        assertEquals(1, hits.stream().filter(r -> r.getPath().startsWith("/ex")).count());
        close.performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(video.isShowing());
        // Background and hide come before load, and close comes before foreground and show. The
        // close payload reports isEnded true because the video completed.
        assertEquals(List.of("onAppEnterBackground", "onAppHide", "onAppRewardedVideoAdLoad", "onAppRewardedVideoAdClose",
                "onAppEnterForeground", "onAppShow"), names());
        assertEquals(List.of("{\"mode\":\"hang\"}"), events("onAppEnterBackground"));
        assertEquals(List.of("{\"isEnded\":true}"), events("onAppRewardedVideoAdClose"));
        assertEquals(List.of("{\"scene\":1001}"), events("onAppShow"));
    }

    @Test
    public void failedLoadReportsAnErrorAndAllowsAnotherShow() throws Exception {
        // A code 500 answer ends in the error event, and createRewardedVideoAd still answers
        // errCode 0. A res 0 answer errors again, and a good answer then reaches onAppHide, so a
        // failed show does not block the next one.
        serve("/ad/video", "{'code':500,'msg':'down'}");
        show(null);
        waitFor(() -> names().contains("onAppRewardedVideoAdError"));
        assertEquals(List.of("{\"errMsg\":\"无广告\"}"), events("onAppRewardedVideoAdError"));
        assertEquals("{\"errCode\":0}", call("createRewardedVideoAd", "{}"));
        sdk("/ad/video", "{'res':0}");
        scripts.clear();
        call("showAppRewardedVideoAd", "{}");
        waitFor(() -> names().contains("onAppRewardedVideoAdError"));
        sdk("/ad/video", "{'res':1,'ads':[" + AD + "]}");
        call("showAppRewardedVideoAd", "{}");
        waitFor(() -> names().contains("onAppHide"));
    }

    @Test
    public void backKeyClosesTheVideoUnendedAndTheNextAdReportsAgain() throws Exception {
        sdk("/ad/video", "{'res':1,'ads':[" + AD + "]}");
        show(null);
        startVideo();
        hit("/sp");
        // Back down then up closes the dialog before completion, so the close payload is isEnded
        // false. The next ad's exposure and sp trackers must fire again.
        video.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        video.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(getMainLooper()).idle();
        assertFalse(video.isShowing());
        assertEquals(List.of("{\"isEnded\":false}"), events("onAppRewardedVideoAdClose"));
        again();
        hit("/ex?w=640");
        hit("/sp");
    }

    /** Clears what was seen so far and asks for the next video. */
    private void again() throws Exception {
        // Clears what was recorded so that hit() and the onAppHide lookup in startVideo() see only
        // the new show.
        hits.clear();
        scripts.clear();
        scriptCallbacks.clear();
        call("showAppRewardedVideoAd", "{}");
        startVideo();
    }

    private void failToPlay() {
        // Clears recorded scripts first, so the next startVideo() waits for a fresh onAppHide
        // rather than the old one.
        scripts.clear();
        scriptCallbacks.clear();
        // Delivers a playback error to the view's error listener on the current player.
        shadowOf(view).getOnErrorListener().onError(player, 1, -1004);
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void defaultVideoThatFailsToPlayReportsAnErrorAndAllowsAnotherShow() throws Exception {
        sdk("/ad/video", "{'res':1,'ads':[" + AD + "]}");
        show(null);
        startVideo();
        failToPlay();
        waitFor(() -> names().contains("onAppRewardedVideoAdError"));
        again();
        // hits were cleared by again(), so this proves a new /ad/video request after the failed
        // playback.
        hit("/ad/video");
    }

    @Test
    public void adViewVideoThatFailsToPlayFallsBackToTheSdkVideo() throws Exception {
        sdk("/ad/policy", ADVIEW);
        // The adview ad plays a.mp4. After that playback fails, a second startVideo() finds the
        // dialog playing v.mp4 from /ad/video.
        serve("/adview", "{'res':1,'ads':[" + AD.replace("v.mp4", "a.mp4") + "]}");
        sdk("/ad/video", "{'res':1,'ads':[" + AD + "]}");
        show("adview");
        startVideo();
        failToPlay();
        startVideo();
        assertEquals(base + "v.mp4", shadowOf(view).getVideoPath());
    }

    @Test
    public void adViewVideoIsRequestedForThePolicyPositionAndSendsTheMgcDots() throws Exception {
        sdk("/ad/policy", ADVIEW);
        serve("/adview", "{'res':1,'ads':[" + AD + "]}");
        show("adview");
        startVideo();
        RecordedRequest request = hit("/adview");
        // The adview load carries the SDKKEY as appId, the policy posId p5 and its type 5 as pt.
        // The show dot asserts origin 7, matching the policy id, along with pt 5, gameid 1001 and
        // the ad's own posId p1.
        assertEquals("k", request.getRequestUrl().queryParameter("appId"));
        assertEquals("p5", request.getRequestUrl().queryParameter("posId"));
        assertEquals("5", request.getRequestUrl().queryParameter("pt"));
        JSONObject shown = dot("/ad/dot/show");
        assertEquals(7, shown.getInt("origin"));
        assertEquals(1, shown.getInt("ad_op"));
        assertEquals(5, shown.getInt("pt"));
        assertEquals("1001", shown.getString("gameid"));
        assertEquals("p1", shown.getString("ad_posId"));
        // Clicking the view with id 99993 sends the click dot with ad_op 2.
        video.findViewById(99993).performClick();
        assertEquals(2, dot("/ad/dot/click").getInt("ad_op"));
    }

    @Test
    public void adViewWithoutAnAdFallsBackToTheSdkVideo() throws Exception {
        sdk("/ad/policy", ADVIEW);
        // With res 0 from adview, both /adview and /ad/video are requested before a video starts.
        serve("/adview", "{'res':0}");
        sdk("/ad/video", "{'res':1,'ads':[" + AD + "]}");
        show("adview");
        startVideo();
        hit("/adview");
        hit("/ad/video");
    }

    @Test
    public void yikeVideoReportsPlayPercentsAndShowsItsEndCardAtCompletion() throws Exception {
        sdk("/ad/policy", YIKE);
        serve("/yike", "{'code':0,'ads':[" + AD + "]}");
        show("yike");
        startVideo();
        // Yike loads by POST. Exposure fires with play_percent 0.0 at start and 1.0 at completion,
        // and completion then shows an end dialog whose WebView loads endhtml unchanged.
        assertEquals("POST", hit("/yike").getMethod());
        hit("/ex?w=640&play_percent=0.0");
        shadowOf(player).invokeCompletionListener();
        hit("/ex?w=640&play_percent=1.0");
        Dialog end = ShadowDialog.getLatestDialog();
        assertTrue(end.isShowing());
        WebView page = end.findViewById(R.id.wv_detail);
        assertEquals("<p>#1 100%</p>", shadowOf(page).getLastLoadDataWithBaseURL().data);
    }

    /** A VAST ad whose tracking URLs are its prefix and the event's name, with every macro. */
    private void serveVast(String prefix, String duration) {
        // Every macro goes into one query, so each tracking hit's filled values can be compared in
        // a single string.
        String m = "?w=__WIDTH__&h=__HEIGHT__&d=__DURATION__&b=__BEGINTIME__&e=__ENDTIME__&f=__FIRST_FRAME__&l=__LAST_FRAME__"
                + "&s=__SCENE__&t=__TYPE__&x=__BEHAVIOR__&st=__STATUS__";
        // %s and %1$s both take the event name. For prefix "b" and event "start", the URL is base
        // followed by bstart and the macro query.
        String tracking = "<Tracking event=\"%s\"><![CDATA[@/" + prefix + "%1$s" + m + "]]></Tracking>";
        String vast = "<VAST version=\"3.0\"><Ad id=\"1\"><InLine><AdSystem>x</AdSystem><Creatives><Creative><Linear>"
                + "<Duration>" + duration + "</Duration><TrackingEvents>" + String.format(tracking, "start")
                + String.format(tracking, "midpoint") + String.format(tracking, "complete") + "</TrackingEvents>"
                + "<VideoClicks><ClickThrough>@/site</ClickThrough><ClickTracking><![CDATA[@/click" + m + "]]></ClickTracking></VideoClicks>"
                + "<MediaFiles><MediaFile delivery=\"progressive\" type=\"video/mp4\" width=\"640\" height=\"360\">"
                + "<![CDATA[@/m.mp4]]></MediaFile></MediaFiles></Linear></Creative></Creatives></InLine></Ad></VAST>";
        // JSONObject.quote embeds the XML as a JSON string, with @/ already replaced, because
        // serve() would otherwise rewrite its quotes.
        sdk("/ad/video", "{'res':1,'ads':[{'video':{'xmltype':1,'vastxml':" + JSONObject.quote(vast.replace("@/", base)) + "," + EXT + "}}]}");
    }

    @Test
    public void vastVideoPlaysItsMediaFileAndReportsTrackingWithFilledMacros() throws Exception {
        serveVast("", "00:00:10");
        show(null);
        startVideo();
        assertEquals(base + "m.mp4", shadowOf(view).getVideoPath());
        // At start, w=640 and h=360 come from the MediaFile, d=10 from the duration, and b, e and
        // l are 0 with f=1. After seeking to 5000 ms, midpoint has e=5. At completion, e=10 and
        // l=1. The click differs from complete only in t=3.
        hit("/start?w=640&h=360&d=10&b=0&e=0&f=1&l=0&s=4&t=1&x=1&st=0");
        view.seekTo(5000);
        hit("/midpoint?w=640&h=360&d=10&b=0&e=5&f=1&l=0&s=4&t=1&x=1&st=0");
        shadowOf(player).invokeCompletionListener();
        hit("/complete?w=640&h=360&d=10&b=0&e=10&f=1&l=1&s=4&t=1&x=1&st=0");
        video.findViewById(99993).performClick();
        hit("/click?w=640&h=360&d=10&b=0&e=10&f=1&l=1&s=4&t=3&x=1&st=0");

        // Closing, then serving a second VAST with prefix b and duration 00:00:10.500, must give a
        // remain time of 10500 ms. The old /start tracker must not fire; that is checked after a
        // short sleep, because an absence cannot be waited for.
        video.findViewById(99981).performClick();
        serveVast("b", "00:00:10.500");
        again();
        assertEquals(10500, remainWhenOpened);
        hit("/bstart");
        Thread.sleep(200);
        assertFalse(find("/start").isPresent());
    }

    @Test
    public void videoWithoutExtPlaysThroughAResumeToItsEnd() throws Exception {
        // Without EXT the video still plays. The activity is paused before the dialog and resumed
        // after, and closing then reports isEnded true.
        sdk("/ad/video", "{'res':1,'ads':[" + AD.replace("," + EXT, "") + "]}");
        show(null);
        waitFor(() -> names().contains("onAppHide"));
        controller.pause();
        startVideo();
        controller.resume();
        shadowOf(player).invokeCompletionListener();
        video.findViewById(99981).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(List.of("{\"isEnded\":true}"), events("onAppRewardedVideoAdClose"));
    }

    @Test
    public void platformVideoShowsAndItsRewardAndDismissReachTheScriptAsCloses() throws Exception {
        // A jointype 1 policy with a type 5 entry, handled by the platform module instead of the
        // dialog.
        sdk("/ad/policy", "{'id':9,'name':'toutiao','jointype':1,'SDKKEY':'tk','adstrategy':1,'ads':[{'type':5,'posId':'tv'}]}");
        show("toutiao");
        assertPlatformVideoShown();
    }

    @Test
    public void yikeFallbackAdIsLoadedAndShownByThePlatformModule() throws Exception {
        sdk("/ad/policy", YIKE);
        serve("/yike", "{'code':0,'ads':[{'fallbackAd':{'platform':'toutiao','appId':'ta','posId':'tp'}}]}");
        show("yike");
        assertPlatformVideoShown();
    }

    private void assertPlatformVideoShown() throws Exception {
        waitFor(() -> names().contains("onAppRewardedVideoAdClose"));
        // A platform video sends load and then two close events, both isEnded true. No AdDialog is
        // left showing, and /ad/video is never requested.
        assertEquals(List.of("onAppRewardedVideoAdLoad", "onAppRewardedVideoAdClose", "onAppRewardedVideoAdClose"), names());
        assertEquals(List.of("{\"isEnded\":true}", "{\"isEnded\":true}"), events("onAppRewardedVideoAdClose"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(find("/ad/video").isPresent());
    }

    @Test
    public void detailButtonOpensTheDetailDialogThenDownloadsAndInstallsTheApp() throws Exception {
        sdk("/ad/video", "{'res':1,'ads':[" + AD + "]}");
        launch("portrait");
        DownloadManager manager = activity.getSystemService(DownloadManager.class);
        // Robolectric's first download id is 0, which the code reads as "no download"
        manager.enqueue(new DownloadManager.Request(Uri.parse(base + "other.apk")));
        assertEquals(0, new JSONObject(call("showAppRewardedVideoAd", "{}")).getInt("errCode"));
        startVideo();
        // The click hits /clk and opens a detail dialog. It shows dappName, endrating 8 as "8.0"
        // and endcomments 12 in the comment text.
        video.findViewById(99993).performClick();
        hit("/clk");
        Dialog detail = ShadowDialog.getLatestDialog();
        assertEquals("Game", text(detail, R.id.tv_title));
        assertEquals("8.0", text(detail, R.id.tv_rating));
        assertEquals("12个评论", text(detail, R.id.tv_comment));
        // The download button dismisses the detail dialog and hits /dstart. The request with id 1,
        // after the queued id 0, targets alternateClickUrl.
        detail.findViewById(R.id.btn_download).performClick();
        assertFalse(detail.isShowing());
        hit("/dstart");
        ShadowDownloadManager.ShadowRequest download = shadowOf(shadowOf(manager).getRequest(1));
        assertEquals(base + "app.apk", download.getUri().toString());
        download.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // The test creates the file at the request's destination so that the install intent
        // asserted next points at a real APK, with the package-archive MIME type.
        File apk = new File(download.getDestination().getPath());
        apk.getParentFile().mkdirs();
        assertTrue(apk.createNewFile());
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 1L));
        shadowOf(getMainLooper()).idle();
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.fromFile(apk), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
        hit("/dl");
        // A PACKAGE_ADDED broadcast for the ad's dappPkgName triggers the installed report.
        activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.demo.game")));
        shadowOf(getMainLooper()).idle();
        hit("/inst");
    }
}
