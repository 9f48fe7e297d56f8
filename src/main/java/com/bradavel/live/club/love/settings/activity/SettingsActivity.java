/*
 * Settings hub that sends item clicks to other screens, shows the user's default area loaded from
 * the server, and shows and clears the app cache. Cache size and cache clearing run as TimerTasks
 * on one shared Timer thread. Sizes reach the UI as messages to cacheSizeHandler, which updates
 * the clear-cache item on the main thread. Logging out goes through a confirm dialog to
 * onClickQuit, which logs out, clears the activities above this one and opens the login screen.
 * onCreate binds views first and then starts the location request and the first size calculation.
 */
package com.bradavel.live.club.love.settings.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.bradavel.keep.bean.UserLoginInfo;
import com.bradavel.keep.bean.http.DefaultLocationResponse;
import com.bradavel.live.R;
import com.bradavel.live.club.love.ActivityStack;
import com.bradavel.live.club.love.auth.session.LoginManager;
import com.bradavel.live.club.love.base.ui.view.dialog.DefaultDialog;
import com.bradavel.live.club.love.cache.PrefsStore;
import com.bradavel.live.club.love.device.ApiClient;
import com.bradavel.live.club.love.http.api.ApiUrls;
import com.bradavel.live.club.love.my.activity.PrivacyActivity;
import com.bradavel.live.club.love.my.activity.UserDefaultAreaActivity;
import com.bradavel.live.club.love.my.view.MyItemLayout;
import com.bradavel.live.club.love.navigation.ActivityTransition;
import com.bradavel.live.club.love.network.NetworkStatus;
import com.bradavel.live.club.love.util.CacheUtils;
import com.bradavel.live.club.love.util.LoveClubUtils;
import com.bradavel.live.club.love.upgrade.UpgradeChecker;
import com.bradavel.live.ui.activitys.base.BaseActivity;
import com.bradavel.live.ui.activitys.login.LoginActivity;
import com.mt.http.net.JsonResponseHandler;
import app.net.response.BaseResponse;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class SettingsActivity extends BaseActivity implements View.OnClickListener {

    private MyItemLayout defaultAreaItem;
    private MyItemLayout versionUpdateItem;
    private MyItemLayout accountSafetyItem;
    private MyItemLayout privacyItem;
    private MyItemLayout clearCacheItem;
    private TextView exitButton;
    /**
     * One Timer thread runs tasks one after another, so a size task scheduled while a clear task
     * is running starts only after the clearing is done.
     */
    private Timer timer = new Timer();
    private TimerTask clearCacheTask, cacheSizeTask;
    /**
     * Set on the first quit, so repeated confirms cannot log out or start LoginActivity twice.
     */
    private boolean quitting;
    /**
     * Stays 0 until the default-location response arrives, so taps on the default-area item do
     * nothing before then.
     */
    private int defaultLocationCanModify;

    @SuppressLint("HandlerLeak")
    private Handler cacheSizeHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // what 1 carries the formatted cache size string produced by CacheSizeTask.
                case 1:
                    String size = (String) msg.obj;
                    clearCacheItem.setTextRightContent(size);
                    break;

                default:
                    break;
            }
            super.handleMessage(msg);

        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        initViews();
        initData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.top_back:
                finish();
                break;
            case R.id.settings_account_safety:
                intent = new Intent(this, AccountSafetyActivity.class);
                startActivity(intent);
                break;
            case R.id.settings_privacy:
                intent = new Intent(this, PrivacyActivity.class);
                startActivity(intent);
                break;
            case R.id.settings_clear_cache:
                showClearCacheDialog();
                break;
            case R.id.settings_version_update:
                UpgradeChecker.checkUpgrade(true);
                break;
            case R.id.settings_default_area:
                // Opens the area picker only when the server allows a change, and finishes this
                // screen so it is rebuilt when reopened.
                if (defaultLocationCanModify == 1) {
                    intent = new Intent(this, UserDefaultAreaActivity.class);
                    startActivity(intent);
                    finish();
                }
                break;
            case R.id.settings_language:
                intent = new Intent(this, LanguageSettingsActivity.class);
                startActivity(intent);
                break;

            case R.id.settings_exit:
                showExitDialog();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onClickQuit() {
        if (quitting) return;
        quitting = true;
        LoginManager.getInstance().logout();
        // Clears the activities above this one, then opens LoginActivity and finishes this screen;
        // the slide transition applies to that last change.
        ActivityStack.finishActivitiesAbove(this);
        startActivity(new Intent(this, LoginActivity.class));
        finish();
        ActivityTransition.slideInFromBottom(this);
    }

    private void clearCache() {
        try {
            // Clears Fresco's image caches first; any exception is swallowed so clearing
            // continues.
            com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().clearCaches();
        } catch (Exception ignored){

        }
        // The cache on disk is cleared, and the size refreshed, only when the network reports
        // connected and available; otherwise only the Fresco caches are cleared.
        if (NetworkStatus.getInstance().isConnected() && NetworkStatus.getInstance().isAvailable()) {
            // Cancels a clear task that has not yet run, so only the most recent request stays
            // scheduled.
            if (clearCacheTask != null) {
                clearCacheTask.cancel();
            }
            clearCacheTask = new ClearCacheTask();
            timer.schedule(clearCacheTask, 0);
        }
    }

    private String getCacheSize() {
        // Returns an empty string if measuring fails, which then shows as a blank size.
        String cacheSize = "";
        try {
            cacheSize = CacheUtils.getTotalCacheSize(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cacheSize;
    }

    class ClearCacheTask extends TimerTask {

        @Override
        public void run() {
            CacheUtils.clearAllCache(SettingsActivity.this);
            // Runs on the Timer thread and queues a new size task on the same timer, which runs
            // after this task ends and so measures the cleared cache.
            refreshCacheSize();
        }
    }

    class CacheSizeTask extends TimerTask {

        @Override
        public void run() {

            String size = getCacheSize();
            Message message = new Message();
            message.what = 1;
            message.obj = size;
            // The message goes to the main-thread handler because views must not be touched from
            // the Timer thread.
            cacheSizeHandler.sendMessage(message);

        }
    }

    private void refreshCacheSize() {
        if (cacheSizeTask != null) {
            cacheSizeTask.cancel();
        }
        cacheSizeTask = new CacheSizeTask();
        timer.schedule(cacheSizeTask, 0);
    }

    /**
     * 获取用户默认地区
     */
    private void loadDefaultLocation() {

        HashMap<String, String> headers = LoveClubUtils.buildAuthHeaders();
        ApiClient.sendRequestWithoutInterceptor(ApiUrls.getUrl(ApiUrls.DEFAULT_LOCATION),
                new RequestParams(headers),
                new JsonResponseHandler(DefaultLocationResponse.class) {
                    @Override
                    public void onSuccess(BaseResponse response) {

                        // Accepts only a non-null response with result 1; failures and other
                        // results leave the item as it was.
                        if (response != null && response.getResult() == 1) {
                            DefaultLocationResponse.DataBean data = ((DefaultLocationResponse) response).getData();
                            if (data != null) {
                                PrefsStore spUtils = UserLoginInfo.getInstance().getSpUtils();
                                spUtils.put("user_default_location_code", data.getLocation());
                                spUtils.put("user_default_location_name", data.getLocation_name());
                                spUtils.put("user_default_location_can_modify", data.getCan_modify());
                                // Reads the flag back from the prefs just written, with 1 as the
                                // default, and the label below is read back the same way.
                                defaultLocationCanModify = (int) UserLoginInfo.getInstance()
                                        .getSpUtils().get("user_default_location_can_modify", 1);

                                defaultAreaItem.setTextRightContent((String)
                                        UserLoginInfo.getInstance().getSpUtils().get("user_default_location_name", ""));
                                if (defaultLocationCanModify == 1) {
                                    // The "more" arrow is added only when the area can be changed,
                                    // matching the click rule in onClick.
                                    defaultAreaItem.setRightImg(getResources().getDrawable(R.drawable.icon_list_more));
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable error) {
                    }
                });
    }

    private void showExitDialog() {

        DefaultDialog defaultDialog = new DefaultDialog(this);
        defaultDialog.setCanceledOnTouchOutside(true);
        defaultDialog.setMessage(LoveClubUtils.getString3(R.string.exit_tips));
        defaultDialog.setPositiveButton(LoveClubUtils.getString3(R.string.ok3), view -> {

            // Quits before dismissing; onClickQuit also finishes this activity.
            onClickQuit();

            defaultDialog.dismiss();
        });
        defaultDialog.setNegativeButton(LoveClubUtils.getString3(R.string.cancel), view -> defaultDialog.dismiss());
        defaultDialog.show();
    }

    private void initData() {

        // The location request and the size task run on different threads, so either may update
        // its item first.
        loadDefaultLocation();
        refreshCacheSize();
    }

    private void initViews() {
        ((TextView) findViewById(R.id.top_title)).setText(getString(R.string.setting));
        ((RelativeLayout) findViewById(R.id.top_back)).setOnClickListener(this);
        defaultAreaItem = findViewById(R.id.settings_default_area);
        versionUpdateItem = findViewById(R.id.settings_version_update);
        accountSafetyItem = findViewById(R.id.settings_account_safety);
        privacyItem = findViewById(R.id.settings_privacy);
        exitButton = findViewById(R.id.settings_exit);
        clearCacheItem = findViewById(R.id.settings_clear_cache);
        defaultAreaItem.setOnClickListener(this);
        accountSafetyItem.setOnClickListener(this);
        privacyItem.setOnClickListener(this);
        exitButton.setOnClickListener(this);
        clearCacheItem.setOnClickListener(this);
        versionUpdateItem.setOnClickListener(this);
        findViewById(R.id.settings_language).setOnClickListener(this);

        // The version-update item's right text is the device ID from LoginManager.
        versionUpdateItem.setTextRightContent(LoginManager.getInstance().getDeviceId());
    }

    public void showClearCacheDialog() {

        DefaultDialog defaultDialog = new DefaultDialog(this);
        defaultDialog.setCanceledOnTouchOutside(true);
        defaultDialog.setMessage(LoveClubUtils.getString3(R.string.clear_cache_tips));
        defaultDialog.setPositiveButton(LoveClubUtils.getString3(R.string.ok3), view -> {

            // Clearing runs before the dismiss; the new size reaches the item later through the
            // handler.
            clearCache();

            defaultDialog.dismiss();
        });
        defaultDialog.setNegativeButton(LoveClubUtils.getString3(R.string.cancel), view -> defaultDialog.dismiss());
        defaultDialog.show();
    }

}
