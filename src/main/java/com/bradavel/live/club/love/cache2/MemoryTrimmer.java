/*
 * Releases image memory held by Glide and Fresco: clearAllCaches empties both memory caches, and
 * trimMemory2 passes the trim level on to Glide after first doing a full clear when the level
 * means the UI was hidden.
 */
package com.bradavel.live.club.love.cache2;

import android.content.ComponentCallbacks2;

import com.bumptech.glide.Glide;
import com.bradavel.live.club.love.common.utils.LoveClubLogger;
import com.bradavel.live.club.love.cache.AppContext;

public class MemoryTrimmer {

	public static void clearAllCaches() {
		Glide.get(AppContext.getContext()).clearMemory();
		// An exception from Fresco is logged and swallowed, so Glide's memory has already been
		// cleared and callers never see the failure.
		try {
			com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().clearMemoryCaches();
		} catch (Exception e) {
			LoveClubLogger.getInstance().logException(e);
		}
	}

	public static void trimMemory2(int level) {
		if(level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN){
			clearAllCaches();
		}
		Glide.get(AppContext.getContext()).trimMemory(level);
	}
}
