package com.bradavel.live.club.love.auth.session;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.bradavel.keep.bean.UserInfo;
import com.bradavel.keep.bean.UserLoginInfo;
import com.bradavel.keep.bean.http.pay.PayProportionResponse;
import com.bradavel.live.club.love.ActivityStack;
import com.bradavel.live.club.love.ClubConfigManager;
import com.bradavel.live.club.love.cache.PrefsStore;
import com.bradavel.live.club.love.common.utils.DeviceInfoUtil;
import com.bradavel.live.club.love.util.LoveClubUtils;
import com.bradavel.live.ui.activitys.login.LoginActivity;

import app.rpc.records.AppConstants2;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * The signed-in account: saved in the "login_pref" store under UserLoginInfo's key names, restored
 * into UserLoginInfo when the app starts, dropped on logout.
 */
public class LoginManager {

    private static final LoginManager instance = new LoginManager();

    private Context context;
    private LoginView loginView;

    public static LoginManager getInstance() {
        return instance;
    }

    /**
     * Restores the saved login, if any, into UserLoginInfo.
     */
    public void initContext(Context context) {
        this.context = context.getApplicationContext();
        PrefsStore prefs = prefs();
        int uid = (Integer) prefs.get(UserLoginInfo.UID, 0);
        String token = (String) prefs.get(UserLoginInfo.TOKEN, "");
        if (uid == 0 || TextUtils.isEmpty(token)) {
            return;
        }
        UserLoginInfo info = UserLoginInfo.getInstance();
        info.setUid(uid);
        info.setToken(token);
        info.setOpenid((String) prefs.get(UserLoginInfo.OPENID, ""));
        info.setNickname((String) prefs.get(UserLoginInfo.NICKNAME, ""));
        info.setSex((Integer) prefs.get(UserLoginInfo.SEX, 0));
        info.setAppface((String) prefs.get(UserLoginInfo.APPFACE, ""));
        info.setImei((String) prefs.get(UserLoginInfo.IMIE, ""));
        info.setMacAddress((String) prefs.get(UserLoginInfo.MacAddress, ""));
        info.setLogin(true);
    }

    /**
     * Takes the account the server signed in, saves it and starts its session.
     */
    public void saveLogin(UserInfo data) {
        UserLoginInfo info = UserLoginInfo.getInstance();
        info.setUid(data.getUid());
        info.setToken(data.getToken());
        info.setNickname(data.getNickname());
        info.setSex(data.getSex());
        info.setAppface(data.getAppface());
        info.setNumid(data.getNumid());
        info.setLogin(true);
        save();
        info.onLoginAccount();
        ClubConfigManager.getInstance().resetSession();
    }

    public void updateProfile(int sex, String nickname) {
        UserLoginInfo.getInstance().setSex(sex);
        UserLoginInfo.getInstance().setNickname(nickname);
        save();
    }

    public void savePayBean(PayProportionResponse.PayBean data) {
        ClubConfigManager.getInstance().saveAppConfig(data);
    }

    public void save() {
        UserLoginInfo info = UserLoginInfo.getInstance();
        PrefsStore prefs = prefs();
        prefs.put(UserLoginInfo.UID, info.getUid());
        prefs.put(UserLoginInfo.TOKEN, nonNull(info.getToken()));
        prefs.put(UserLoginInfo.OPENID, nonNull(info.getOpenid()));
        prefs.put(UserLoginInfo.NICKNAME, nonNull(info.getNickname()));
        prefs.put(UserLoginInfo.SEX, info.getSex());
        prefs.put(UserLoginInfo.APPFACE, nonNull(info.getAppface()));
        prefs.put(UserLoginInfo.IMIE, nonNull(info.getImei()));
        prefs.put(UserLoginInfo.MacAddress, nonNull(info.getMacAddress()));
    }

    /**
     * Drops the saved login and opens the login screen on its own.
     */
    public void forceLogout() {
        prefs().clear();
        UserLoginInfo.getInstance().clearData();
        ActivityStack.finishAll();
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    public void logout() {
        forceLogout();
    }

    /**
     * The signed-in user's uid and token as a form body, for the web pages that need them.
     */
    public String buildAuthParams() {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : LoveClubUtils.buildAuthHeaders().entrySet()) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return builder.toString();
    }

    public void setLoginView(LoginView loginView) {
        this.loginView = loginView;
    }

    public String getChannel() {
        return AppConstants2.CHANNEL_NAME;
    }

    public int getVersionCode() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public boolean isDebugDevice() {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public String getDeviceId() {
        return DeviceInfoUtil.getAndroidId(context);
    }

    public String getAndroidId() {
        return DeviceInfoUtil.getAndroidId(context);
    }

    public String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public String getBrand() {
        return Build.BRAND;
    }

    public String getImei2() {
        return UserLoginInfo.getInstance().getImei();
    }

    public String getMacAddress2() {
        return UserLoginInfo.getInstance().getMacAddress();
    }

    private PrefsStore prefs() {
        return PrefsStore.open(context, SessionConfig.keyLoginPref);
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }

    /**
     * A sign-in screen, told by LoginManager where the sign-in got to.
     */
    public interface LoginView {
        void showProgress();

        void hideProgress();

        void onLoginDone();

        void openNextPage(Intent intent, boolean isFinish);

        WeakReference<Context> getContext();
    }
}
