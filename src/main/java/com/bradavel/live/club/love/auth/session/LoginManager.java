package com.bradavel.live.club.love.auth.session;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.bradavel.keep.bean.UserInfo;
import com.bradavel.keep.bean.UserLoginInfo;
import com.bradavel.keep.bean.http.login.LoginResponse;
import com.bradavel.keep.bean.http.pay.PayProportionResponse;
import com.bradavel.live.R;
import com.bradavel.live.bradavel.PlatformFactory.PlatFormType;
import com.bradavel.live.club.love.ActivityStack;
import com.bradavel.live.club.love.ClubConfigManager;
import com.bradavel.live.club.love.cache.PrefsStore;
import com.bradavel.live.club.love.common.utils.DeviceInfoUtil;
import com.bradavel.live.club.love.config2.ParamKeys;
import com.bradavel.live.club.love.device.ApiClient;
import com.bradavel.live.club.love.http.api.ApiUrls;
import com.bradavel.live.club.love.msg.config.preference.LoginPreferences;
import com.bradavel.live.club.love.navigation.Navigator;
import com.bradavel.live.club.love.util.LoveClubUtils;
import com.bradavel.live.ui.activitys.login.LoginActivity;
import com.bradavel.live.ui.activitys.login.PerfectDataActivity;
import com.loopj.android.http.RequestParams;
import com.mt.http.net.JsonResponseHandler;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.net.response.BaseResponse;
import app.rpc.records.AppConstants2;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The signed-in account: saved in the "login_pref" store under UserLoginInfo's key names, restored
 * into UserLoginInfo when the app starts, dropped on logout.
 */
public class LoginManager {

    private static final LoginManager instance = new LoginManager();

    private Context context;
    private LoginView loginView;
    private PlatFormType platform;
    private IWXAPI wxApi;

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
        info.setNumid((Integer) prefs.get(UserLoginInfo.NUMID, 0));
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

    /**
     * Fetches the app's config for the signed-in account and hands it to savePayBean, as the end of
     * the sign-up does (PerfectDataActivity); a start with a saved login and a sign-in that goes home call it.
     */
    public void fetchPayBean() {
        ApiClient.sendRequestWithoutInterceptor(ApiUrls.buildUrl(ApiUrls.PAY_PROPORTION_PATH), new RequestParams(LoveClubUtils.buildAuthHeaders()),
                new JsonResponseHandler(PayProportionResponse.class) {
                    @Override
                    public void onSuccess(BaseResponse result) {
                        PayProportionResponse response = (PayProportionResponse) result;
                        if (result.getResult() == 1 && response.getData() != null) {
                            savePayBean(response.getData());
                        }
                    }
                });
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
        prefs.put(UserLoginInfo.NUMID, info.getNumid());
    }

    /**
     * Drops the saved login and opens the login screen on its own.
     */
    public void forceLogout() {
        logout();
        ActivityStack.finishAll();
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * Drops the saved login and signs out of the IM service; the caller opens the login screen.
     */
    public void logout() {
        prefs().clear();
        UserLoginInfo.getInstance().clearData();
        NIMClient.getService(AuthService.class).logout();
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

    /**
     * Sets up the sign-in SDKs the login buttons use: WeChat's API, shared by WeChatLogin and
     * WXEntryActivity.
     */
    public void initSdks(Activity activity) {
        initWeChat(activity);
    }

    public void initWeChat(Context context) {
        wxApi = WXAPIFactory.createWXAPI(context.getApplicationContext(), AppConstants2.WX_APP_ID, true);
    }

    public IWXAPI getWxApi() {
        return wxApi;
    }

    /**
     * The platform the next third-party sign-in goes through.
     */
    public void setPlatform(PlatFormType platform) {
        this.platform = platform;
    }

    /**
     * The code WeChat answered with (WXEntryActivity); null when WeChat gave none.
     */
    public void onAuthCode(String code) {
        if (TextUtils.isEmpty(code)) {
            if (loginView != null) {
                loginView.hideProgress();
            }
            LoveClubUtils.showToastRes(R.string.authorized_fail);
            return;
        }
        loginByThirdParty(code);
    }

    /**
     * Signs in with what the platform's provider handed back (a token, a code or a JSON object);
     * the server finds or creates the account.
     */
    public void loginByThirdParty(String authString) {
        HashMap<String, String> params = new HashMap<>();
        params.put(ParamKeys.TYPE, platform == null ? "" : platform.name().toLowerCase(Locale.US));
        params.put(ParamKeys.KEY_TOKEN, authString);
        login(ApiUrls.LOGIN_THIRD_PARTY, params);
    }

    public void loginByPhone(LoginView view, String phone, String password, String areaCode) {
        setLoginView(view);
        HashMap<String, String> params = new HashMap<>();
        params.put(ParamKeys.PHONE, phone);
        params.put(ParamKeys.PASSWORD, password);
        params.put(ParamKeys.AREA_CODE, areaCode);
        login(ApiUrls.LOGIN_PHONE, params);
    }

    /**
     * Registers a phone with the code sent to it (RegActivity) and signs the new account in.
     */
    public void loginByPhoneCode(LoginView view, String phone, String password, String areaCode, String phoneCode) {
        setLoginView(view);
        HashMap<String, String> params = new HashMap<>();
        params.put(ParamKeys.PHONE, phone);
        params.put(ParamKeys.PASSWORD, password);
        params.put(ParamKeys.AREA_CODE, areaCode);
        params.put(ParamKeys.PHONE_CODE, phoneCode);
        login(ApiUrls.REGISTER_PHONE, params);
    }

    /**
     * Sends a sign-in request; on success saves the login, signs in to the IM service and opens the
     * next page: the profile form for an account without a sex yet (a new one), else the home
     * screen. A refusal shows the server's message.
     */
    private void login(String path, HashMap<String, String> params) {
        if (loginView != null) {
            loginView.showProgress();
        }
        ApiClient.sendRequestWithoutInterceptor(ApiUrls.getUrl(path), new RequestParams(params), new JsonResponseHandler(LoginResponse.class) {
            @Override
            public void onSuccess(BaseResponse response) {
                LoginView view = loginView;
                if (view != null) {
                    view.hideProgress();
                }
                LoginResponse.LoginData data = ((LoginResponse) response).getData();
                if (response.getResult() != 1 || data == null) {
                    LoveClubUtils.showToastText(response.getMsg());
                    return;
                }
                saveLogin(data);
                loginIm(String.valueOf(data.getUid()), data.getNetease_token());
                Context page = view == null ? null : view.getContext().get();
                if (page == null) {
                    return;
                }
                Intent intent;
                if (data.getSex() == 0) {
                    intent = new Intent(page, PerfectDataActivity.class);
                    intent.putExtra(ParamKeys.KEY_SOURCE, 1);
                    intent.putExtra("appface", data.getAppface());
                    intent.putExtra("nickname", data.getNickname());
                } else {
                    fetchPayBean();
                    intent = Navigator.getHomeIntent(page);
                }
                // the sign-in screens below go with it
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                view.openNextPage(intent, true);
                view.onLoginDone();
            }

            @Override
            public void onFailure(Throwable throwable) {
                if (loginView != null) {
                    loginView.hideProgress();
                }
                LoveClubUtils.showToastRes(R.string.fail_to_net);
            }
        });
    }

    /**
     * Signs in to the IM service and keeps the account for the next start.
     */
    private void loginIm(String account, String token) {
        if (TextUtils.isEmpty(token)) {
            return;
        }
        LoginPreferences.saveAccount(account);
        LoginPreferences.saveToken(token);
        NIMClient.getService(AuthService.class).login(new LoginInfo(account, token));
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
