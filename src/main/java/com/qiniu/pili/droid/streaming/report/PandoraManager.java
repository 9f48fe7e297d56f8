/*
 * Builds a log-ingest URL that carries a cached access token, and wraps a file's text with its
 * name and modification time as a one-element JSON array. A lazily created shared instance owns
 * one TokenCache; getToken asks that cache, which refetches the token over HTTP GET when none is
 * held or the held one is older than 20 minutes.
 */
package com.qiniu.pili.droid.streaming.report;

import com.qiniu.pili.droid.streaming.common.HttpRequest;
import com.qiniu.pili.droid.streaming.common.JsonUtils;
import com.qiniu.pili.droid.streaming.common.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PandoraManager {
    private static PandoraManager instance;
    private TokenCache tokenCache;

    protected PandoraManager() {
        tokenCache = new TokenCache();
    }

    public static PandoraManager getInstance() {
        if (instance == null) {
            instance = new PandoraManager();
        }
        return instance;
    }

    public String getToken() {
        String url;
        url = "https://log-ingest.example/api/v1/data?host=streaming_sdk_log&sourcetype=json&repo=streaming_sdk_log&token=";

        // Calling this may make a network request through TokenCache.
        url += tokenCache.getToken();
        return url;
    }

    public String readFileAsJson(File file, String appendHead) {
        StringBuilder text = new StringBuilder();
        if (appendHead != null) {
            text.append(appendHead);
        }
        try {
            BufferedReader br = new BufferedReader(new FileReader(file));
            String line;
            while ((line = br.readLine()) != null) {
                // Every line, the last included, ends with a newline while appendHead gets none;
                // head H with lines a and b gives raw Ha\nb\n.
                text.append(line + "\n");
            }
            br.close();
        } catch (IOException e) {
            Logger.DEFAULT.e("PandoraManager", "Error on reading file");
        }
        // Read errors are only logged, so partial text is still used; null comes back only when
        // neither appendHead nor the file supplied any text.
        if (text.toString().length() == 0) {
            return null;
        }
        JSONArray jsonArr = new JSONArray();
        JSONObject obj = new JSONObject();
        JsonUtils.put(obj, "origin", file.getName());
        JsonUtils.put(obj, "raw", text.toString());
        JsonUtils.put(obj, "timestamp", file.lastModified());
        jsonArr.put(obj);

        return jsonArr.toString();
    }

    private class TokenCache {
        String token;
        /**
         * Because tokenTime starts at construction time, only a null token forces the first fetch.
         */
        long tokenTime = System.currentTimeMillis();

        private void fetchToken() {
            String url = "https://token-service.example/shortvideo/log/token";
            HttpRequest query = new HttpRequest("GET", url, null);
            try {
                String ret = query.execute(false);
                if (ret != null) {
                    JSONObject retJson = new JSONObject(ret);
                    // optString yields an empty string when the key is absent, which then counts
                    // as a held token until it ages out; a null response or bad JSON leaves token
                    // and tokenTime unchanged.
                    token = retJson.optString("token");
                    tokenTime = System.currentTimeMillis();
                }
            } catch (JSONException e) {
                Logger.DEFAULT.e("PandoraManager", "GET token error:" + e.toString());
            }
        }

        String getToken() {
            // Token不存在或已过期需要重新获取
            final long TOKEN_OUTDATED_THRESHOLD = 20 * 60 * 1000;  // 20min
            if (token == null || (System.currentTimeMillis() - tokenTime) > TOKEN_OUTDATED_THRESHOLD) {
                fetchToken();
            }
            return token;
        }
    }
}
