/*
 * Collects optional event parameters through setters and turns them into a JSONObject in one pass.
 * Fields that were never set stay null, and toJson leaves them out.
 */
package com.ixdetec.sop.api.models.open.forms;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parameters of one SDK usage event; only the fields that were set go into its JSON.
 */
public class BQMMEventParam {
    private String packageId;
    private String emojiId;
    private String emojiCode;
    private String gifId;
    private String sessionId;
    private String unicodeString;
    private String isNew;
    /**
     * These are boxed rather than int so that "never set" can stay null and be skipped, while an
     * explicit 0 is still sent.
     */
    private Integer index;
    private Integer count;

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public void setEmojiId(String emojiId) {
        this.emojiId = emojiId;
    }

    public void setEmojiCode(String emojiCode) {
        this.emojiCode = emojiCode;
    }

    public void setGifId(String gifId) {
        this.gifId = gifId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setUnicodeString(String unicodeString) {
        this.unicodeString = unicodeString;
    }

    public void setIsNew(String isNew) {
        this.isNew = isNew;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // putOpt skips a null value, so absent fields leave no key at all. For example, if
            // only emojiId and index 0 are set, the result is {"emojiId":…, "index":0}.
            json.putOpt("packageId", packageId);
            json.putOpt("emojiId", emojiId);
            json.putOpt("emojiCode", emojiCode);
            json.putOpt("gifId", gifId);
            json.putOpt("sessionId", sessionId);
            json.putOpt("unicodeString", unicodeString);
            json.putOpt("isNew", isNew);
            json.putOpt("index", index);
            json.putOpt("count", count);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
