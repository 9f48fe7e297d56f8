/*
 * with creates a fresh loader for one view. load sets the source as the view's tag before anything
 * else, and every later result is shown only if the tag still equals that source. URLs go through
 * the SDK's image loader and existing files are decoded at once. Anything else is treated as an
 * emoji code: the database is read on the thread pool, then the main thread shows the stored file
 * or downloads the URL.
 */
package com.ixdetec.bqmmsdk.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.core.BqmmManager;
import com.ixdetec.bqmmsdk.core.EmojiDatabase;
import com.ixdetec.bqmmsdk.ui.ResourceHelper;

import java.io.File;
import java.util.List;

/**
 * Puts an image into an ImageView: ImageLoader.with(view).placeholder(name).load(source). The source
 * is a URL, a local file, or an emoji code whose emoji's image is shown. The placeholder, the
 * app's drawable of that name or else the given colour, shows until the image is there; a view
 * reused for another source meanwhile keeps the newer one.
 */
public class ImageLoader {
    private final ImageView view;
    /**
     * Null unless placeholder was called, in which case load clears the view's current image.
     */
    private Drawable placeholder;

    private ImageLoader(ImageView view) {
        this.view = view;
    }

    public static ImageLoader with(ImageView view) {
        return new ImageLoader(view);
    }

    public ImageLoader placeholder(String drawableName) {
        return placeholder(drawableName, 0x00000000);
    }

    public ImageLoader placeholder(String drawableName, int fallbackColor) {
        // The fallback is used when ResourceHelper finds no drawable of that name; the
        // one-argument form uses a fully transparent colour.
        placeholder = ResourceHelper.getDrawable(drawableName, new ColorDrawable(fallbackColor));
        return this;
    }

    public void load(Object source) {
        // Setting the tag first makes any pending load for an earlier source fail the check in
        // show.
        view.setTag(source);
        view.setImageDrawable(placeholder);
        // Non-strings and empty strings stop at the placeholder, but the tag is still updated, so
        // older loads cannot overwrite it.
        if (!(source instanceof String) || TextUtils.isEmpty((String) source)) {
            return;
        }
        final String text = (String) source;
        if (text.startsWith("http://") || text.startsWith("https://")) {
            loadUrl(text, text);
        } else if (new File(text).isFile()) {
            // The file is decoded synchronously on the calling thread.
            show(text, text);
        } else {
            BqmmManager.getInstance().getThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    List<Emoji> emojis = EmojiDatabase.getInstance().findEmojisByCode(text);
                    if (emojis.isEmpty()) {
                        return;
                    }
                    Emoji emoji = emojis.get(0);
                    // The thumbnail is preferred over the main image, both for the local path and
                    // for the URL.
                    final String path = emoji.getPathofThumb() != null ? emoji.getPathofThumb() : emoji.getPathofImage();
                    final String url = emoji.getThumbail() != null ? emoji.getThumbail() : emoji.getMainImage();
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // The path must still point to a file. Otherwise the URL is downloaded
                            // and shown, with the original code still used as the source for the
                            // tag check.
                            if (path != null && new File(path).isFile()) {
                                show(text, path);
                            } else if (url != null) {
                                loadUrl(text, url);
                            }
                        }
                    });
                }
            });
        }
    }

    private void loadUrl(final Object source, String url) {
        // On failure the placeholder stays, because onFailed does nothing.
        com.ixdetec.bqmmsdk.image.ImageLoader.load(url, 0, null,
                new com.ixdetec.bqmmsdk.image.ImageLoader.ImageLoadListener() {
                    @Override
                    public void onLoaded(String path) {
                        show(source, path);
                    }

                    @Override
                    public void onFailed() {
                    }
                }, null, null);
    }

    private void show(Object source, String path) {
        // The comparison uses equals, so an equal string set again as the tag still accepts the
        // result. A file that fails to decode leaves the view unchanged.
        if (source.equals(view.getTag())) {
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            if (bitmap != null) {
                view.setImageBitmap(bitmap);
            }
        }
    }
}
