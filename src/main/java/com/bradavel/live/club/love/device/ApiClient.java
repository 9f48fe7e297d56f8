/*
 * Configures the shared HttpManager and feeds it keys, a device identifier and common request
 * parameters. init must run first: it stores the context that every other method uses, loads
 * ApiUrls, builds the HttpConfig from three keys and registers a callback. Through that callback,
 * HttpManager gets its token from getBuvid2, checks hosts with isUnknownHost, adds params with
 * addCommonParams, and sees shouldDelayRequest return true while no buvid is known. fetchBuvid
 * asks the server for a buvid, saves it to prefs and to the static field, then flushes
 * HttpManager's pending requests with true or false.
 */
package com.bradavel.live.club.love.device;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.bradavel.jni.Checker;
import com.bradavel.keep.net.bean.GetBuvidResponse;
import com.bradavel.live.club.love.auth.session.LoginManager;
import com.bradavel.live.club.love.auth.session.SessionConfig;
import com.bradavel.live.club.love.common.utils.DeviceInfoUtil;
import com.bradavel.live.club.love.common.utils.LoveClubLogger;
import com.bradavel.live.club.love.config2.ParamKeys;
import com.bradavel.live.club.love.http.api.ApiUrls;
import com.bradavel.live.club.love.util.DesCrypto;
import com.bradavel.live.club.love.util.LoveClubUtils;
import com.bradavel.live.club.love.cache.PrefsStore;
import com.bradavel.live.club.love.locale.LocaleManager;
import com.mt.http.iface.IHttpCallback;
import com.mt.http.iface.LoadingDialog;
import com.mt.http.net.HttpManager;
import com.mt.http.net.JsonResponseHandler;

import app.net.response.BaseResponse;

import java.util.HashMap;

public class ApiClient {

    /**
     * Cached by getSecurityKey; an empty value means it has not been fetched yet.
     */
    private static String securityKey = "";
    /**
     * In-memory copy, filled by hasBuvid from prefs or by a successful fetch; empty means unknown.
     */
    private static String buvid = "";
    /**
     * Set in init. Prefs access and device lookups use it, so calling them before init passes
     * null.
     */
    private static Context appContext;
    static String signKey;
    static String secretKey;
    static DeviceInfo deviceInfo = new DeviceInfo();

    /**
     * The stable values are re-read only while the android id is empty, so once it is set they are
     * kept. GAID is re-read on every call.
     */
    static synchronized void fillDeviceInfo() {
        if (TextUtils.isEmpty(deviceInfo.getAndroidId())) {
            deviceInfo.setOsVersion(Build.VERSION.RELEASE);
            deviceInfo.setOsSdk(Build.VERSION.SDK_INT);
            deviceInfo.setPixelHeight(DeviceInfoUtil.getScreenHeight(appContext));
            deviceInfo.setPixelWidth(DeviceInfoUtil.getScreenWidth(appContext));
            deviceInfo.setAndroidId(DeviceInfoUtil.getAndroidId(appContext));
            deviceInfo.setTimezone(DeviceInfoUtil.getTimeZoneName());
        }
        deviceInfo.setGaid(DeviceInfoUtil.getAdvertisingId(appContext));
    }

    private static boolean hasBuvid() {
        // Checks the in-memory value first, then reads prefs through getBuvid2 and stores the
        // result in the field. getBuvid2 starts a fetch if prefs are empty too.
        return !TextUtils.isEmpty(buvid) || !TextUtils.isEmpty(buvid = getBuvid2());
    }

    /**
     * Posts the installed-app info string along with the auth headers. The reply is parsed as
     * GetBuvidResponse and then ignored.
     */
    public static void reportPackage() {
        String pkgStr = LoveClubUtils.getInstalledAppsInfo();
        HashMap<String, String> params = LoveClubUtils.buildAuthHeaders();
        params.put("pkg_str", pkgStr);
        HttpManager.post(ApiUrls.getUrl(ApiUrls.REPORT_PACKAGE), new RequestParams(params), new JsonResponseHandler(GetBuvidResponse.class) {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
            }
        });
    }

    // 不属于以下服务地址时返回true
    private static boolean isUnknownHost(String host) {
        // && binds tighter than ||, so this is true for a null host or a host unequal to all five
        // addresses. init returns this result as isHostAllowed.
        return host == null || !host.equals(ApiUrls.getUrl(ApiUrls.BUVID)) && !host.equals(ApiUrls.UPLOAD)
                && !host.equals(ApiUrls.STAT) && !host.equals(ApiUrls.PUSH)
                && !host.equals(ApiUrls.getUrl(ApiUrls.PAY));
    }

    public static String getBuvid2() {
        String buvidFileName = "buvid_file";
        String buvidKey = "buvid_content";

        // The local buvid shadows the static field, so this method does not update
        // ApiClient.buvid.
        PrefsStore prefs = PrefsStore.open(appContext, buvidFileName);
        String buvid = (String) prefs.get(buvidKey, "");
        if (TextUtils.isEmpty(buvid)) {
            // Starts a fetch but does not wait for it, so an empty value is returned now and the
            // fetched one shows up on a later call.
            fetchBuvid();
        }
        return buvid;
    }

    public static synchronized String getSignKey() {
        if (signKey == null) {
            // Decrypted on the first call and cached; synchronized so that decryption runs at most
            // once.
            signKey = DesCrypto.decrypt("3F6F1E232124927BFA42A1DCC2B0F53A47940A8E5C6A21FD");
        }

        return signKey;
    }

    public static String getSecretKey() {
        if (secretKey == null) {
            // Decrypted lazily and cached in secretKey.
            secretKey = DesCrypto.decrypt("FAA3996EFB5D98F013C27B059FCB83FB10554A4D10CDA3A634D0D543DD6EF26EC07285F1CD4836C1");
        }
        return secretKey;
    }

    public static synchronized String getSecurityKey() {
        if (TextUtils.isEmpty(securityKey)) {
            // Fetched from Checker again for as long as the cached value is empty.
            securityKey = Checker.getSecurityKey();
        }

        return securityKey;
    }

    public static void ensureBuvid() {
        // When prefs are empty, hasBuvid has already started a fetch, so this second call returns
        // at once because buvidFetching is set.
        if (!hasBuvid()) {
            fetchBuvid();
        }
    }

    public static void sendRequest(LoadingDialog loadingDlg, String url, RequestParams params, AsyncHttpResponseHandler handler) {
        HttpManager.execute(loadingDlg, url, params, handler, true);
    }

    public static void sendRequestWithoutInterceptor(String url, RequestParams params, AsyncHttpResponseHandler handler) {
        HttpManager.execute(null, url, params, handler, true);
    }

    /**
     * Lets only one buvid request run at a time. It is set under the class lock and cleared in the
     * response callbacks.
     */
    private static boolean buvidFetching;

    private static synchronized void fetchBuvid() {
        if (buvidFetching) {
            return;
        }

        buvidFetching = true;

        String url = ApiUrls.getUrl(ApiUrls.BUVID);
        RequestParams params = new RequestParams();
        params.put(ParamKeys.CHANNEL, LoginManager.getInstance().getChannel());

        HttpManager.post(url, params, new JsonResponseHandler(GetBuvidResponse.class) {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                buvidFetching = false;

                GetBuvidResponse rsp = (GetBuvidResponse) baseResponse;
                // Success requires a result of 1 and non-null data. The buvid is written to prefs
                // before the in-memory field, and then pending requests are flushed with true.
                if (baseResponse.getResult() == 1 && rsp.getData() != null) {
                    LoveClubLogger.getInstance().debug("data: " + rsp.getData());
                    LoveClubLogger.getInstance().debug("buvid: " + rsp.getData().getBuvid());

                    String buvidFileName = "buvid_file";
                    String buvidKey = "buvid_content";
                    PrefsStore prefs = PrefsStore.open(appContext, buvidFileName);
                    prefs.put(buvidKey, rsp.getData().getBuvid());
                    ApiClient.buvid = rsp.getData().getBuvid();
                    HttpManager.flushPending(true);
                } else {
                    // Any other result flushes pending requests with false and leaves buvid empty,
                    // so the next hasBuvid check fetches again.
                    HttpManager.flushPending(false);
                }
            }

            @Override
            public void onFailure(Throwable error) {
                buvidFetching = false;
                HttpManager.flushPending(false);
            }
        });
    }

    private static RequestParams addCommonParams(RequestParams params) {
        if (params == null) {
            // Lets callers pass null and still get the common params.
            params = new RequestParams(new HashMap<String, String>());
        }

        // Runs before each request, which re-reads GAID every time.
        fillDeviceInfo();
        if (ApiClient.deviceInfo != null) {
            params.put("tzone", ApiClient.deviceInfo.getTimezone());

            params.put("gaid", ApiClient.deviceInfo.getGaid());
            params.put("os_ver", ApiClient.deviceInfo.getOsVersion());
            // Ints are turned into strings by concatenating them with an empty string.
            params.put("os_sdk", "" + ApiClient.deviceInfo.getOsSdk());
            params.put("android_id", ApiClient.deviceInfo.getAndroidId());
            params.put("pixel_w", "" + ApiClient.deviceInfo.getPixelWidth());
            params.put("pixel_h", "" + ApiClient.deviceInfo.getPixelHeight());
        }

        // 一些公共参数.
        params.put(ParamKeys.OS_TYPE, "android");
        params.put(ParamKeys.PRODUCT, "demoapp");
        params.put(ParamKeys.VERSION_CODE, "" + LoginManager.getInstance().getVersionCode());
        params.put(ParamKeys.DEVICE_ID, LoginManager.getInstance().getDeviceId() + "");
        params.put(ParamKeys.DEVICE_MODEL, LoginManager.getInstance().getManufacturer() + " " + LoginManager.getInstance().getBrand() + " " + LoginManager.getInstance().getAndroidId());
        String cy = LocaleManager.getInstance().getCountry();
        String lng = LocaleManager.getInstance().getLanguage();
        // Language defaults to en when empty, while country is sent as is, even if empty.
        lng = TextUtils.isEmpty(lng) ? "en" : lng;
        params.put(ParamKeys.LANGUAGE, lng);
        params.put(ParamKeys.COUNTRY, cy);

        String imei = LoginManager.getInstance().getImei2();
        String macAddress = LoginManager.getInstance().getMacAddress2();

        // The two identifiers are sent only together; if either is empty, both are left out.
        if (!TextUtils.isEmpty(imei) && !TextUtils.isEmpty(macAddress)) {
            params.put("imei", imei);
            params.put("macaddress", macAddress);
        }
        // Sent in addition to the LANGUAGE key, taken from getLanguageCode.
        params.put("lang", LocaleManager.getInstance().getLanguageCode());
        return params;
    }

    public static void init(Context context) {
        appContext = context;

        ApiUrls.load();

        HttpManager.HttpConfig.Builder builder = new HttpManager.HttpConfig.Builder();
        // The key getters are first called here, so their decrypt or fetch happens during init.
        builder.iv(ApiClient.getSecretKey());
        builder.key(ApiClient.getSignKey());
        builder.productName(ApiClient.getSecurityKey());
        builder.appId("com.demoapp.client");
        builder.channel("gp");
        builder.signSalt(SessionConfig.keyLoginPref);
        builder.versionCode(25);
        // Encryption type is 1 when ApiUrls.ENV_TYPE is 0, and 0 for any other value.
        builder.encryptionType(ApiUrls.ENV_TYPE == 0 ? 1 : 0);
        HttpManager.HttpConfig config = builder.build();

        IHttpCallback callback = new IHttpCallback() {
            @Override
            public boolean isHostAllowed(String host) {
                return isUnknownHost(host);
            }

            @Override
            public String getToken() {
                return ApiClient.getBuvid2();
            }

            @Override
            public com.loopj.android.http.RequestParams processParams(com.loopj.android.http.RequestParams params) {
                return addCommonParams(params);
            }

            @Override
            public boolean shouldDelayRequest(String path) {
                // Each check may start a fetch through hasBuvid.
                return !hasBuvid();
            }
        };
        HttpManager.init(appContext, config, callback);
    }

}
