package com.ixdetec.bqmmsdk.ui;

import android.os.Message;

import com.ixdetec.bqmmsdk.bean.WebEmoji;
import com.ixdetec.bqmmsdk.core.WebEmojiDownloadListener;

import java.util.List;

/**
 * Posts the download result to the view's handler so the view is updated on the handler's thread.
 */
class WebEmojiCallback implements WebEmojiDownloadListener {
	final EmojiTextView owner;
	// Stamped when the download starts, so the view drops the result once its content has changed.
	final Message msg;
	WebEmojiCallback(EmojiTextView owner) {
		this.owner = owner;
		this.msg = owner.createMessage(EmojiTextView.SHOW_WEB_EMOJI_MESSAGE);
	}
	@Override
	public void onDownloaded(List<WebEmoji> webEmojis) {
		msg.obj = webEmojis.get(0);
		owner.getMessageHandler().sendMessage(msg);
	}
	@Override
	public void onError(Throwable error) {
		// A message with no object reaches showWebEmoji as null and shows the failure placeholder.
		owner.getMessageHandler().sendMessage(msg);
	}
}
