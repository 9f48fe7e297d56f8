/*
 * Empties the app's image caches as a lazily created singleton with no state of its own:
 * clearDiskCache removes the image_cache folder under the app cache directory through
 * deleteRecursive, and clearMemoryCache clears Glide's memory cache only when called on the main
 * thread.
 */
package com.bradavel.live.club.love.cache2;

import android.os.Looper;

import com.bumptech.glide.Glide;
import com.bradavel.live.club.love.LoveClubApplication;

import java.io.File;

public class NetworkStatus {

	private static NetworkStatus instance;

	/**
	 * Deletes depth first, removing each child before its parent, and removes a directory only
	 * once its listing is empty, so a child that would not delete leaves its parent in place. It
	 * returns false only when an exception is thrown; a delete() that quietly fails still gives
	 * true.
	 */
	private boolean deleteRecursive(String filePath, boolean deleteThisPath) {
		try {
			File file = new File(filePath);
			if (file.isDirectory()) {
				File files[] = file.listFiles();
				for (File childFile : files) {
					deleteRecursive(childFile.getAbsolutePath(), true);
				}
			}
			if (deleteThisPath) {
				if (!file.isDirectory() || file.listFiles().length == 0) {
					file.delete();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	public static NetworkStatus getInstance() {
		if (instance == null) {
			instance = new NetworkStatus();
		}
		return instance;
	}

	public boolean clearDiskCache() {
		//磁盘高速缓存路径
		String diskCacheRoot = LoveClubApplication.getInstance().getCacheDir() + "/image_cache";
		return deleteRecursive(diskCacheRoot, true);
	}



	/**
	 * 须在主线程中调用
	 */
	public boolean clearMemoryCache() {
		try {
			Looper mainLooper = Looper.getMainLooper();
			// Off the main thread nothing is cleared and the method returns false.
			if (Looper.myLooper() == mainLooper) {
				//须在主线程中调用
				Glide.get(LoveClubApplication.getInstance()).clearMemory();
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
}
