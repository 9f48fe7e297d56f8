/*
 * Asks the server whether an upgrade is available and decides whether to show the upgrade dialog.
 * On a response with width 1, it builds a DailyLimiter and a FrequencyLimiter over one preferences
 * file, choosing each interval from a server-sent list indexed by how many hits that limiter
 * already holds. A change in the record's retry count since the last check resets both limiters. A
 * forced update or a user-triggered check shows the dialog directly; a background check must pass
 * both limiters and records a hit in each before showing it.
 */
package com.bradavel.live.club.love.upgrade;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.loopj.android.http.RequestParams;
import com.bradavel.live.club.love.ActivityStack;
import com.bradavel.live.club.love.LoveClubApplication;
import com.bradavel.live.club.love.device.ApiClient;
import com.bradavel.live.club.love.http.api.ApiUrls;
import com.bradavel.live.club.love.util.CollectionUtil;
import com.bradavel.live.club.love.util.LoveClubUtils;
import com.bradavel.live.club.love.util.PreferenceUtil;
import com.bradavel.live.club.love.upgrade.dialog.UpgradeDialog;

import app.rpc.records.AppConstants2;
import app.rpc.records.ItemBounds;
import app.rpc.records.ProfileRecord;

import com.mt.http.net.JsonResponseHandler;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class UpgradeChecker {
    /**
     * Key prefixes come from AppConstants2; the "gp" suffix is appended inside checkUpgrade to
     * form the keys actually stored.
     */
    private static final String prefsName = AppConstants2.UPGRADE_PREFS_NAME;
    private static final String countKey = AppConstants2.UPGRADE_COUNT_KEY;
    private static final String timeKey = AppConstants2.UPGRADE_TIME_KEY;
    private static final String dailyKeyPrefix = AppConstants2.UPGRADE_DAILY_KEY_PREFIX;
    private static final String expireKeyPrefix = AppConstants2.UPGRADE_EXPIRE_KEY_PREFIX;
    private static final String appKeyPrefix = AppConstants2.UPGRADE_APP_KEY_PREFIX;

    public UpgradeChecker() {

    }

    /**
     * isByClick true skips the limiters for non-forced prompts, so a manual check shows the dialog
     * whenever the server reports an upgrade and shouldPrompt agrees.
     */
    public static void checkUpgrade(final boolean isByClick) {
        final String payKey = appKeyPrefix + "gp";
        final String pageKey = dailyKeyPrefix + "gp";
        final String payLevelKey = expireKeyPrefix + "gp";

        // Captured once before the request, so every limiter check and recorded hit in the
        // callback uses the request start time, not the response time.
        final long currentTime = System.currentTimeMillis();
        {
            HashMap<String, String> params = LoveClubUtils.buildAuthHeaders();
            RequestParams requestParams = new RequestParams(params);

            ApiClient.sendRequestWithoutInterceptor(ApiUrls.resolve(ApiUrls.CHECK_UPGRADE), requestParams, new JsonResponseHandler<ItemBounds>(ItemBounds.class) {
                @Override
                public void onTSuccess(ItemBounds response) {
                    // Only width 1 continues; any other value, and any failure, leaves preferences
                    // untouched and shows nothing.
                    if (response.getWidth() == 1) {
                        ProfileRecord upgradeInfo = response.getLayout();
                        if (upgradeInfo == null) {
                            return;
                        }

                        // Today's count is read before the limiter exists so it can pick the
                        // interval. Example: blockIds [3600000, 7200000] with count 5 gives index
                        // min(5, 1) = 1, so 7200000.
                        int dailyCount = DailyLimiter.readDailyCount(getPrefs(), timeKey, countKey, currentTime);
                        long intervalMillis = pickInterval(upgradeInfo.getBlockIds(), dailyCount);
                        // getMode supplies the daily cap and getLevel the lifetime cap for the
                        // frequency limiter below.
                        DailyLimiter dailyLimiter = new DailyLimiter(getPrefs(), timeKey, intervalMillis, countKey, upgradeInfo.getMode());

                        int i = FrequencyLimiter.readCount(getPrefs(), payLevelKey);
                        long frequencyIntervalMillis = pickInterval(upgradeInfo.getIds(), i);
                        FrequencyLimiter frequencyLimiter = new FrequencyLimiter(getPrefs(), payKey, frequencyIntervalMillis, payLevelKey, upgradeInfo.getLevel());

                        // A retry count different from the stored one clears both limiters so the
                        // new value starts with fresh counts; the new value is then saved in
                        // either case.
                        int lastVersion = getLastUpVersion();
                        if (lastVersion != upgradeInfo.getRetryCount()) {
                            frequencyLimiter.reset();
                            dailyLimiter.reset();
                        }
                        saveLastUpVersion(upgradeInfo);

                        // When the retry count is 25 or below, both limiters are cleared and
                        // nothing is shown.
                        if (25 >= upgradeInfo.getRetryCount()) {//达到最小版本
                            dailyLimiter.reset();
                            frequencyLimiter.reset();
                            return;
                        }

                        if (upgradeInfo != null) {
                            // shouldPrompt is applied before the forced and manual branches too,
                            // so it can block every kind of prompt.
                            if (!shouldPrompt(upgradeInfo)) return;

                            if (upgradeInfo.getTimeout() > 0) {//强制更新
                                showDialog(upgradeInfo);
                            } else if (isByClick) {
                                showDialog(upgradeInfo);
                            } else {
                                DailyLimiter dailyLimiterForShow = null;
                                FrequencyLimiter frequencyLimiterForShow = null;

                                // A cap of 0 or less disables that limiter: it is not created, so
                                // it neither blocks nor records a hit. The ones created reuse the
                                // parameters of the earlier pair.
                                if (upgradeInfo.getMode() > 0) {
                                    dailyLimiterForShow = new DailyLimiter(getPrefs(), timeKey, intervalMillis, countKey, upgradeInfo.getMode());
                                }
                                if (upgradeInfo.getLevel() > 0) {
                                    frequencyLimiterForShow = new FrequencyLimiter(getPrefs(), payKey, frequencyIntervalMillis, payLevelKey, upgradeInfo.getLevel());
                                }

                                // Both checks run before either hit is recorded, so a prompt
                                // blocked by the frequency limiter does not use up a daily hit.
                                if (dailyLimiterForShow != null && !dailyLimiterForShow.isAllowed(currentTime)) {
                                    return;
                                }
                                if (frequencyLimiterForShow != null && !frequencyLimiterForShow.isAllowed(currentTime)) {
                                    return;
                                }
                                if (dailyLimiterForShow != null) {
                                    dailyLimiterForShow.recordHit(currentTime);
                                }
                                if (frequencyLimiterForShow != null) {
                                    frequencyLimiterForShow.recordHit(currentTime);
                                }
                                showDialog(upgradeInfo);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Throwable e) {

                }
            });
        }
    }


    /**
     * Returns the element at index i, clamped to the last element, so counts past the end of the
     * list keep using the final interval. A negative i, or a null or empty list, yields one hour
     * in milliseconds; the limiters compare the chosen value against millisecond timestamps.
     */
    private static long pickInterval(List<Long> intervalSecondsList, int i) {
        if (i >= 0 && CollectionUtil.sizeOf(intervalSecondsList) > 0) {
            int index = Math.min(i, intervalSecondsList.size() - 1);

            return intervalSecondsList.get(index);
        }

        return 60 * 60 * 1000;
    }


    /**
     * 根据条件判断是否需要弹出升级窗
     */
    static boolean shouldPrompt(ProfileRecord profileRecord) {
        // A null record never prompts and a null page list always does.
        if (profileRecord == null) return false;

        List<Integer> blackList = profileRecord.getPageIds();
        if (blackList == null)
            return true;

        // The list is copied and sorted; an empty list allows the prompt. If the smallest entry
        // exceeds 25 the prompt is allowed, otherwise only when 25 is in the list. Example: [30,
        // 10] sorts to smallest 10 with 25 absent, so false; [30, 40] gives true.
        Integer[] blacks = new Integer[blackList.size()];
        blackList.toArray(blacks);
        Arrays.sort(blacks);
        if (blacks != null && blacks.length > 0) {
            if (25 < blacks[0]) {
                return true;
            }
            return blackList.contains(25);
        }

        return true;
    }


    /**
     * Stored through PreferenceUtil, outside the limiter preferences file, so reset on the
     * limiters never clears it.
     */
    private static int getLastUpVersion() {
        return PreferenceUtil.getInt(LoveClubApplication.getInstance(), appKeyPrefix + "_lastUpVersion", 0);
    }

    static void saveLastUpVersion(ProfileRecord upgradeInfo) {
        int newVersion = upgradeInfo.getRetryCount();
        PreferenceUtil.putInt(LoveClubApplication.getInstance(), appKeyPrefix + "_lastUpVersion", newVersion);
    }

    /**
     * Synchronized on the class, so concurrent calls run one at a time; nothing is shown when
     * there is no current activity or it is finishing.
     */
    private synchronized static void showDialog(ProfileRecord profileRecord) {
        Activity activity = ActivityStack.getCurrentActivity();
        if (activity != null && !activity.isFinishing()) {
            UpgradeDialog dialog = new UpgradeDialog(activity, profileRecord);
            dialog.show();
        }
    }


    private static SharedPreferences getPrefs() {
        // Opened in private mode under a single name shared by both limiters.
        return LoveClubApplication.getInstance().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }


}
