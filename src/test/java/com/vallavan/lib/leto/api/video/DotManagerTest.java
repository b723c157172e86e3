/*
 * Checks DotManager.reportDot. A URL on the live mock server gets one GET and a success callback,
 * while empty and null URLs send nothing. A URL on the shut-down server reports failure. got
 * accumulates callback words, so order and count are asserted as one string.
 */
package com.vallavan.lib.leto.api.video;

import static org.junit.Assert.assertEquals;

import com.vallavan.lib.leto.LetoTestSupport;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import okhttp3.mockwebserver.MockResponse;

public class DotManagerTest extends LetoTestSupport {
    private final AtomicReference<String> got = new AtomicReference<>("");
    private final DotCallback cb = new DotCallback() {
        public void onDotSuccess() { got.set(got.get() + "ok "); }
        public void onDotFailure() { got.set(got.get() + "fail "); }
    };

    @Test
    public void reportDotRequestsTheUrlAndTellsTheOutcome() throws Exception {
        DotManager dots = DotManager.getInstance(RuntimeEnvironment.getApplication());
        server.enqueue(new MockResponse());
        dots.reportDot(server.url("/dot?e=1").toString(), cb);
        waitFor(() -> got.get().equals("ok "));
        assertEquals("GET /dot?e=1 HTTP/1.1", server.takeRequest().getRequestLine());
        // Empty and null URLs must neither request nor call back, because got must end as exactly
        // "ok fail " and the server count must stay at one.
        dots.reportDot("", cb);
        dots.reportDot(null, cb);
        server.shutdown();
        dots.reportDot(server.url("/dot").toString(), cb);
        waitFor(() -> got.get().equals("ok fail "));
        assertEquals(1, server.getRequestCount());
    }
}
