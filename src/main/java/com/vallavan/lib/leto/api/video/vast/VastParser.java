/*
 * Reads a VAST XML string with an Android pull parser in a single pass, keeping the current Ad,
 * InLine and Linear as cursors and building no full document tree. Start tags open new nodes and
 * end tags of InLine and Linear close the cursors. Elements inside a Linear are captured only
 * while a Linear cursor is open. Any parse error stops reading and returns what was gathered up to
 * that point.
 */
package com.vallavan.lib.leto.api.video.vast;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;

public final class VastParser {

    /**
     * 读出各 InLine 广告的 Linear：Duration、MediaFile、Tracking、ClickTracking；读不了的文档得到已读出的部分
     */
    public static Vast parse(String xml) {
        Vast vast = new Vast();
        Vast.Ad ad = null;
        Vast.InLine inLine = null;
        Vast.Linear linear = null;
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xml));
            for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                // getName is null for text and other non-tag events, which the checks below skip.
                String name = parser.getName();
                if (type == XmlPullParser.END_TAG) {
                    if ("InLine".equals(name)) {
                        // Clearing the cursors stops Linear elements and their children outside an
                        // InLine from being captured.
                        inLine = null;
                    } else if ("Linear".equals(name)) {
                        linear = null;
                    }
                } else if (type != XmlPullParser.START_TAG) {
                    continue;
                } else if ("Ad".equals(name)) {
                    ad = new Vast.Ad();
                    vast.ads.add(ad);
                } else if ("InLine".equals(name)) {
                    inLine = new Vast.InLine();
                    // An InLine before any Ad start tag leaves ad null, so this throws, and the
                    // catch turns that into an early return of the partial result.
                    ad.inLine = inLine;
                } else if ("Linear".equals(name) && inLine != null) {
                    linear = new Vast.Linear();
                    inLine.creatives.creative.linears.add(linear);
                } else if (linear == null) {
                    // Outside a Linear the remaining element names are ignored, so a Tracking
                    // under any other element is dropped.
                    continue;
                } else if ("Duration".equals(name)) {
                    // nextText reads the element's text and leaves the parser on its end tag,
                    // which the loop's next() then moves past; a Duration containing child
                    // elements throws and ends parsing.
                    linear.duration = parser.nextText().trim();
                } else if ("MediaFile".equals(name)) {
                    linear.mediaFiles.items.add(new MediaFile(parser.nextText().trim()));
                } else if ("Tracking".equals(name)) {
                    // The event attribute is read before nextText moves off the start tag; it is
                    // null when the attribute is absent.
                    linear.trackingEvents.trackings.add(new Tracking(parser.getAttributeValue(null, "event"), parser.nextText().trim()));
                } else if ("ClickTracking".equals(name)) {
                    linear.videoClicks.clickTrackings.add(parser.nextText().trim());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vast;
    }
}
