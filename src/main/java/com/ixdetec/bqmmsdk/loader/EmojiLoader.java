/*
 * Resolves emoji codes to Emoji objects on the SDK thread pool. Each code is reduced to its plain
 * form and looked up in EmojiDatabase, and only codes with nothing stored go to the server, all in
 * one request. ServerEmojisCallback converts the reply and starts the image download of the new
 * emojis on the main looper through DownloadManager. It then reports stored and downloaded emojis
 * together. Listener calls are not posted to the main thread here: they come from the pool thread
 * or from whichever thread calls back.
 */
package com.ixdetec.bqmmsdk.loader;

import android.os.Handler;
import android.os.Looper;

import com.valnezo.store.api.EmojiApi;
import com.valnezo.store.model.EmojiCodeItem;
import com.valnezo.store.remote.ErrorCodeCallback;
import com.valnezo.store.remote.model.Emoji2;
import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.core.BqmmManager;
import com.ixdetec.bqmmsdk.core.EmojiCallback;
import com.ixdetec.bqmmsdk.core.EmojiDatabase;
import com.ixdetec.bqmmsdk.core.EmojiListListener;
import com.ixdetec.bqmmsdk.emojidownload.DownloadManager;
import com.ixdetec.bqmmsdk.emojidownload.EmojiListTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the emojis of a text's codes: those of downloaded packages from the database, the others
 * from the server, whose images are then downloaded before the listener is told.
 */
public class EmojiLoader {

    public static void loadEmojis(final List<String> codes, final EmojiListListener listener) {
        BqmmManager.getInstance().getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                final List<Emoji> found = new ArrayList<Emoji>();
                List<String> missing = new ArrayList<String>();
                // Only the first stored emoji of a code is used, and a code is queued for the
                // server only once. For example, codes [a, a, b] with only a stored give found [a,
                // a] and missing [b].
                for (String code : codes) {
                    String plain = EmojiCodeItem.parse(code).code;
                    List<Emoji> stored = EmojiDatabase.getInstance().findEmojisByCode(plain);
                    if (stored != null && stored.size() > 0) {
                        found.add(stored.get(0));
                    } else if (!missing.contains(plain)) {
                        missing.add(plain);
                    }
                }
                // When every code is found locally, the listener answers on the pool thread and no
                // request is made. An empty codes list also ends here, calling onEmojisLoaded with
                // an empty list rather than onError.
                if (missing.isEmpty()) {
                    listener.onEmojisLoaded(found);
                } else {
                    new EmojiApi().fetchEmojisByCodes(missing, new ServerEmojisCallback(found, listener));
                }
            }
        });
    }

    /**
     * Copies only guid, code, text, both image URLs and package id; other Emoji fields are left
     * unset here.
     */
    static Emoji toEmoji(Emoji2 emoji2) {
        Emoji emoji = new Emoji();
        emoji.setGuid(emoji2.getGuid());
        emoji.setEmoCode(emoji2.getEmoCode());
        emoji.setEmoText(emoji2.getEmoText());
        emoji.setThumbail(emoji2.getThumbnail());
        emoji.setMainImage(emoji2.getMainImage());
        emoji.setPackageId(emoji2.getPackageId());
        return emoji;
    }

    /**
     * Downloads the images of the emojis the server sent, then answers with those and the stored
     * ones together; without any emoji at all the load has failed.
     */
    static class ServerEmojisCallback extends ErrorCodeCallback<List<Emoji2>> {
        final List<Emoji> found;
        final EmojiListListener listener;

        ServerEmojisCallback(List<Emoji> found, EmojiListListener listener) {
            this.found = found;
            this.listener = listener;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void onData(Object data, long expiresIn) {
            // A null payload is treated like an empty reply.
            final List<Emoji> fetched = new ArrayList<Emoji>();
            if (data != null) {
                for (Emoji2 emoji2 : (List<Emoji2>) data) {
                    fetched.add(toEmoji(emoji2));
                }
            }
            // When the server sends nothing new, the callback answers with the stored emojis
            // alone, or with an error if there were none either.
            if (fetched.isEmpty()) {
                deliver();
                return;
            }
            final EmojiListTask task = new EmojiListTask();
            // The key comes from System.nanoTime, so successive loads get different keys.
            task.setKey(String.valueOf(System.nanoTime()));
            task.setEmojis(fetched);
            // startEmojiListDownload is always called on the main looper, whatever thread onData
            // runs on.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    DownloadManager.getInstance().startEmojiListDownload(task, new EmojiCallback() {
                        @Override
                        public void onSuccess(List<Emoji> emojis) {
                            found.addAll(emojis);
                            deliver();
                        }

                        @Override
                        public void onError(Throwable t) {
                            // A failed image download still answers, with the stored emojis only,
                            // or with onError when there were none.
                            deliver();
                        }
                    });
                }
            });
        }

        @Override
        public void onFailure(int code, String message) {
            // A server error likewise falls back to the stored emojis.
            deliver();
        }

        void deliver() {
            // An empty result, stored and fetched together, is the only error case; a partial
            // result counts as success.
            if (found.isEmpty()) {
                listener.onError(new Exception("BQMM emojis not found."));
            } else {
                listener.onEmojisLoaded(found);
            }
        }
    }
}
