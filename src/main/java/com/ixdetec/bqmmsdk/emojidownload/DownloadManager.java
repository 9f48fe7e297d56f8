/*
 * Runs the SDK's emoji downloads from one shared instance. A package task waits in a queue
 * whenever two or more packages are listed as active, and scheduleNext starts one waiting task
 * each time a package finishes or fails. Emoji-list and web-emoji downloads start at once and
 * report to a listener stored under the task's key. Tasks send their results as messages to the
 * handler built here, which calls back into scheduleNext and the deliver methods on the main
 * looper. A finished package is also announced with a local broadcast.
 */
package com.ixdetec.bqmmsdk.emojidownload;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.valnezo.store.api.PackageDetailApi;
import com.valnezo.store.broadcast.LocalBroadcastHelper;
import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.ixdetec.bqmmsdk.core.BqmmManager;
import com.ixdetec.bqmmsdk.core.EmojiCallback;
import com.ixdetec.bqmmsdk.core.WebEmojiDownloadListener;
import com.ixdetec.bqmmsdk.download.task.DownloadObserver;
import com.ixdetec.bqmmsdk.loader.SdkPreferences;

import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingDeque;

public class DownloadManager {

	/**
	 * Packages counted against the limit of two, keyed by package guid; scheduleNext removes the
	 * entry of the task that just ended.
	 */
	private HashMap<String, DownloadTask> activeTasks = new HashMap<String, DownloadTask>();
	/**
	 * Packages submitted while two were active, taken first in, first out by scheduleNext.
	 */
	private LinkedBlockingDeque<DownloadTask> waitingTasks = new LinkedBlockingDeque<DownloadTask>();

	private HashMap<String, EmojiCallback> emojiListeners = new HashMap<String, EmojiCallback>();
	private HashMap<String, WebEmojiDownloadListener> webEmojiListeners = new HashMap<String, WebEmojiDownloadListener>();
	private LocalBroadcastHelper broadcaster;
	private final CopyOnWriteArrayList<DownloadObserver> observers = new CopyOnWriteArrayList<DownloadObserver>();

	/**
	 * Built during construction, so appContext must already be set; getInstance assigns it just
	 * before calling new DownloadManager().
	 */
	Handler handler = new DownloadManagerHandler(this, appContext.getMainLooper());

	private static Context appContext;

	private static DownloadManager instance;

	/**
	 * Synchronized so concurrent first calls create a single instance; BqmmManager must already
	 * hold the app context, whose main looper the handler needs.
	 */
	public static synchronized DownloadManager getInstance() {
		if (instance == null) {
			appContext = BqmmManager.getInstance().getAppContext();
			instance = new DownloadManager();
		}
		return instance;
	}

	/**
	 * Called when a package task ends, either from the handler or after a failed detail request.
	 * It frees that task's slot, then starts at most one waiting task: a package without emojis
	 * first fetches its detail, a package with emojis starts its images directly, and a plain task
	 * starts at once.
	 */
	void scheduleNext(DownloadTask task) {
		if (activeTasks.size() > 0 && activeTasks.containsKey(task.getEmojiPackage().getGuid())) { activeTasks.remove(task.getEmojiPackage().getGuid()); }
		DownloadTask newTask = waitingTasks.poll();
		if (newTask != null) {
			if (newTask instanceof EmojiPackageTask) {
				if (newTask.getEmojiPackage().getEmojis() == null || newTask.getEmojiPackage().getEmojis().size() == 0) {
					startPackageDownload((EmojiPackageTask) newTask);
				}
				else {
					newTask.state = DownloadTask.DownloadState.DOWNLOADING;
					((EmojiPackageTask) newTask).start(handler);
				}
			} else if (newTask instanceof PlainDownloadTask) {
				startPlainDownload((PlainDownloadTask) newTask);
			}
		}
	}

	/**
	 * Each deliver method removes the listener stored under the key and calls it with the result
	 * or with an exception, so the maps hold only requests still waiting for a reply.
	 */
	void deliverEmojiList(EmojiListTask task) {
		emojiListeners.remove(task.getKey()).onSuccess(task.getEmojis());
	}

	void deliverWebEmojiList(WebEmojiListTask task) {
		webEmojiListeners.remove(task.getKey()).onDownloaded(task.getEmojis());
	}

	void deliverEmojiFailure(String key) {
		emojiListeners.remove(key).onError(new Exception("BQMM emoji download failed."));
	}

	void deliverGifFailure(String key) {
		webEmojiListeners.remove(key).onError(new Exception("BQMM gif download failed."));
	}

	private void startPackageDownload(EmojiPackageTask task) {
		requestPackageDetail(task);
		activeTasks.put(task.getEmojiPackage().getGuid(), task);
	}

	private void requestPackageDetail(final EmojiPackageTask task) {
		new PackageDetailApi().fetch(task.getEmojiPackage().getGuid(), new PackageDetailCallback(this, task));
	}

	public void startEmojiListDownload(EmojiListTask task, EmojiCallback listener) {
		emojiListeners.put(task.getKey(), listener);
		task.start(handler);
	}

	/**
	 * Marks the package as downloading in preferences first, so the mark is set whether the task
	 * runs now or waits. With two or more active the task waits. Otherwise a package with no
	 * emojis fetches its detail list, which PackageDetailCallback then starts, and one with emojis
	 * starts its images now. Example: with guids A and B active, submitting C queues it until A or
	 * B ends.
	 */
	public void submitPackageTask(EmojiPackageTask task) {
		SdkPreferences.getInstance().setPackageDownState(task.getEmojiPackage().getGuid(), "downloading");
		if (activeTasks.size() >= 2) {
			waitingTasks.offer(task);
		}
		else {
			if (task.getEmojiPackage().getEmojis() == null || task.getEmojiPackage().getEmojis().size() == 0) {
				requestPackageDetail(task);
				activeTasks.put(task.getEmojiPackage().getGuid(), task);
			}
			else {
				task.state = DownloadTask.DownloadState.DOWNLOADING;
				task.start(handler);
			}
		}
	}

	public void startWebEmojiDownload(WebEmojiListTask task, WebEmojiDownloadListener listener) {
		webEmojiListeners.put(task.getKey(), listener);
		task.start(handler);
	}

	public void startPlainDownload(PlainDownloadTask task) {
		task.start(handler);

	}

	/**
	 * addIfAbsent keeps one entry per observer; the copy-on-write list lets notifyObservers walk a
	 * snapshot while observers are added or removed.
	 */
	public void addObserver(DownloadObserver observer) {
		observers.addIfAbsent(observer);
	}

	public void removeObserver(DownloadObserver observer) {
		observers.remove(observer);
	}

	void notifyObservers(DownloadTask task) {
		for (DownloadObserver observer : observers) {
			observer.notifyUpdate(task);
		}
	}

	/**
	 * Sends a local broadcast saying a package was added, with its guid and the package object as
	 * extras; the helper is fetched from appContext on each call.
	 */
	protected void notifyPackageAdded(String packGuid, EmojiPackage pkg) {
		/* send broadcast */
		broadcaster = LocalBroadcastHelper.getInstance(appContext);
		Intent intent = new Intent("notification_package");
		intent.putExtra("notification_package", "1");
		intent.putExtra("packagechange_action", "packagechange_action_add");
		intent.putExtra("packagechange_content", packGuid);
		intent.putExtra("packagechange_package", pkg);
		broadcaster.sendBroadcast(intent);
	}
}
