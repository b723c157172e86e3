/*
 * An immutable pair of a VAST tracking event name and the URL to request for that event.
 */
package com.vallavan.lib.leto.api.video.vast;

public final class Tracking {
    public final String event;
    public final String url;

    Tracking(String event, String url) {
        this.event = event;
        this.url = url;
    }
}
