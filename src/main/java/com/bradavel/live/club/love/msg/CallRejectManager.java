/*
 * Keeps three persisted count-and-timestamp pairs in the club config's file settings: call
 * rejections, showings of the audio reject tip, and a "much msg" show count. They are read once
 * when the singleton is built. A pair drops back to zero once its timestamp is older than its
 * window, which is one day for rejections and audio tips and three days for the message count.
 * canShowAudioRejectTip weighs the reject count against a configured limit and the audio tip
 * count. recordReject and recordAudioReject increment their pair and save it at once.
 */
package com.bradavel.live.club.love.msg;

import com.bradavel.keep.bean.UserLoginInfo;
import com.bradavel.live.club.love.ClubConfigManager;
import com.bradavel.live.club.love.util.stats.StatisticsUtil;
import com.netease.nim.uikit.common.util.sys.TimeUtil;

import app.rpc.records.AppConstants2;
import app.rpc.records.SchedulerSettings;

/**
 * 记录通话拒绝次数及相关提示的展示次数
 */

public class CallRejectManager {
    /**
     * Rejected calls counted inside the current one-day window, persisted under
     * "reject_call_times".
     */
    int rejectCount = 0;
    /**
     * Epoch millis of the latest reject; 0 means nothing is on record.
     */
    long lastRejectTime = 0;

    /**
     * Number of times the audio reject tip was shown in the current one-day window.
     */
    int audioRejectShowNum = 0;
    long audioRejectLastTime = 0;

    int muchMsgShowNum = 0;
    long muchMsgLastTime = 0;

    /**
     * The JVM initialises this holder class on first access, so the instance is built lazily and
     * exactly once.
     */
    private static class SingletonHolder {
        private static final CallRejectManager instance = new CallRejectManager();
    }

    /**
     * Reading state here means the first getInstance call already touches ClubConfigManager's file
     * settings.
     */
    private CallRejectManager() {
        loadState();
    }

    public static CallRejectManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Writes only the reject pair; the audio tip pair has its own saveAudioRejectState.
     */
    private void saveRejectState() {
        ClubConfigManager.getInstance().getFileSettings().putInt("reject_call_times", rejectCount);
        ClubConfigManager.getInstance().getFileSettings().putLong("date_last_reject_time", lastRejectTime);
    }

    /**
     * 1 * 24 * 60 * 60 * 1000 is 86,400,000 ms, well inside int range. The reset changes only
     * memory, so callers that need it kept must save afterwards.
     */
    void resetRejectCountIfExpired() {
        if(TimeUtil.checkIsTimeOut(lastRejectTime, 1 * 24 * 60 * 60 * 1000)) {
            rejectCount = 0;
            lastRejectTime = 0;
        }
    }

    void resetAudioRejectIfExpired() {
        if(TimeUtil.checkIsTimeOut(audioRejectLastTime, 1 * 24 * 60 * 60 * 1000)) {
            audioRejectShowNum = 0;
            audioRejectLastTime = 0;
        }

    }

    void resetMuchMsgIfExpired() {
        // Three days is 259,200,000 ms, still inside int range.
        if(TimeUtil.checkIsTimeOut(muchMsgLastTime, 3 * 24 * 60 * 60 * 1000)) {
            muchMsgShowNum = 0;
            muchMsgLastTime = 0;
        }

    }

    /**
     * Every key defaults to 0. A pair is expiry-checked only when its count is positive, and an
     * expired pair is cleared in memory but not written back until that pair is next saved.
     */
    public void loadState() {

        lastRejectTime = ClubConfigManager.getInstance().getFileSettings().getLong("date_last_reject_time", 0);
        rejectCount = ClubConfigManager.getInstance().getFileSettings().getInt("reject_call_times", 0);

        audioRejectShowNum = ClubConfigManager.getInstance().getFileSettings().getInt("audio_call_reject_show_num", 0);
        audioRejectLastTime = ClubConfigManager.getInstance().getFileSettings().getLong("audio_call_reject_show_num_lasttime", 0);

        muchMsgShowNum = ClubConfigManager.getInstance().getFileSettings().getInt("much_msg_show_num", 0);
        muchMsgLastTime = ClubConfigManager.getInstance().getFileSettings().getLong("much_msg_show_num_lasttime", 0);

        if(rejectCount > 0) {
            resetRejectCountIfExpired();
        }
        if(audioRejectShowNum > 0) {
            resetAudioRejectIfExpired();
        }
        
        if(muchMsgShowNum > 0) {
            resetMuchMsgIfExpired();
        }
    }

    /**
     * src 1 reads the audio-call setting and any other value reads the video setting; both default
     * to true. The result is true only when the setting is on, the reject count has reached the
     * limit, and no audio tip was shown in the window. Example: limit 5, rejectCount 5,
     * audioRejectShowNum 0 gives true; after recordAudioReject it gives false until a day passes.
     */
    public boolean canShowAudioRejectTip(int src) {
        boolean sending = src == 1 ? (boolean) UserLoginInfo.getInstance().getSpUtils().get("setting_sppedaudio", true)
                : (boolean) UserLoginInfo.getInstance().getSpUtils().get("setting_sppedviedo", true);

        if(!sending) {
            return false;
        }
        // Expiring first means rejects from a stale day cannot count toward the limit.
        resetRejectCountIfExpired();

        SchedulerSettings settings = ClubConfigManager.getInstance().getConfig().getSchedulerSettings();
        // The limit comes from the scheduler settings' retry count and falls back to 5 when those
        // settings are absent.
        int maxRetry = settings != null ? settings.getRetryCount()
			: 5;
        if (rejectCount < maxRetry) {
            return false;
        } else {
            String sexStr = "" + UserLoginInfo.getInstance().getSex();
            // Logged on each call that reaches the limit, even when the tip ends up not shown.
            StatisticsUtil.onEvent(AppConstants2.EVENT_CALL_REJECT_LIMIT, sexStr);
        }

        resetAudioRejectIfExpired();
        return audioRejectShowNum <= 0;
    }

    /**
     * 重置拒绝记录
     */
    public void resetRejectRecord(int stayType) {
        // Clears the reject pair and persists it at once, the same as clearRejectRecord.
        rejectCount = 0;
        lastRejectTime = 0;
        saveRejectState();
    }

    public void recordReject(int src) {
        // Expiring before incrementing makes the first reject after a stale day count as 1.
        // Example: a stored 4 from two days ago becomes 0, then 1.
        resetRejectCountIfExpired();
        rejectCount ++;
        lastRejectTime = System.currentTimeMillis();
        saveRejectState();

    }

    /**
     * 清除拒绝次数和拒绝时间
     */
    public void clearRejectRecord(int stayType) {
        rejectCount = 0;
        lastRejectTime = 0;
        saveRejectState();
    }

    /**
     * Persists the audio tip pair under the keys loadState reads.
     */
    void saveAudioRejectState() {
        ClubConfigManager.getInstance().getFileSettings().putInt("audio_call_reject_show_num", audioRejectShowNum);
        ClubConfigManager.getInstance().getFileSettings().putLong("audio_call_reject_show_num_lasttime", audioRejectLastTime);
    }

    public void recordAudioReject() {
        // Expire, increment, stamp the time and save, in that order, so a tip after a stale day
        // restarts the count at 1. Each call also logs a stats event.
        resetAudioRejectIfExpired();

        audioRejectShowNum ++;
        audioRejectLastTime = System.currentTimeMillis();
        saveAudioRejectState();
        String sexStr = "" + UserLoginInfo.getInstance().getSex();
        StatisticsUtil.onEvent(AppConstants2.EVENT_AUDIO_REJECT_TIP, sexStr);
    }

}
