/*
 * An immutable holder for one media file URL read from a VAST Linear element.
 */
package com.vallavan.lib.leto.api.video.vast;

public final class MediaFile {
    public final String url;

    MediaFile(String url) {
        this.url = url;
    }
}
