/*
 * Three SharedPreferences files keep package states, GIF frames and other values apart, so
 * clearing one leaves the others intact; the deleted-package list is kept in FileCache instead.
 * The single instance is created lazily from BqmmManager's app context, so BqmmManager must be
 * ready before the first getInstance. GIF data is stored as a JSON string of url, frame paths and
 * delays, and read back as a CachedGif. Writes use apply, so later reads through the same
 * preferences see them at once while the disk write happens asynchronously.
 */
package com.ixdetec.bqmmsdk.loader;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixdetec.baseframe.storage.FileCache;
import com.ixdetec.bqmmsdk.core.BqmmManager;
import com.ixdetec.bqmmsdk.image.FrameInfo;
import com.ixdetec.bqmmsdk.web.CachedGif;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's small stored values: download state of each package, the decoded frames of each GIF
 * (under the key &lt;package guid&gt;/&lt;gif guid&gt;), and the last new-emoji count seen.
 */
public class SdkPreferences {
    /**
     * Created on the first getInstance, under the class lock.
     */
    private static SdkPreferences instance;
    private final SharedPreferences states;
    private final SharedPreferences gifs;
    private final SharedPreferences values;
    private final Context context;

    private SdkPreferences(Context context) {
        this.context = context;
        states = context.getSharedPreferences("bqmm_package_state", Context.MODE_PRIVATE);
        gifs = context.getSharedPreferences("bqmm_gif_frames", Context.MODE_PRIVATE);
        values = context.getSharedPreferences("bqmm_sdk", Context.MODE_PRIVATE);
    }

    public static synchronized SdkPreferences getInstance() {
        if (instance == null) {
            instance = new SdkPreferences(BqmmManager.getInstance().getAppContext());
        }
        return instance;
    }

    /**
     * "downloading" while a package downloads, "nomal" otherwise.
     */
    public void setPackageDownState(String packageGuid, String state) {
        // Keyed by package guid. getPackageDownState returns null for a package that was never
        // set, or after the states are cleared.
        states.edit().putString(packageGuid, state).apply();
    }

    public String getPackageDownState(String packageGuid) {
        return states.getString(packageGuid, null);
    }

    /**
     * No download outlives the process, so the states are cleared when the SDK starts.
     */
    public void clearPackageDownState() {
        states.edit().clear().apply();
    }

    public void clearKeywordEmojis() {
        // Only this key is removed; the new-emoji timestamp in the same file is kept.
        values.edit().remove("keyword_emojis").apply();
    }

    public String getNewEmojiCountTimestamp() {
        return values.getString("new_emoji_count_timestamp", null);
    }

    public void setNewEmojiCountTimestamp(String timestamp) {
        values.edit().putString("new_emoji_count_timestamp", timestamp).apply();
    }

    /**
     * Replaces any entry under key. If building the JSON fails, nothing is written and an earlier
     * entry stays.
     */
    public void saveGifInfo(String key, String url, FrameInfo frameInfo) {
        JSONObject json = new JSONObject();
        try {
            json.put("url", url);
            json.put("frames", new JSONArray(frameInfo.getFramePaths()));
            json.put("delays", new JSONArray(frameInfo.getFrameDelays()));
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        gifs.edit().putString(key, json.toString()).apply();
    }

    /**
     * The CachedGif of a package's GIF, or null when it has not been decoded.
     */
    public Object getGifValue(String packageGuid, String gifGuid) {
        // The saved url is never read back; only frames and delays make up the CachedGif.
        String text = gifs.getString(packageGuid + File.separator + gifGuid, null);
        if (text == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(text);
            JSONArray frameArray = json.getJSONArray("frames");
            JSONArray delayArray = json.getJSONArray("delays");
            List<String> frames = new ArrayList<String>();
            List<Integer> delays = new ArrayList<Integer>();
            // The frame list sets the count. A delay that is missing or not a number becomes 100,
            // so frames [a, b] with delays [40] give delays 40 and 100.
            for (int i = 0; i < frameArray.length(); i++) {
                frames.add(frameArray.getString(i));
                delays.add(delayArray.optInt(i, 100));
            }
            return new CachedGif(frames, delays);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Takes the listed GIFs of a package out of the frame cache, their frame files being cleaned
     * up.
     */
    public void putGifList(String packageGuid, List<String> gifGuids) {
        SharedPreferences.Editor editor = gifs.edit();
        for (String guid : gifGuids) {
            // Removal is by exact key, and guids with no entry are ignored. All removals are
            // applied together in one apply.
            editor.remove(packageGuid + File.separator + guid);
        }
        editor.apply();
    }

    /**
     * Forgets the decoded frames of every GIF of the package.
     */
    public void removeGif(String packageGuid) {
        SharedPreferences.Editor editor = gifs.edit();
        // The match is on the prefix <package guid>/, so removing package ab leaves abc/x alone.
        for (String key : gifs.getAll().keySet()) {
            if (key.startsWith(packageGuid + File.separator)) {
                editor.remove(key);
            }
        }
        editor.apply();
    }

    /**
     * Adds the package to the list of packages the user removed, the list EmojiPackageManager
     * reads.
     */
    @SuppressWarnings("unchecked")
    public synchronized void addDeletedPackage(String packageGuid) {
        // The whole list is read and written back. synchronized stops two calls in this process
        // from losing each other's guid.
        ArrayList<String> deleted = (ArrayList<String>) FileCache.readObject(context,
                "deleted_emoji_package", "deleted_emoji_package_ids");
        if (deleted == null) {
            deleted = new ArrayList<String>();
        }
        // A guid that is already listed is not added again.
        if (!deleted.contains(packageGuid)) {
            deleted.add(packageGuid);
        }
        FileCache.saveObject(context, "deleted_emoji_package", "deleted_emoji_package_ids", deleted);
    }
}
