/*
 * Decodes an emoji's GIF into frames once the download has placed the file in its cache folder.
 * For a web GIF it then saves a WebGifInfo to EmojiDatabase. The frame count for that record is
 * read back from SdkPreferences under the same package/emoji key that was given to decode, so it
 * is only available after a successful decode.
 */
package com.ixdetec.bqmmsdk.image.task;

import com.ixdetec.bqmmsdk.bean.WebGifInfo;
import com.ixdetec.bqmmsdk.core.BqmmManager;
import com.ixdetec.bqmmsdk.core.EmojiDatabase;
import com.ixdetec.bqmmsdk.image.GifDecoder;
import com.ixdetec.bqmmsdk.loader.NetworkUtil2;
import com.ixdetec.bqmmsdk.loader.SdkPreferences;
import com.ixdetec.bqmmsdk.web.CachedGif;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Runs after an emoji's GIF is downloaded: decodes it into frames under the key
 * &lt;package guid&gt;/&lt;emoji guid&gt;, and for a web GIF records it so the cache cleanup can
 * find it.
 */
public class EmojiMetaTask implements Runnable {
    private final String emojiGuid;
    private final String packageGuid;
    /**
     * True only through the three-argument constructor; a WebGifInfo is saved only when this is
     * set.
     */
    private final boolean web;

    public EmojiMetaTask(String emojiGuid, String packageGuid) {
        this(emojiGuid, packageGuid, false);
    }

    public EmojiMetaTask(String emojiGuid, String packageGuid, boolean web) {
        this.emojiGuid = emojiGuid;
        this.packageGuid = packageGuid;
        this.web = web;
    }

    @Override
    public void run() {
        // This must match the download's location, cache/mmemoji_cache/<package guid>/IMAGE_<emoji
        // guid>.gif. getCacheDir also creates the folder if it is missing.
        File gif = new File(NetworkUtil2.getCacheDir(BqmmManager.getInstance().getAppContext(),
                "mmemoji_cache" + File.separator + packageGuid), "IMAGE_" + emojiGuid + ".gif");
        GifDecoder decoder = new GifDecoder(BqmmManager.getInstance().getAppContext());
        try {
            // Any nonzero result from decode ends the task without reading or recording anything;
            // only 0 carries on.
            if (decoder.decode(new FileInputStream(gif), gif.getPath(),
                    packageGuid + File.separator + emojiGuid) != 0) {
                return;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // This is null when nothing is stored under <package guid>/<emoji guid>. In that case no
        // WebGifInfo is saved, even for a web GIF.
        CachedGif cached = (CachedGif) SdkPreferences.getInstance().getGifValue(packageGuid, emojiGuid);
        if (web && cached != null) {
            WebGifInfo info = new WebGifInfo();
            info.setGifGuid(emojiGuid);
            info.setPackageGuid(packageGuid);
            info.setGifFrameCount(cached.getFrameCount());
            EmojiDatabase.getInstance().saveWebGif(info);
        }
    }
}
