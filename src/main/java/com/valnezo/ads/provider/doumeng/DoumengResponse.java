/*
 * Reads a response: the "code" field kept as a string, plus a frame parsed from the nested "data"
 * object.
 */
package com.valnezo.ads.provider.doumeng;

import com.valnezo.ads.provider.DecodedFrame;
import com.valnezo.util.JsonObjectReader;

import org.json.JSONObject;

class DoumengResponse {
    final String code;
    final DecodedFrame frame;

    DoumengResponse(JsonObjectReader reader) {
        code = reader.getString("code");
        JSONObject data = reader.json.optJSONObject("data");
        // frame is null whenever "data" is missing or is not an object, so callers must check it.
        frame = data == null ? null : new DecodedFrame(new JsonObjectReader(data));
    }
}
