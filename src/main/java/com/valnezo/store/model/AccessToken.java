/*
 * Builds an access token from a JSON object by reading access_token and expires_in. The static
 * parser takes the token from a named member of an enclosing object, and it returns null when that
 * member is absent, is JSON null, or fails to parse.
 */
package com.valnezo.store.model;

import com.valnezo.core.json.parse.JsonFieldParser;
import com.valnezo.util.JsonObjectReader;

import org.json.JSONObject;

public class AccessToken {
    public final String accessToken;
    public final long expiresIn;

    public AccessToken(JSONObject json) {
        JsonObjectReader reader = new JsonObjectReader(json);
        accessToken = reader.getString(Keys.accessToken1);
        // 7200 is passed to the reader as the default for expires_in.
        expiresIn = reader.getLong(Keys.expiresIn, 7200L);
    }

    private static class Keys {
        private static final String accessToken1 = "access_token";
        private static final String expiresIn = "expires_in";
    }

    public static final JsonFieldParser<AccessToken> parser = AccessToken::parseNested;

    private static AccessToken parseNested(JSONObject json, String name) {
        if (json.has(name) && !json.isNull(name)) {
            try {
                JSONObject jsonObject = json.getJSONObject(name);
                if (jsonObject != null) {
                    return new AccessToken(jsonObject);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
