/*
 * Callback for downloading web stickers: it receives the WebEmoji list, or the error that stopped
 * the download.
 */
package com.ixdetec.bqmmsdk.core;

import com.ixdetec.bqmmsdk.bean.WebEmoji;

import java.util.List;

public interface WebEmojiDownloadListener {

    void onDownloaded(List<WebEmoji> webEmojis);

    void onError(Throwable error);
}
