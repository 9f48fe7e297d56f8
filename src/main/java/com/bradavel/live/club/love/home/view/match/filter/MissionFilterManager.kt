/*
 * Holds match filter state for the whole process in one lazily created singleton. The LiveData,
 * needsRefresh and filterOption live only in memory. firstFilter, missionSwitch and
 * ignoreStartTimes read their stored values from ClubConfigManager fileSettings when the instance
 * is created. Their setters update the field and also write the settings key.
 */
package com.bradavel.live.club.love.home.view.match.filter

import androidx.lifecycle.MutableLiveData
import com.bradavel.keep.bean.http.MatchFilterOption
import com.bradavel.live.club.love.ClubConfigManager

/**
 * The private constructor means instances come only from the companion's lazy instance.
 */
class MissionFilterManager private constructor() {
    val filterLiveData by lazy { MutableLiveData<Boolean>() }
    /**
     * Not persisted, so it starts false in every new process.
     */
    var needsRefresh: Boolean = false

    /**
     * Null until a caller sets it; it is not saved across restarts.
     */
    var filterOption: MatchFilterOption? = null

    /**
     * 用户是否是第一次过滤
     */
    var firstFilter: Boolean = ClubConfigManager.getInstance().fileSettings.getBoolean("mission_filter_first", true)
        set(value) {
            field = value
            ClubConfigManager.getInstance().fileSettings.putBoolean("mission_filter_first", value)
        }

    /**
     * 用户是否开启了过滤
     */
    var missionSwitch: Boolean = ClubConfigManager.getInstance().fileSettings.getBoolean("mission_switch", true)
        set(value) {
            field = value
            ClubConfigManager.getInstance().fileSettings.putBoolean("mission_switch", value)
        }

    /**
     * 跳过视频的起始时间，保存时写入当前时间
     */
    var ignoreStartTimes: Long = ClubConfigManager.getInstance().fileSettings.getLong("ignore_start_times", System.currentTimeMillis())
        set(value) {
            field = value
            ClubConfigManager.getInstance().fileSettings.putLong("ignore_start_times", System.currentTimeMillis())
        }


    companion object {
        @JvmStatic
        val instance by lazy { MissionFilterManager() }
    }
}
