/*
 * Gives each test a fresh MockWebServer and publishes its base URL through the leto.sdk.url and
 * leto.adview.url system properties. Recorded scripts and singleton instances are cleared before
 * and after every test. Helpers launch LetoActivity, call its JavaScript bridge, and read back the
 * callbacks and events the activity evaluates. JUnit runs startServer before each test body, so
 * the properties are set before anything is launched. Network answers come on other threads, so
 * every helper that waits runs the main looper through waitFor.
 */
package com.vallavan.lib.leto;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.pelnefen.game.base.ad.AdManager;
import com.vallavan.lib.leto.api.video.DownloadTaskManager;
import com.vallavan.lib.leto.api.video.VideoAdController;
import com.vallavan.lib.leto.main.LetoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockWebServer;

/**
 * Base of the tests that run LetoActivity as its host does: a MockWebServer stands in for the ad
 * servers, and every script the activity evaluates in its WebView is recorded.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LetoTestSupport.RecordingWebView.class)
public abstract class LetoTestSupport {
    /** Every script evaluated in any WebView, in order, with its callback. */
    public static final List<String> scripts = new ArrayList<>();
    /**
     * Kept parallel to scripts, so the callback at index i belongs to the script at index i.
     */
    public static final List<ValueCallback<String>> scriptCallbacks = new ArrayList<>();

    @Implements(WebView.class)
    public static class RecordingWebView extends ShadowWebView {
        @Implementation
        @Override
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            // super runs first so ShadowWebView keeps its own record; the lists are static, shared
            // by every WebView, and cleared per test.
            super.evaluateJavascript(script, callback);
            scripts.add(script);
            scriptCallbacks.add(callback);
        }
    }

    protected MockWebServer server;
    protected ActivityController<LetoActivity> controller;
    protected LetoActivity activity;

    @Before
    public void startServer() throws Exception {
        scripts.clear();
        scriptCallbacks.clear();
        // Instances left by an earlier test would carry its server and state, so they are nulled
        // before the new server starts.
        resetSingletons();
        server = new MockWebServer();
        server.start();
        String base = server.url("").toString();
        // server.url("") ends in a slash, which is cut off so callers can append paths such as
        // /ad/policy without doubling it.
        System.setProperty("leto.sdk.url", base.substring(0, base.length() - 1));
        System.setProperty("leto.adview.url", server.url("/adview").toString());
    }

    @After
    public void stopServer() throws Exception {
        if (controller != null) {
            // The activity is taken through pause, stop and destroy so its teardown runs before
            // the server shuts down.
            controller.pause().stop().destroy();
        }
        server.shutdown();
        resetSingletons();
    }

    /**
     * Reflection nulls each field of VideoAdController and DownloadTaskManager whose type is that
     * class itself, passing a null receiver, so those fields are expected to be static; every
     * other field is left alone.
     */
    private static void resetSingletons() throws Exception {
        AdManager.instance = null;
        for (Class<?> type : new Class<?>[]{VideoAdController.class, DownloadTaskManager.class}) {
            for (Field field : type.getDeclaredFields()) {
                if (field.getType() == type) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
    }

    /** The app, with the MGC_APPID meta-data its host's manifest gives. */
    protected static android.content.Context appWithId(int id) {
        android.content.Context ctx = RuntimeEnvironment.getApplication();
        android.os.Bundle meta = new android.os.Bundle();
        meta.putInt("MGC_APPID", id);
        // Writes straight into Robolectric's package info so a GET_META_DATA lookup returns this
        // bundle; it replaces any earlier meta-data, GAME_BOX included.
        shadowOf(ctx.getPackageManager()).getInternalMutablePackageInfo(ctx.getPackageName()).applicationInfo.metaData = meta;
        return ctx;
    }

    /** Opens the game as Android would, with the given orientation. */
    protected LetoActivity launch(String orientation) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LetoActivity.class)
                .putExtra(LetoActivity.EXTRA_APP_ID, "1001")
                .putExtra(LetoActivity.EXTRA_APP_NAME, "Demo")
                .putExtra(LetoActivity.EXTRA_ORIENTATION, orientation)
                .putExtra(LetoActivity.EXTRA_SHOW_INFO, "{\"scene\":1001}");
        // setup() drives the activity through create, start, postCreate, resume and visible, so it
        // is fully shown on return.
        controller = Robolectric.buildActivity(LetoActivity.class, intent).setup();
        activity = controller.get();
        return activity;
    }

    /** Calls an API through the activity's bridge as the page's script does; returns its result. */
    protected String call(String api, String params) throws Exception {
        WebView webView = findWebView();
        Object bridge = shadowOf(webView).getJavascriptInterface(LetoActivity.BRIDGE_NAME);
        // Scripts only grow and each answered call adds one, so using the current count makes
        // every id unique within a test.
        String id = "cb" + scripts.size();
        // invoke is found by reflection because the bridge's class is only known at run time
        // through the shadow.
        bridge.getClass().getMethod("invoke", String.class, String.class, String.class).invoke(bridge, api, params, id);
        // Given invokeCallback("cb3","{\"errCode\":0}"), the part after the prefix, without the
        // closing parenthesis, becomes ["{\"errCode\":0}"]. JSON parsing then unescapes it to
        // {"errCode":0}.
        String prefix = "window.LetoJSBridge.invokeCallback(\"" + id + "\",";
        waitFor(() -> scripts.stream().anyMatch(s -> s.startsWith(prefix)));
        String script = scripts.stream().filter(s -> s.startsWith(prefix)).findFirst().get();
        return new org.json.JSONArray("[" + script.substring(prefix.length(), script.length() - 1) + "]").getString(0);
    }

    protected WebView findWebView() {
        // Relies on the layout LetoActivity builds: the content view's first child is a container
        // whose first child is the WebView.
        android.view.ViewGroup root = (android.view.ViewGroup) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        return (WebView) root.getChildAt(0);
    }

    /** The params of the events of that name the activity sent to the script, in order. */
    protected List<String> events(String event) throws Exception {
        String prefix = "window.LetoJSBridge.onEvent(\"" + event + "\",";
        List<String> out = new ArrayList<>();
        // Copied so that scripts added by other threads while this loop runs cannot break the
        // iteration.
        for (String s : new ArrayList<>(scripts)) {
            if (s.startsWith(prefix)) {
                // Cutting at the last comma keeps commas inside the params string, as long as the
                // trailing argument contains none.
                out.add(new org.json.JSONArray("[" + s.substring(prefix.length(), s.lastIndexOf(',')) + "]").getString(0));
            }
        }
        return out;
    }

    /** Runs the main looper until the condition holds (network answers arrive from other threads). */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Waits at most five seconds; the looper is idled before each check so main-thread posts
        // from network callbacks run, and the 10 ms sleep lets other threads progress.
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(10);
        }
    }
}
