package com.bradavel.live.club.love.session.manager;

import com.bradavel.keep.bean.UserLoginInfo;
import com.bradavel.keep.bean.cache.MsgUserCache;

/**
 * The signed-in account's session state. reload() runs after the account changes
 * (ClubConfigManager.resetSession).
 */
public class SessionManager {

    private static final SessionManager instance = new SessionManager();

    public static SessionManager getInstance() {
        return instance;
    }

    /**
     * Drops the message cache (friends, pinned chats, remarks) of the previous account; the new
     * one is filled from the server.
     */
    public void reload() {
        UserLoginInfo.getInstance().setMsgCache(new MsgUserCache());
    }
}
