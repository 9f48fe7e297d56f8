/*
 * Throttles runnables per string key on a Handler. It also clears one session's unread count while
 * keeping the system unread total and the reminder count in step. Last-call times live in one
 * static map that all callers share.
 */
package com.bradavel.live.club.love.msg;

import android.os.Handler;
import android.util.ArrayMap;

import com.bradavel.live.club.love.msg.reminder.ReminderManager;
import com.netease.nim.uikit.business.session.helper.SystemMessageUnreadManager;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

/*
* 通用高频点击控制
* */
public class ThrottledActions {

    /**
     * Key to epoch millis of the most recent postThrottled call for that key.
     */
    static ArrayMap<String, Long> lastRunTimes = new ArrayMap<>();

    /**
     * A call more than minTime after the key's last call (or the first call ever) runs at once.
     * Otherwise any pending post of the same Runnable instance is cancelled and it is reposted
     * minTime later. Example with minTime 500: calls at 0, 200 and 300 run at 0 and once more at
     * 800. Cancellation matches by Runnable identity.
     */
    public static void postThrottled(Handler mainHandler, Runnable runnable, String key, int minTime) {
		if(mainHandler == null) {
			return;
		}
        boolean isTimeOut = false;
        Long lastRunTime = lastRunTimes.get(key);
        isTimeOut = TimeUtil.checkIsTimeOut(lastRunTime == null ? 0 : lastRunTime, minTime);

        if (isTimeOut) minTime = 0;
        mainHandler.removeCallbacks(runnable);
        // Recorded on every call, so a steady burst keeps pushing the delayed run back.
        lastRunTimes.put(key, System.currentTimeMillis());
        if (minTime <= 0) {
            runnable.run();
        } else {
            mainHandler.postDelayed(runnable, minTime);
        }
    }

    //清除会话消息未读数
    public static void clearSessionUnread(String sessionId, SessionTypeEnum sessionType, int unreadCount) {
        // The new total is the system count minus this session's count. Example: 7 − 3 = 4.
        unreadCount = SystemMessageUnreadManager.getInstance().getSysMsgUnreadCount() - unreadCount;
        SystemMessageUnreadManager.getInstance().setSysMsgUnreadCount(unreadCount);
        // The SDK clears the unread count of this session only.
        NIMClient.getService(MsgService.class).clearUnreadCount(sessionId, sessionType);

		//同步提醒中的系统未读数
        ReminderManager.getInstance().setSystemUnread(unreadCount);
    }
}
