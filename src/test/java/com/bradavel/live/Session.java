/*
 * Sets up a returning user. It registers the nickname and sex on the shared server State, then
 * stores the resulting uid and token wherever the app looks for a saved login: LoginManager,
 * LoginPreferences and the IM client's login. It reads TestLoveClubApplication.server, so it must
 * run after the application has started that server.
 */
package com.bradavel.live;

import com.bradavel.keep.bean.UserInfo;
import com.bradavel.live.club.love.TestLoveClubApplication;
import com.bradavel.live.club.love.auth.session.LoginManager;
import com.bradavel.live.club.love.cache.PrefsStore;
import com.bradavel.live.club.love.msg.config.preference.LoginPreferences;
import com.netease.nimlib.ImServer;
import com.netease.nimlib.sdk.auth.LoginInfo;

import org.robolectric.RuntimeEnvironment;

import server.State;

/** A user who signed in on an earlier run: the stand-in knows the account and the app kept its login. */
public final class Session {

    private Session() {
    }

    public static State.User signedIn(String nickname, int sex) {
        State.User user = TestLoveClubApplication.server.state.register(nickname, sex);
        UserInfo info = new UserInfo();
        info.setUid(user.uid);
        info.setToken(user.token);
        info.setNickname(nickname);
        info.setSex(sex);
        LoginManager.getInstance().saveLogin(info);
        LoginPreferences.saveAccount(String.valueOf(user.uid));
        LoginPreferences.saveToken(user.token);
        // The IM account is the uid as a string, the same value saved to LoginPreferences above.
        ImServer.get().login(new LoginInfo(String.valueOf(user.uid), user.token));
        // and accepted the terms the launcher asked for then (StartActivity)
        PrefsStore.open(RuntimeEnvironment.getApplication(), "version_sp").put("terms_accepted", true);
        return user;
    }
}
