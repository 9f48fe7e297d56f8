/*
 * Handles the reply to a package detail request. On data it parses the emoji list into the package
 * and starts the image downloads. On failure it logs the error, resets the preference state, marks
 * the task FAIL and frees its slot through scheduleNext.
 */
package com.ixdetec.bqmmsdk.emojidownload;

import com.valnezo.store.remote.ResultCallback;
import com.valnezo.store.remote.model.PackageData;
import com.ixdetec.baseframe.util.Logger;
import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.loader.EmojiJsonParser;
import com.ixdetec.bqmmsdk.loader.SdkPreferences;

import java.util.List;

class PackageDetailCallback extends ResultCallback<PackageData> {
	final DownloadManager manager;
	final EmojiPackageTask task;
	PackageDetailCallback(DownloadManager manager, EmojiPackageTask task) {
		this.manager = manager;
		this.task = task;
	}
	@Override
	public void onData(PackageData data, long size) {
		List<Emoji> emojis = EmojiJsonParser.parse(data.getJson());
		// State is set to DOWNLOADING before start because the task's handler counts image
		// successes only in that state.
		task.state = DownloadTask.DownloadState.DOWNLOADING;
		task.getEmojiPackage().setEmojis(emojis);

		task.start(manager.handler);
	}

	@Override
	public void onFailure(int errorcode, String errmsg) {
		Logger.log("errorcode=" + errorcode + " " + errmsg + " when getPackageDetail");
		SdkPreferences.getInstance().setPackageDownState(task.getEmojiPackage().getGuid(), "nomal");
		task.state = DownloadTask.DownloadState.FAIL;
		DownloadTaskStore.getInstance().update(task);
		manager.scheduleNext(task);
	}

}
