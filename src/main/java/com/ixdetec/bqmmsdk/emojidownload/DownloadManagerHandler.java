/*
 * Turns result codes sent by download tasks into calls on the DownloadManager, on the looper given
 * at construction. Package success or failure both free the package's slot through scheduleNext,
 * and list results and failures go to the listener stored under the task key.
 */
package com.ixdetec.bqmmsdk.emojidownload;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.valnezo.store.api.CallbackApi;

class DownloadManagerHandler extends Handler {
	final DownloadManager manager;

	DownloadManagerHandler(DownloadManager manager, Looper looper) {
		super(looper);
		this.manager = manager;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			// package download failed
			case 14:
				manager.scheduleNext((DownloadTask) msg.obj);
				break;
			// package download finished
			case 10:
				// The package is reported only when its guid is non-empty; the broadcast and
				// scheduling below run either way.
				if (!TextUtils.isEmpty(((DownloadTask)msg.obj).getEmojiPackage().getGuid())) {
					CallbackApi.reportPackage(((DownloadTask)msg.obj).getEmojiPackage().getGuid(), "download");
				}
				manager.notifyPackageAdded(((DownloadTask)msg.obj).getEmojiPackage().getGuid(), ((DownloadTask)msg.obj).getEmojiPackage());
				manager.scheduleNext((DownloadTask) msg.obj);
				break;
			case 11:
				manager.deliverEmojiList((EmojiListTask) msg.obj);
				break;
			case 16:
				manager.deliverWebEmojiList((WebEmojiListTask) msg.obj);
				break;
			case 13:
				manager.deliverEmojiFailure(((EmojiListTask)msg.obj).getKey());
				break;
			case 17:
				manager.deliverGifFailure(((WebEmojiListTask)msg.obj).getKey());
				break;
			default:
				break;
		}

	}
}
