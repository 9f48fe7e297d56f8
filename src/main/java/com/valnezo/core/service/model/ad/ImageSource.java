/*
 * Reads one ad slot's fields from a JsonObjectReader. The platform string becomes a Platform,
 * numbers default to 0, and strings come as the reader returns them.
 */
package com.valnezo.core.service.model.ad;

import com.valnezo.util.JsonObjectReader;

/**
 * One ad slot of an ad space: the provider (platform) that fills it, its rank among the slots,
 * how long to wait between two openings, and where it sits in a list of items.
 */
public class ImageSource {
    public enum Platform {
        TUIA("tuia"),
        BXM("bxm"),
        DOUMENG("doumeng");

        private final String value;

        Platform(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        /**
         * Case-sensitive match on the value. Unknown or null values give null, and AdSpace then
         * drops the slot.
         */
        public static Platform fromValue(String value) {
            for (Platform platform : values()) {
                if (platform.value.equals(value)) {
                    return platform;
                }
            }
            return null;
        }
    }

    public Platform platform;
    public int rank;
    public long delay;
    public String positionId;
    public String url;
    public String requestUrl;
    public int index;
    public int position;

    /**
     * Fields are public and not final, so holders may change them after parsing.
     */
    public ImageSource(JsonObjectReader reader) {
        platform = Platform.fromValue(reader.getString("platform"));
        rank = reader.getInt("rank", 0);
        delay = reader.getLong("delay", 0L);
        positionId = reader.getString("adslot_id");
        url = reader.getString("url");
        requestUrl = reader.getString("request_url");
        // A missing index or position reads as 0, the same as an explicit 0.
        index = reader.getInt("index", 0);
        position = reader.getInt("position", 0);
    }
}
