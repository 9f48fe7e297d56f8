/*
 * Converts between a session token string and its parts: a payload, a session id and a tmp-adgif
 * flag. encode lays out the payload length as three hex digits, then the payload, then a JSON
 * object holding the extras, and passes the whole string through TripleDesUtil.encode. parse runs
 * TripleDesUtil.decode and splits the same layout apart again. Tokens that start with an http or
 * https scheme skip decoding entirely.
 */
package com.valnezo.sdk.codec;

import com.valnezo.util.JsonObjectBuilder;
import com.valnezo.util.JsonObjectReader;
import com.valnezo.sdk.codec.tripledes.TripleDesUtil;

import java.util.Locale;

import org.json.JSONObject;

public class SessionToken {
    private final boolean tmpAdgif;
    private final String payload;
    private final String sessionId;

    public SessionToken(String payload, String sessionId, boolean tmpAdgif) {
        this.payload = payload;
        this.sessionId = sessionId;
        this.tmpAdgif = tmpAdgif;
    }

    public static SessionToken parse(String token) {
        if (token != null) {
            if (token.startsWith("http://") || token.startsWith("https://")) {
                // A URL token is kept whole as the payload, with a fixed session id and the flag
                // off.
                return new SessionToken(token, "legacy session id", false);
            }
            try {
                token = TripleDesUtil.decode(token);
                // the first three hex digits give the payload length, the JSON extras follow the payload
                int payloadEnd = Integer.parseInt(token.substring(0, 3), 16) + 3;
                // For a 26-character payload the prefix is 01A, so payloadEnd is 26 + 3 = 29 and
                // the JSON text starts at index 29.
                String payload = token.substring(3, payloadEnd);
                JsonObjectReader reader = JsonObjectReader.fromJson(token.substring(payloadEnd));
                String sessionId = null;
                boolean tmpAdgif = false;
                // A null reader leaves sessionId null and tmpAdgif false instead of failing the
                // parse.
                if (reader != null) {
                    String id = reader.getString("session_id");
                    if (reader.getInt("is_tmp_adgif", 0) != 0) {
                        tmpAdgif = true;
                    }
                    sessionId = id;
                }
                return new SessionToken(payload, sessionId, tmpAdgif);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    private JSONObject toJson() {
        JsonObjectBuilder builder = new JsonObjectBuilder();
        builder.putValue("session_id", this.sessionId);
        builder.putInt("is_tmp_adgif", this.tmpAdgif ? 1 : 0);
        return builder.json;
    }

    public String getPayload() {
        return this.payload;
    }

    public String getSessionId() {
        return this.sessionId;
    }

    public String encode() {
        try {
            // %03X writes the length as at least three uppercase hex digits, but parse reads
            // exactly three, so only payloads of up to 4095 characters round-trip; a null payload
            // encodes as 000 with no payload text.
            return TripleDesUtil.encode(String.format(Locale.ENGLISH, "%03X%s%s", new Object[]{
                    Integer.valueOf(this.payload == null ? 0 : this.payload.length()),
                    this.payload == null ? "" : this.payload, toJson()}));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
