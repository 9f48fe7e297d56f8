/*
 * Splits a message value into an emoji code and an optional session id by trying to read it as a
 * SessionToken.
 */
package com.valnezo.store.model;

import com.valnezo.sdk.codec.SessionToken;

/**
 * An emoji code as it travels in a message: either the plain code, or a session token whose
 * payload is the code and which names the session it was sent in.
 */
public class EmojiCodeItem {
    public final String code;
    public final String sessionId;

    private EmojiCodeItem(String code, String sessionId) {
        this.code = code;
        this.sessionId = sessionId;
    }

    /**
     * A value that is not a session token is a plain code with no session.
     */
    public static EmojiCodeItem parse(String value) {
        // A null value skips token parsing and gives an item whose code and session id are both
        // null.
        SessionToken token = value == null ? null : SessionToken.parse(value);
        // A token without a payload falls back to treating the raw value as the code, with no
        // session.
        if (token != null && token.getPayload() != null) {
            return new EmojiCodeItem(token.getPayload(), token.getSessionId());
        }
        return new EmojiCodeItem(value, null);
    }
}
