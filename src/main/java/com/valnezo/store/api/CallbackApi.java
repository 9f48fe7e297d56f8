/*
 * Sends usage reports to the store server. A package report carries the action as a request
 * parameter. Emoji usages are batched into one JSON body and posted in a single request.
 * PackageCallback and EmojiCallback handle the replies and only log the outcome, on the thread
 * that was current at call time.
 */
package com.valnezo.store.api;

import com.valnezo.core.thread.Threading;
import com.valnezo.store.remote.ApiBase;
import com.valnezo.store.remote.model.Emoji2;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CallbackApi
extends ApiBase {
    public static void reportPackage(String packageId, String action) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("action", action);
        ApiBase.requireStore().request("/callback/package/" + packageId, params, null, new PackageCallback(Threading.CallbackThread.Current, action));
    }

    public void reportEmojiUsages(String action, List<Emoji2> emojis) {
        try {
            JSONObject emoji;
            JSONArray emojisArr = new JSONArray();
            for (Emoji2 emoji2 : emojis) {
                emoji = new JSONObject();
                emoji.put("emoji_id", emoji2.getId());
                emoji.put("emoji_text", emoji2.getText());
                emoji.put("action", action);
                // A package id is added only when non-null and non-empty; otherwise the entry
                // holds just id, text and action.
                if (emoji2.getPackageId() != null && !emoji2.getPackageId().equals("")) {
                    emoji.put("package_id", emoji2.getPackageId());
                }
                emojisArr.put(emoji);
            }
            emoji = new JSONObject();
            emoji.put("usages", emojisArr);
            // The body looks like {"usages":[{...},{...}]}, encoded in the platform default
            // charset. Any exception while building it is printed and the report is dropped.
            this.post("/callback/emojis", emoji.toString().getBytes(), new EmojiCallback(this, Threading.CallbackThread.Current, action));
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

}
