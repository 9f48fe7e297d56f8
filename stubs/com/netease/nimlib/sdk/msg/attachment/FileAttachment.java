// Stand-in for the IM SDK's file attachment (com.netease.nimlib.sdk.msg.attachment.FileAttachment):
// a local file and the address it has once uploaded.
package com.netease.nimlib.sdk.msg.attachment;

import org.json.JSONException;
import org.json.JSONObject;

public class FileAttachment implements MsgAttachment {
    protected String path;
    protected String url;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    protected JSONObject pack() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("path", path);
        json.put("url", url);
        return json;
    }

    @Override
    public String toJson(boolean send) {
        try {
            return pack().toString();
        } catch (JSONException e) {
            return "{}";
        }
    }
}
