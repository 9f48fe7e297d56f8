package com.ixdetec.bqmmsdk.ui;

import android.os.Message;

import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.core.EmojiListListener;
import com.ixdetec.bqmmsdk.core.EmojiTextParser;

import java.util.List;

/**
 * Turns loaded emojis into a mixed list of emoji and text, posted to the view's handler.
 */
class EmojiListCallback implements EmojiListListener {
	final String emojiType;
	final EmojiTextView owner;
	EmojiListCallback(EmojiTextView owner, String emojiType) {
		this.owner = owner;
		this.emojiType = emojiType;
	}
	@Override
	public void onEmojisLoaded(List<Emoji> emojis) {
		Message msg = owner.createMessage(EmojiTextView.SHOW_EMOJI_LIST_MESSAGE);
		// Null or empty results leave the object null, which the view shows as the failure
		// placeholder.
		if (emojis != null && emojis.size() != 0) {
			msg.obj = EmojiTextParser.splitEmojiText(emojiType, emojis);
		}
		owner.getMessageHandler().sendMessage(msg);
	}
	@Override
	public void onError(Throwable error) {
		owner.getMessageHandler().sendMessage(owner.createMessage(EmojiTextView.SHOW_EMOJI_LIST_MESSAGE));
	}
}
