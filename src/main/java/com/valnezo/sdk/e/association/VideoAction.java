/*
 * Opens the ImageDetail screen to play a promotion's video. Each instance takes a unique key from
 * a static counter and is recorded in the shared registry as a weak reference under that key. The
 * key travels in the intent as video_layer_key, alongside the video fields and the promotion ids.
 */
package com.valnezo.sdk.e.association;

import android.app.Activity;
import android.content.Intent;

import com.valnezo.common.api.response.promotion.ActionData;
import com.valnezo.sdk.activity.ImageDetail;
import com.valnezo.sdk.view.Action;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * Plays a promotion's video in the detail screen; the screen finds this action again by its key
 * to unregister it when it closes.
 */
public class VideoAction extends Action {
    /**
     * Entries hold weak references, so they do not keep an action alive; a null get() means the
     * action is gone. Access should lock on the map, as the constructor does.
     */
    public static final HashMap<Long, WeakReference<VideoAction>> registry = new HashMap<>();
    private static long nextKey = 1L;

    public VideoAction(Activity activity, String pageUrl, String resultId, ActionData.Video video) {
        super(activity);
        long key;
        synchronized (registry) {
            // Keys start at 1 and increment under the registry lock, so concurrent constructors
            // get distinct keys.
            key = nextKey++;
            registry.put(key, new WeakReference<>(this));
        }
        // The extra names below must match the keys that ImageDetail reads back.
        Intent intent = new Intent(activity, ImageDetail.class);
        intent.putExtra("video_url", video.url);
        intent.putExtra("video_width", video.width);
        intent.putExtra("video_height", video.height);
        intent.putExtra("video_title", video.title);
        intent.putExtra("promotion_guid", pageUrl);
        intent.putExtra("promotion_root_id", resultId);
        intent.putExtra("video_layer_key", key);
        if (video.action != null) {
            intent.putExtra("promotion_open", video.action);
        }
        activity.startActivity(intent);
    }
}
