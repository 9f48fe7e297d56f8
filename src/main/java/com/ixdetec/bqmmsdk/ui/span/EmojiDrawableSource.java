/*
 * Builds one Drawable for an emoji and caches it. Sources are tried in order: decoded GIF frames
 * stored in SdkPreferences, then an image file on disk, then a download through ImageLoader.
 * getDrawable sets the bounds once to the size chosen at construction, and every later call
 * returns the same object. A download yields only a transparent placeholder that is never
 * replaced, so the onPackageLoaded(contentId) call is the caller's cue to build a new source.
 */
package com.ixdetec.bqmmsdk.ui.span;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.ixdetec.baseframe.util.PathUtils;
import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.bean.WebEmoji;
import com.ixdetec.bqmmsdk.image.ImageLoader;
import com.ixdetec.bqmmsdk.loader.SdkPreferences;
import com.ixdetec.bqmmsdk.ui.EmojiLoadListener;
import com.ixdetec.bqmmsdk.web.CachedGif;

import java.io.File;
import java.util.List;

/**
 * The picture of one emoji in a text, made once: its decoded GIF frames as an animation, else its
 * cached image. When neither is on disk yet the image is downloaded and the view is told to load
 * its content again (contentId names that content).
 */
public class EmojiDrawableSource {
    private final Emoji emoji;
    private final String contentId;
    private final EmojiLoadListener view;
    private final Context context;
    private final int width;
    private final int height;
    private final boolean gif;
    private Drawable drawable;

    public EmojiDrawableSource(Emoji emoji, String contentId, int emojiSize, int bigEmojiSize,
                               EmojiLoadListener view) {
        // Plain emojis use emojiSize for both sides and others use bigEmojiSize. gif is always
        // true here; it only chooses the download kind and the fallback file path.
        this(emoji, contentId, view, emoji.isEmoji() ? emojiSize : bigEmojiSize,
                emoji.isEmoji() ? emojiSize : bigEmojiSize, true);
    }

    public EmojiDrawableSource(WebEmoji webEmoji, String contentId, EmojiLoadListener view,
                               int width, int height) {
        // WebEmoji is passed to the Emoji constructor, so it is a subtype; its animated flag sets
        // gif.
        this(webEmoji, contentId, view, width, height, webEmoji.getIs_animated());
    }

    private EmojiDrawableSource(Emoji emoji, String contentId, EmojiLoadListener view, int width,
                                int height, boolean gif) {
        this.emoji = emoji;
        this.contentId = contentId;
        this.view = view;
        // The listener has to be a View, because its Context is taken by a cast; any other
        // listener throws ClassCastException.
        this.context = ((android.view.View) view).getContext();
        this.width = width;
        this.height = height;
        this.gif = gif;
    }

    public Drawable getDrawable() {
        if (drawable == null) {
            drawable = load();
            // DynamicDrawableSpan takes the emoji's size in the text from these bounds.
            drawable.setBounds(0, 0, width, height);
        }
        return drawable;
    }

    private Drawable load() {
        CachedGif cached = (CachedGif) SdkPreferences.getInstance().getGifValue(emoji.getPackageId(), emoji.getGuid());
        // Only a GIF with more than one frame animates; a single frame falls through to the still
        // image.
        if (cached != null && cached.getFrameCount() > 1) {
            AnimationDrawable animation = new AnimationDrawable();
            List<String> frames = cached.getFrames();
            for (int i = 0; i < frames.size(); i++) {
                Bitmap bitmap = BitmapFactory.decodeFile(frames.get(i));
                // Frames that fail to decode are skipped, so the animation may have fewer frames
                // than the GIF, and delays must still hold an entry for every index.
                if (bitmap != null) {
                    animation.addFrame(new BitmapDrawable(context.getResources(), bitmap),
                            Math.max(cached.getDelays().get(i), 20));
                }
            }
            // If every frame failed, the code falls back to the still image rather than returning
            // an empty animation.
            if (animation.getNumberOfFrames() > 0) {
                animation.setOneShot(false);
                return animation;
            }
        }
        String path = emoji.getPathofImage();
        // With no stored path, the expected cache path is built; the last argument is 2 for gif
        // and 1 otherwise.
        if (TextUtils.isEmpty(path)) {
            path = PathUtils.getEmojiPath(context, emoji.getPackageId(), emoji.getGuid(), gif ? 2 : 1);
        }
        // isFile skips a missing path or a directory; a failed decode also gives null and leads to
        // the download.
        Bitmap bitmap = new File(path).isFile() ? BitmapFactory.decodeFile(path) : null;
        if (bitmap != null) {
            return new BitmapDrawable(context.getResources(), bitmap);
        }
        ImageLoader.load(emoji.getMainImage(), 1, gif ? "image" : "thumb", new ImageLoader.ImageLoadListener() {
            @Override
            public void onLoaded(String path) {
                // Only success notifies; a failed download keeps the placeholder and nothing here
                // retries it.
                view.onPackageLoaded(contentId);
            }

            @Override
            public void onFailed() {
            }
        }, emoji.getGuid(), emoji.getPackageId());
        // Fully transparent, but with the bounds set in getDrawable it still holds the emoji's
        // space in the text.
        return new ColorDrawable(0x00000000);
    }
}
