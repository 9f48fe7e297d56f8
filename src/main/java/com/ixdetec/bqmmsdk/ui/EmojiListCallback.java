/*
 * Receives the result of an emoji request and passes it to its EmojiTextView through the view's
 * handler, in a message created when the request starts. A null or empty list, like an error,
 * sends the message with no object, which the view then shows as a failure placeholder.
 */
package com.ixdetec.bqmmsdk.ui;

import android.os.Message;

import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.core.EmojiListListener;
import com.ixdetec.bqmmsdk.core.EmojiTextParser;

import java.util.List;

class EmojiListCallback implements EmojiListListener {
	final String emojiType;
	final EmojiTextView owner;
	// Stamped when the load starts, so the view drops the result once its content has changed.
	final Message msg;
	EmojiListCallback(EmojiTextView owner, String emojiType) {
		this.owner = owner;
		this.emojiType = emojiType;
		this.msg = owner.createMessage(EmojiTextView.SHOW_EMOJI_LIST_MESSAGE);
	}
	@Override
	public void onEmojisLoaded(List<Emoji> emojis) {
		if (emojis != null && emojis.size() != 0) {
			msg.obj = EmojiTextParser.splitEmojiText(emojiType, emojis);
		}
		owner.getMessageHandler().sendMessage(msg);
	}
	@Override
	public void onError(Throwable error) {
		owner.getMessageHandler().sendMessage(msg);
	}
}
