/*
 * Shows the app's cache size and clears the cache after confirmation. All size and clear work runs
 * as TimerTasks on one shared Timer thread, so those tasks run one after another, off the main
 * thread. Results reach the UI as what==1 messages to a main-thread Handler that writes the size
 * text. Clearing always empties the Fresco image caches, but disk clearing and the size refresh
 * that follows happen only when the network reports available and connected.
 */
package com.bradavel.live.club.love.settings.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradavel.live.R;
import com.bradavel.live.club.love.base.ui.view.dialog.DefaultDialog;
import com.bradavel.live.club.love.my.view.MyItemLayout;
import com.bradavel.live.club.love.network.NetworkStatus;
import com.bradavel.live.club.love.util.CacheUtils;
import com.bradavel.live.club.love.util.LoveClubUtils;
import com.bradavel.live.ui.activitys.base.BaseActivity;

import java.util.Timer;
import java.util.TimerTask;

/**
 * app设置
 * 清除缓存
 */
public class AppSettingsActivity extends BaseActivity implements View.OnClickListener {
    private TextView titleView;
    private RelativeLayout backView;
    private MyItemLayout clearCacheItem;
    /**
     * A single Timer owns one background thread, so a clear task and a size task never overlap.
     */
    private Timer timer = new Timer();
    private TimerTask cacheSizeTask;
    private TimerTask clearCacheTask;
    /**
     * Created on the main thread, so handleMessage runs there and can safely update the view that
     * the Timer thread cannot touch.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Type 1 carries the formatted size string in obj; other message types are ignored.
            if (msg.what == 1) {
                clearCacheItem.setTextRightContent((String) msg.obj);
            }
        }
    };
    /**
     * Image cache clearing failures are swallowed, so the disk clear below still runs.
     */
    private void clearCache() {
        try {
            com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().clearCaches();
        }catch (Exception e) {
        }
        // Without a usable network, only the image caches are cleared and the shown size is not
        // recomputed.
        if (NetworkStatus.getInstance().isAvailable()
                && NetworkStatus.getInstance().isConnected()) {
            // Cancelling only stops a task that has not started yet; one already running finishes.
            if (clearCacheTask != null) {
                clearCacheTask.cancel();
            }
            clearCacheTask = new ClearCacheTask();
            timer.schedule(clearCacheTask, 0);
        }
    }

    class ClearCacheTask extends TimerTask {
        @Override
        public void run() {
            CacheUtils.clearAllCache(AppSettingsActivity.this);
            // Runs on the same Timer thread right after clearing, so the new size is measured
            // after the clear completes.
            scheduleCacheSize();
        }
    }

    class CacheSizeTask extends TimerTask {
        @Override
        public void run() {
            String cachesize = getCacheSize();
            Message msg = new Message();
            msg.what = 1;
            msg.obj = cachesize;
            handler.sendMessage(msg);
        }
    }

    /**
     * Returns an empty string when measuring fails, so the item then shows blank text instead of a
     * size.
     */
    private String getCacheSize() {
        try {
            return CacheUtils.getTotalCacheSize(this);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private void scheduleCacheSize() {
        if (cacheSizeTask != null) {
            cacheSizeTask.cancel();
        }
        cacheSizeTask = new CacheSizeTask();
        timer.schedule(cacheSizeTask, 0);
    }

    private void bindListeners() {
        clearCacheItem.setOnClickListener(this);
        backView.setOnClickListener(this);
    }

    private void loadData() {
        scheduleCacheSize();
    }

    private void initViews() {
        titleView = findViewById(R.id.top_title);
        backView = findViewById(R.id.top_back);
        titleView.setText(LoveClubUtils.getString3(R.string.settings_app));

        clearCacheItem = findViewById(R.id.settings_clear_cache);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.top_back:
                finish();
                break;
            case R.id.settings_clear_cache:
                showClearCacheDialog();
                break;

        }
    }
    private DefaultDialog clearCacheDialog;
    /**
     * Builds a new dialog on each tap; the field keeps only the latest one so the button lambdas
     * can dismiss it.
     */
    public void showClearCacheDialog() {
        clearCacheDialog = new DefaultDialog(this);
        clearCacheDialog.setCanceledOnTouchOutside(true);
        clearCacheDialog.setMessage(LoveClubUtils.getString3(R.string.clear_cache_tips));

        clearCacheDialog.setPositiveButton(LoveClubUtils.getString3(R.string.ok3),
                v -> {
                    clearCache();
                    clearCacheDialog.dismiss();
                });
        clearCacheDialog.setNegativeButton(LoveClubUtils.getString3(R.string.cancel),
                v -> clearCacheDialog.dismiss());
        clearCacheDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_settings_layout);
        initViews();
        bindListeners();
        loadData();
    }
}
