/*
 * Background job that removes web-gif records from the database and deletes their cached files. It
 * takes either every record or only the stale ones beyond the 100 that findStaleWebGifs keeps. It
 * then saves the gif guids of the two web sticker packages to SdkPreferences and deletes each
 * gif's image file and its per-frame PNGs using the manager's app context.
 */
package com.ixdetec.bqmmsdk.core;

import com.ixdetec.baseframe.utils.FileUtils;
import com.ixdetec.bqmmsdk.bean.WebGifInfo;
import com.ixdetec.bqmmsdk.loader.SdkPreferences;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class GifCacheTask implements Runnable {

    final BqmmManager manager;
    final boolean clearAll;

    GifCacheTask(BqmmManager manager, boolean clearAll) {
        this.manager = manager;
        this.clearAll = clearAll;
    }

    @Override
    public void run() {
        try {
            List<WebGifInfo> gifs = null;
            // Both branches already delete the rows from the database, so the file removal below
            // works from the returned list alone.
            if (clearAll) {
                gifs = EmojiDatabase.getInstance().loadWebGifs();
            } else {
                gifs = EmojiDatabase.getInstance().findStaleWebGifs();
            }
            List<String> mainGifs = new ArrayList<String>();
            List<String> thumbGifs = new ArrayList<String>();

            for (int i = 0; i < gifs.size(); i++) {
                WebGifInfo gifInfo = gifs.get(i);
                // Only these two package guids are recorded in preferences; gifs of other packages
                // still have their files deleted below.
                if (gifInfo.getPackageGuid().equals("websticker_main_package")) {
                    mainGifs.add(gifInfo.getGifGuid());
                } else if (gifInfo.getPackageGuid().equals("websticker_thumb_package")) {
                    thumbGifs.add(gifInfo.getGifGuid());
                }
            }

            if (mainGifs.size() > 0) {
                SdkPreferences.getInstance().putGifList("websticker_main_package", mainGifs);
            }
            if (thumbGifs.size() > 0) {
                SdkPreferences.getInstance().putGifList("websticker_thumb_package", thumbGifs);
            }

            for (int i = 0; i < gifs.size(); i++) {
                WebGifInfo gifInfo = gifs.get(i);
                String packageGuid = gifInfo.getPackageGuid();
                String guid = gifInfo.getGifGuid();
                // Files are named IMAGE_ + guid + gif with no dot. Frames are the guid plus the
                // frame index and .png, so a guid g with 3 frames removes g0.png, g1.png and
                // g2.png.
                String img = "IMAGE_" + guid + "gif";
                FileUtils.deleteFile(manager.appContext, "mmemoji_cache"
                            + File.separator + packageGuid + File.separator
                            + img);
                int size = gifInfo.getGifFrameCount();
                for (int j = 0; j < size; j++) {
                    FileUtils.deleteFile(
                            manager.appContext,
                            "bqmm_gif" + File.separator + packageGuid + File.separator
                                    + guid + j + ".png");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
