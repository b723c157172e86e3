/*
 * Drives LetoActivity under Robolectric from a text file of bridge calls, with AdServerStub
 * answering every ad request, and prints what crosses the bridge. run() starts the stub, adds an
 * accelerometer and opens the activity. It then hands each file line to the JsBridge and waits in
 * settle until the ScriptWebView shadow has recorded that call's result. ScriptWebView and settle
 * share the static scripts counter and results map: each evaluated script raises the counter, and
 * settle treats any change in that count plus the server's request count as activity. Calls run
 * strictly in file order, each after the previous result arrived or settle gave up after 5 s.
 */
package com.vallavan.lib.leto.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.VideoView;

import com.vallavan.lib.leto.api.video.ad.AdDialog;
import com.vallavan.lib.leto.main.LetoActivity;
import com.vallavan.lib.leto.stub.AdServerStub;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

/**
 * Runs a game as its host does: Android (here Robolectric) opens LetoActivity, the ad servers are
 * AdServerStub, and the page's script is the calls file, one call a line: {@code <api> <json params>}.
 * Prints each result, each event the activity sends to the script and each request the servers get.
 * <pre>
 * mvn -B -ntp -q test -Dtest=RunGame -Dsurefire.failIfNoSpecifiedTests=false \
 *     -Dcalls=examples/calls.txt -Dserver=examples/server [-Dgame=&lt;url or app id&gt;]
 * </pre>
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RunGame.ScriptWebView.class)
public class RunGame {
    /** callback id → result, as the script's invokeCallback receives them */
    static final Map<String, String> results = new ConcurrentHashMap<>();
    /**
     * Number of scripts the activity has evaluated. It is static because Robolectric makes one
     * shadow per WebView. settle adds it to the server's request count to tell whether anything is
     * still happening.
     */
    static int scripts;

    /** The page's side of the WebView: prints what the activity sends and answers as a script would. */
    @Implements(WebView.class)
    public static class ScriptWebView extends ShadowWebView {
        @Implementation
        @Override
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            // Keeps ShadowWebView's own handling of the script before this shadow adds its
            // printing and answer.
            super.evaluateJavascript(script, callback);
            scripts++;
            try {
                // Takes the text between the first '(' and the last ')' and wraps it in brackets
                // so the call's arguments parse as a JSON array. For example,
                // invokeCallback("cb1", "{...}") gives ["cb1","{...}"], and getString(0) is "cb1".
                // A script without parentheses, or whose arguments are not JSON, throws and is
                // printed raw below.
                JSONArray args = new JSONArray("[" + script.substring(script.indexOf('(') + 1, script.lastIndexOf(')')) + "]");
                // invokeCallback scripts carry a callback id and its result; storing them in
                // results is what ends run()'s wait for that call.
                if (script.startsWith("window.LetoJSBridge.invokeCallback(")) {
                    System.out.println("  result " + args.getString(0) + ": " + args.getString(1));
                    results.put(args.getString(0), args.getString(1));
                } else {
                    // Any other script is printed as an event, with its first argument as the name
                    // and its second as the payload.
                    System.out.println("  event " + args.getString(0) + " " + args.getString(1) + (callback != null ? " (script answers true)" : ""));
                }
            } catch (Exception e) {
                System.out.println("  script " + script);
            }
            // A caller waiting for the page's value gets "true". It is posted to the main looper,
            // so it arrives on a later idle rather than inside this call, as a real page's answer
            // would.
            if (callback != null) {
                new Handler(Looper.getMainLooper()).post(() -> callback.onReceiveValue("true"));
            }
        }
    }

    /**
     * Started and stopped by run(); settle reads its request count as a sign of activity.
     */
    AdServerStub server;

    @Test
    public void run() throws Exception {
        // Serves ads from the directory named by the server property.
        server = new AdServerStub(new File(System.getProperty("server", "examples/server")));
        server.start();
        // the device has an accelerometer
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        SensorManager sensors = RuntimeEnvironment.getApplication().getSystemService(SensorManager.class);
        // Registering the sensor lets the activity find an accelerometer when a call asks it to
        // listen, and lets run() feed it readings later.
        shadowOf(sensors).addSensor(accelerometer);

        // A value containing "://" is passed as a URL, anything else as an app id; with no
        // property set, the app id is 1001.
        String game = System.getProperty("game", "1001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LetoActivity.class)
                .putExtra(LetoActivity.EXTRA_APP_NAME, "Demo")
                .putExtra(game.contains("://") ? LetoActivity.EXTRA_URL : LetoActivity.EXTRA_APP_ID, game);
        System.out.println("open LetoActivity on game " + game);
        // setup() takes the activity through create, start, post-create, resume and visible before
        // any call is sent.
        ActivityController<LetoActivity> controller = Robolectric.buildActivity(LetoActivity.class, intent).setup();
        // Waits until the server has seen at least one request and then 300 ms of quiet.
        settle(() -> server.requestCount() > 0); // the ad policy
        // The WebView is found by position: the content view's first child, then that child's
        // first child. The bridge is the object registered under BRIDGE_NAME, so a change in the
        // activity's layout order breaks these casts.
        ViewGroup root = (ViewGroup) ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
        LetoActivity.JsBridge bridge = (LetoActivity.JsBridge) shadowOf((WebView) root.getChildAt(0)).getJavascriptInterface(LetoActivity.BRIDGE_NAME);

        int n = 0;
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls", "examples/calls.txt")))) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            // Splits at the first run of whitespace into the API name and its params; a line with
            // only a name sends "{}".
            String[] call = line.split("\\s+", 2);
            // Ids cb1, cb2 and so on count only lines actually sent, so the nth non-comment line
            // gets cb<n>.
            String id = "cb" + ++n;
            System.out.println("call " + id + ": " + line);
            bridge.invoke(call[0], call.length > 1 ? call[1] : "{}", id);
            // If this id's result never arrives, settle prints a notice after 5 s and the loop
            // goes on to the next line.
            settle(() -> results.containsKey(id));
            if (call[0].equals("startAccelerometer")) {
                System.out.println("device: accelerometer reads 0.1, 9.8, 0.2");
                // After startAccelerometer, one reading is delivered to the registered listeners
                // so the activity can pass it on. settle(() -> true) then only waits for quiet.
                shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                        .setSensor(accelerometer).setValues(new float[]{0.1f, 9.8f, 0.2f}).setTimestamp(System.nanoTime()).build());
                settle(() -> true);
            }
            // The video is played only when the call actually opened an AdDialog; otherwise the
            // next line runs at once.
            if (call[0].equals("showAppRewardedVideoAd") && ShadowDialog.getLatestDialog() instanceof AdDialog) {
                playVideoToItsEnd(ShadowDialog.getLatestDialog());
            }
        }
        // Tears the activity down in lifecycle order while the server is still running; the server
        // stops last.
        controller.pause().stop().destroy();
        server.stop();
    }

    /** The device's player prepares and plays the ad's video to its end; then the user taps close. */
    private void playVideoToItsEnd(Dialog dialog) throws Exception {
        // The dialog's VideoView is found by id 99986, and its shadow reports the path the ad set
        // on it.
        VideoView view = dialog.findViewById(99986);
        String path = shadowOf(view).getVideoPath();
        System.out.println("device: plays " + path + " (10 s)");
        // Registers a 10000 ms duration with no preparation delay for this path, so
        // ShadowMediaPlayer knows the source when preparing it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(10000, 0));
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(path);
        player.prepare();
        // The shadow VideoView does not prepare by itself, so its stored OnPreparedListener is
        // called by hand with the prepared player.
        shadowOf(view).getOnPreparedListener().onPrepared(player);
        settle(() -> true);
        // Jumps to the middle of the 10000 ms clip.
        view.seekTo(5000);
        Thread.sleep(1200); // the player's progress timer ticks each second
        // Runs whatever the timer tick posted to the main looper.
        settle(() -> true);
        // Advances the main looper's clock by 10 s, running every delayed task that falls due in
        // that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // Fires the completion listener that was set on this player, as if playback had reached
        // the end.
        shadowOf(player).invokeCompletionListener();
        settle(() -> true);
        System.out.println("user: closes the video");
        // Clicks the dialog's view with id 99981 as the user's tap.
        dialog.findViewById(99981).performClick();
        settle(() -> true);
    }

    /** Runs the main looper until done holds and nothing new happened for 300 ms; at most 5 s. */
    private void settle(BooleanSupplier done) throws InterruptedException {
        // Hard deadline; settle never waits longer than about 5 s, whatever done returns.
        long end = System.currentTimeMillis() + 5000;
        long quietSince = 0;
        // Starts at -1 so the first pass always counts as activity. settle therefore takes at
        // least 300 ms even when done already holds.
        int seen = -1;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            int now = scripts + server.requestCount();
            // Any new script or request restarts the quiet window. For example, with a script at t
            // = 0 and checks every 20 ms, the earliest return is the first check after t = 300 ms.
            if (now != seen) {
                seen = now;
                quietSince = System.currentTimeMillis();
            } else if (done.getAsBoolean() && System.currentTimeMillis() - quietSince > 300) {
                return;
            }
            Thread.sleep(20);
        }
        // A timeout is only printed; the caller carries on as if settled.
        System.out.println("  (still waiting after 5 s)");
    }
}
