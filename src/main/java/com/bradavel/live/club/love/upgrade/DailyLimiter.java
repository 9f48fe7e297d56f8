/*
 * Throttles an action with two SharedPreferences entries: the time of the last hit and a hit count
 * that only accumulates within one calendar day. Callers check isAllowed, which requires both a
 * minimum gap since the last hit and a same-day count below maxCount, then call recordHit to
 * update both keys in one edit; reset clears them. The static readDailyCount lets a caller read
 * today's count before building a limiter, for example to choose the interval from it.
 */
package com.bradavel.live.club.love.upgrade;

import android.content.SharedPreferences;

import com.netease.nim.uikit.common.util.sys.TimeUtil;

/**
 * 每日频率控制
 */

public class DailyLimiter {
    final SharedPreferences prefs;
    final String timeKey;
    final String countKey;
    final long intervalMillis;
    final int maxCount;

    public DailyLimiter(SharedPreferences prefs, String timeKey, long intervalMillis, String countKey, int maxCount) {
        this(prefs, timeKey, intervalMillis, countKey, maxCount, false);
    }

    /**
     * @param needInit       是否需要初始化记录时间
     */
    public DailyLimiter(SharedPreferences prefs, String timeKey, long intervalMillis, String countKey, int maxCount, boolean needInit) {
        if (prefs == null || timeKey == null) {
            throw new NullPointerException();
        }

        this.prefs = prefs;
        this.timeKey = timeKey;
        this.intervalMillis = intervalMillis;
        this.countKey = countKey;
        this.maxCount = maxCount;

        // With needInit, a missing time key is seeded with now, so the first interval is measured
        // from construction rather than from a stored 0, which would let the gap check pass at
        // once.
        if (needInit) {
            boolean isExist = prefs.contains(timeKey);
            if (!isExist) {
                SharedPreferences.Editor editor = this.prefs.edit();
                editor.putLong(this.timeKey, System.currentTimeMillis());
                editor.apply();
            }
        }
    }

    public static int readDailyCount(SharedPreferences prefs, final String timeKey, final String countKey, final long time) {
        long lastTime = prefs.getLong(timeKey, 0);

        // A stored time from an earlier day means the stored count is stale, so 0 is returned
        // instead of it.
        if (TimeUtil.isSameDay(lastTime, time)) {
            return prefs.getInt(countKey, 0);
        }
        return 0;
    }

    public boolean isAllowed(final long time) {
        return isIntervalElapsed(time) && isCountUnderDailyLimit(time);
    }

    public boolean isCountUnderDailyLimit(final long time) {
        // Example: maxCount 3, last hit yesterday with a stored count of 5; the count is treated
        // as 0, so today is under the limit.
        int count = TimeUtil.isSameDay(time, getLastTime()) ? getCount() : 0;
        return count < maxCount;
    }

    public boolean isIntervalElapsed(final long time) {
        // Strictly greater, so a call exactly intervalMillis after the last hit is refused. With
        // no stored time, lastTime is 0 and the gap check passes.
        return (time - getLastTime()) > intervalMillis;
    }

    public void reset() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(timeKey);
        editor.remove(countKey);
        editor.apply();
    }

    public void recordHit(final long time) {
        long lastTime = getLastTime();
        int count = getCount();

        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(timeKey, time);

        // The previous time is read before it is overwritten, so the first hit of a new day
        // restarts the count at 1 instead of adding to yesterday's.
        if (TimeUtil.isSameDay(time, lastTime)) {
            editor.putInt(countKey, count + 1);
        } else {
            editor.putInt(countKey, 1);
        }
        editor.apply();
    }

    public int getCount() {
        return prefs.getInt(countKey, 0);
    }

    public long getLastTime() {
        return prefs.getLong(timeKey, 0);
    }
}
