/*
 * Callback delivering either a list of emojis or the failure.
 */
package com.ixdetec.bqmmsdk.core;

import com.ixdetec.bqmmsdk.bean.Emoji;

import java.util.List;

public interface EmojiCallback {

    void onSuccess(List<Emoji> emojis);

    void onError(Throwable t);
}
