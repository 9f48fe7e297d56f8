/*
 * Process-wide entry point for the emoji SDK. It is a lazily created singleton that holds the
 * application context, the registered listeners, a weak link to the input view and a shared
 * ten-thread pool. initSdk stores the application context and then runs setup, which resets stored
 * download and keyword state, registers the database schema and starts a background trim of the
 * web-gif cache. Other SDK classes read the context and listeners back through the getters, so
 * initSdk has to run before them.
 */
package com.ixdetec.bqmmsdk.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.valnezo.store.activity.DTStoreEmojiDetailActivity;
import com.valnezo.store.widget.DTStoreEditView;
import com.ixdetec.baseframe.utils.DensityUtil;
import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.core.helper.ImageHelper;
import com.ixdetec.bqmmsdk.emojidata.listener.GifListener;
import com.ixdetec.bqmmsdk.emojidata.listener.PackageListener;
import com.ixdetec.bqmmsdk.loader.DefaultEmojiDownloader;
import com.ixdetec.bqmmsdk.loader.EmojiLoader;
import com.ixdetec.bqmmsdk.loader.SdkPreferences;
import com.ixdetec.bqmmsdk.resourceutil.ResourceConfig;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * SDK 总入口
 */
public class BqmmManager {

    private static BqmmManager instance;

    private EmojiDownloader downloader;
    private BqmmEventListener eventListener;
    private PackageListener packageListener;
    private GifListener gifListener;
    private Map<String, Emoji> emojiCache = new HashMap<String, Emoji>();
    private WeakReference<DTStoreEditView> editViewRef;
    private String sessionKey;
    private Boolean enabled = true;

    private static ExecutorService threadPool;
    Context appContext;

    /**
     * Creates the instance and the fixed pool of ten threads together under the class lock, so
     * getThreadPool on any instance obtained here never returns null.
     */
    public static synchronized BqmmManager getInstance() {
        if (instance == null) {
            instance = new BqmmManager();
            threadPool = Executors.newFixedThreadPool(10);
        }
        return instance;
    }

    private void setupSdk(Context ctx) {
        SdkPreferences.getInstance().clearPackageDownState();
        // Registers the database with version 5 and its upgrader before the cleanup thread started
        // at the end of setup first opens EmojiDatabase.
        EmojiDatabase.initDatabase(ctx);
        ImageHelper.initImageHelper(ctx);
        // Default spacing is 8 dp converted to pixels for the current screen density.
        ResourceConfig.defaultSpacing = DensityUtil.dip2px(8.0F);
        SdkPreferences.getInstance().clearKeywordEmojis();
        // Passing false trims only the web-gif records that findStaleWebGifs selects, instead of
        // clearing them all.
        cleanGifCacheAsync(false);
    }

    public void openEmojiDetail(Context ctx, String emoCode) {
        Intent intent = new Intent(ctx, DTStoreEmojiDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("Emoji_Detail_Code", emoCode);
        intent.putExtras(bundle);
        // No new-task flag is set, so ctx should be an Activity context.
        ctx.startActivity(intent);
    }

    public void initSdkWithDefaults(Context ctx, String key, String appGuid) {
        initSdk(ctx, key, appGuid, "");
    }

    public void initSdk(Context ctx, String key, String appGuid, String skey) {
        // The application context is stored before setup because EmojiDatabase's constructor reads
        // it back through getAppContext when the cleanup thread first touches the database.
        this.appContext = ctx.getApplicationContext();
        setupSdk(appContext);
    }

    public void setEditView(DTStoreEditView editView) {
        if (editView != null) {
            // Held weakly so the manager does not keep a discarded view alive; getEditView returns
            // null once the view has been collected.
            this.editViewRef = new WeakReference<DTStoreEditView>(editView);
        } else {
            this.editViewRef = null;
        }
    }

    public void setEventListener(BqmmEventListener eventListener) {
        this.eventListener = eventListener;
    }

    public void setPackageListener(PackageListener packageListener) {
        this.packageListener = packageListener;
    }

    public void setGifListener(GifListener gifListener) {
        this.gifListener = gifListener;
    }

    public void requestEmojis(List<String> messages, EmojiListListener callback) {
        EmojiLoader.loadEmojis(messages, callback);
    }

    public void cleanGifCacheAsync(boolean force) {
        // Each call starts its own thread rather than using the shared pool, and the task reads
        // appContext from this manager.
        new Thread(new GifCacheTask(this, force)).start();
    }

    public ExecutorService getThreadPool() {
        return threadPool;
    }

    public Context getAppContext () {
        return appContext;
    }

    public void initDownloader() {
        // Created at most once; later calls keep the existing downloader.
        if (downloader == null) {
            downloader = new DefaultEmojiDownloader();
        }
    }

    public DTStoreEditView getEditView() {
        return (editViewRef != null) ? editViewRef.get() : null;
    }

    /**
     * Redraws the attached edit view, so its emoji spans show after the keyboard has attached.
     */
    public void refreshEditView() {
        DTStoreEditView editView = getEditView();
        if (editView != null) {
            editView.invalidate();
        }
    }

    public PackageListener getPackageListener() {
        return packageListener;
    }

    public GifListener getGifListener() {
        return gifListener;
    }

    public String getSessionKey() {
        return sessionKey;
    }
}
