package com.bradavel.live.club.love;

import android.app.Activity;
import android.content.Intent;

import com.bradavel.keep.bean.UserLoginInfo;
import com.bradavel.live.club.love.msg.activity.IMStrangerListActivity;
import com.bradavel.live.club.love.msg.activity.IMStrangerCardActivity;

public class StrangerChatLauncher {
    public static void startStrangerActivity(Activity activity, int requestCode) {
        // Only users with sex 1 can get the card UI, and only when the config value strangerUiType
        // is not "1". Every other case opens IMStrangerListActivity.
        activity.startActivityForResult((UserLoginInfo.getInstance().getSex() == 1 ? "1".equalsIgnoreCase(ClubConfigManager.getInstance().getConfig().getStrangerUiType()) ? new Intent(activity, IMStrangerListActivity.class) : new Intent(activity, IMStrangerCardActivity.class) : new Intent(activity, IMStrangerListActivity.class)), requestCode);
    }
}
