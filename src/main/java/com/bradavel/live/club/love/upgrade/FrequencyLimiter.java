/*
 * Throttles an action with a minimum gap since the last hit and a lifetime hit cap, both kept in
 * SharedPreferences. Unlike the daily variant, the count never rolls over by day; only reset
 * clears it. Callers check isAllowed before recordHit, which stores the new time and increments
 * the count in one edit.
 */
package com.bradavel.live.club.love.upgrade;

import android.content.SharedPreferences;

/**
 * 频率控制器
 */

public class FrequencyLimiter {

    final SharedPreferences prefs;
    final String timeKey;
    final String countKey;
    final long intervalMillis;
    final int maxCount;

    public FrequencyLimiter(SharedPreferences prefs, String timeKey, long intervalMillis, String countKey, int maxCount) {
        this(prefs, timeKey, intervalMillis, countKey, maxCount, false);
    }

    public FrequencyLimiter(SharedPreferences prefs, String timeKey, long intervalMillis, String countKey, int maxCount, boolean needInit) {
        if (prefs == null || timeKey == null) {
            throw new NullPointerException();
        }

        this.prefs = prefs;
        this.timeKey = timeKey;
        this.intervalMillis = intervalMillis;
        this.countKey = countKey;
        this.maxCount = maxCount;

        // When needInit is set and no time is stored, now is written so the interval starts
        // counting from construction instead of from 0.
        if (needInit) {
            boolean isExist = prefs.contains(timeKey);
            if (!isExist) {
                SharedPreferences.Editor editor = this.prefs.edit();
                editor.putLong(this.timeKey, System.currentTimeMillis());
                editor.apply();
            }
        }
    }

    public static int readCount(SharedPreferences prefs, String countKey) {
        return prefs.getInt(countKey, 0);
    }

    public boolean isAllowed(final long time) {
        return isIntervalElapsed(time) && isCountUnderLimit(time);
    }

    public boolean isCountUnderLimit(final long time) {
        // The time argument is not used; the stored count is compared against maxCount with no day
        // boundary.
        return getCount() < maxCount;
    }

    public boolean isIntervalElapsed(final long time) {
        // A missing time reads as 0, so the gap check passes on first use; a gap exactly equal to
        // intervalMillis is refused.
        return (time - getLastTime()) > intervalMillis;
    }

    public void reset() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(timeKey);
        editor.remove(countKey);
        editor.apply();
    }

    public void recordHit(final long time) {
        int count = getCount();

        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(timeKey, time);
        editor.putInt(countKey, count + 1);
        editor.apply();
    }

    public int getCount() {
        return prefs.getInt(countKey, 0);
    }

    public long getLastTime() {
        return prefs.getLong(timeKey, 0);
    }
}
