/*
 * Handles image loader messages on the given looper: starting a queued download, retrying or
 * failing a download, and finishing one. Listeners are kept in ImageLoader.listeners under the
 * record's URL hash. Both the final failure path and the success path remove that entry before
 * calling each listener in it.
 */
package com.ixdetec.bqmmsdk.image;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixdetec.bqmmsdk.bean.ImageRecord;
import com.ixdetec.bqmmsdk.core.EmojiDatabase;
import com.ixdetec.bqmmsdk.image.ImageLoader.ImageLoadListener;
import com.ixdetec.bqmmsdk.image.ImageLoader.ImageLoadTask;

import java.net.MalformedURLException;
import java.util.Date;
import java.util.List;

class ImageCacheHandler extends Handler {
	final ImageLoader imageLoader;
	ImageCacheHandler(ImageLoader loader, Looper looper) {
		super(looper);
		this.imageLoader = loader;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// start a queued download request
		case 110: {
			ImageLoadListener listener = (ImageLoadListener) msg.obj;
	    	try {
	    		Bundle bundle = msg.getData();
				// The request arrives split across the message: the listener in obj, arg1 as the
				// second argument, and the url, stance and guid strings in the data bundle.
				ImageLoader.download(bundle.getString("url"), msg.arg1,
				        bundle.getString("stance"), listener, bundle.getString("emojiGuid"), bundle.getString("packageGuid"));
			} catch (MalformedURLException e) {
				ImageLoader.notifyFailure(listener);
			}
		}
			break;
		// download failed: retry the task or report the failure
		case 101: {
			Object obj = msg.obj;
			if (obj instanceof ImageLoadTask) {
				ImageLoadTask task = (ImageLoadTask) obj;
				// A task whose retries field is below 3 is resubmitted to ImageLoader's executor;
				// from 3 on, each listener waiting on its URL is failed.
				if (task.retries < 3) {
					ImageLoader.executor.execute(ImageLoader.executor.newTaskFor(task));
				}
				else {
					List<ImageLoadListener> list = ImageLoader.listeners.get(task.record.getUrlHash());
					ImageLoader.listeners.delete(task.record.getUrlHash());
					for (ImageLoadListener l : list) {
						l.onFailed();
					}
				}

			}
			else {
			    // Any other object here is a single listener from a request that never became a
			    // task, so only it is told.
			    ImageLoadListener listener = (ImageLoadListener) obj;
			    listener.onFailed();
			}
		}
			break;
		// download finished: notify listeners and store the record
		case 111:
			ImageRecord record = (ImageRecord) msg.obj;
			List<ImageLoadListener> list = ImageLoader.listeners.get(record.getUrlHash());
			ImageLoader.listeners.delete(record.getUrlHash());
			for (ImageLoadListener l : list) {
				l.onLoaded(ImageLoader.getCacheFile(record).getAbsolutePath());
			}
			// The access time is stamped after the listeners are told, and then saved with the
			// record.
			record.setAccessTime(new Date());
			EmojiDatabase.getInstance().saveImageRecord(record);
			break;
		default:
			break;
		}
	}
}
