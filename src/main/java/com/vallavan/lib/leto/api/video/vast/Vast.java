/*
 * A mutable tree that VastParser fills while reading a VAST document: a list of Ad, each with at
 * most one InLine, whose Creatives hold a single Creative that collects every Linear. Containers
 * are created eagerly with empty lists, so readers can walk down to a Linear's lists without null
 * checks. The exceptions are Ad.inLine and Linear.duration, which stay null when the document
 * lacks them. Most fields are package-private and written by VastParser; the ads, linears and
 * trackings lists are public.
 */
package com.vallavan.lib.leto.api.video.vast;

import java.util.ArrayList;
import java.util.List;

/**
 * VAST 文档里视频广告用到的部分：Ad → InLine → Creatives → Linear
 */
public final class Vast {
    public final List<Ad> ads = new ArrayList<>();

    public static final class Ad {
        /**
         * Null for an Ad element that has no InLine child.
         */
        InLine inLine;

        public InLine getInLine() {
            return inLine;
        }
    }

    public static final class InLine {
        final Creatives creatives = new Creatives();

        public Creatives getCreatives() {
            return creatives;
        }
    }

    /**
     * 各 Creative 里的 Linear 都收进一个 Creative
     */
    public static final class Creatives {
        final Creative creative = new Creative();

        public Creative getCreative() {
            return creative;
        }
    }

    public static final class Creative {
        public final List<Linear> linears = new ArrayList<>();
    }

    public static final class Linear {
        /**
         * Raw trimmed text of the Duration element, not parsed into a number.
         */
        String duration;
        final MediaFiles mediaFiles = new MediaFiles();
        final TrackingEvents trackingEvents = new TrackingEvents();
        final VideoClicks videoClicks = new VideoClicks();

        /**
         * HH:MM:SS
         */
        public String getDuration() {
            return duration;
        }

        public MediaFiles getMediaFiles() {
            return mediaFiles;
        }

        public TrackingEvents getTrackingEvents() {
            return trackingEvents;
        }

        public VideoClicks getVideoClicks() {
            return videoClicks;
        }
    }

    public static final class MediaFiles {
        final List<MediaFile> items = new ArrayList<>();

        public List<MediaFile> getItems() {
            return items;
        }
    }

    public static final class TrackingEvents {
        public final List<Tracking> trackings = new ArrayList<>();
    }

    public static final class VideoClicks {
        final List<String> clickTrackings = new ArrayList<>();

        public List<String> getClickTrackings() {
            return clickTrackings;
        }
    }
}
