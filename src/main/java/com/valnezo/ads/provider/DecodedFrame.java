/*
 * Holds the URLs of one ad, either set field by field or read from a JSON object.
 */
package com.valnezo.ads.provider;

import com.valnezo.util.JsonObjectReader;

/**
 * One ad as a provider returned it: its image, where a click leads and where to report it.
 */
public class DecodedFrame {
    public String url;
    public String imageUrl;
    public String linkUrl;
    public String primaryReportUrl;
    public String secondaryReportUrl;

    public DecodedFrame() {
    }

    public DecodedFrame(JsonObjectReader reader) {
        imageUrl = reader.getString("image_url");
        // imageUrl is passed as the fallback value for "url", which is why imageUrl has to be read
        // first.
        url = reader.getString("url", imageUrl);
        linkUrl = reader.getString("link_url");
        // The show report URL becomes primary and the click report URL secondary.
        primaryReportUrl = reader.getString("show_report_url");
        secondaryReportUrl = reader.getString("click_report_url");
    }
}
