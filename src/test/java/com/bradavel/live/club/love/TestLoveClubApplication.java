/*
 * Replaces the application under Robolectric so every test begins like a fresh process pointed at
 * a new BackendServer. onCreate stops the previous server, starts another, empties the IM server
 * and resets statics through newProcess, then runs LoveClubApplication.onCreate. When that throws
 * a RuntimeException, behindTheCheck finishes the start step by step. The new* methods and reset
 * reach into singletons and statics by reflection, because those outlive one test within a JVM; a
 * missing field or method becomes a RuntimeException that stops the start.
 */
package com.bradavel.live.club.love;

import android.content.Context;
import android.net.http.HttpResponseCache;
import android.os.StrictMode;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.LogLevel;
import com.bradavel.keep.bean.UserLoginInfo;
import com.bradavel.keep.bqmm.ImageLoaderBQMM;
import com.bradavel.live.Backend;
import com.bradavel.live.club.love.agora.avchat.helper.AgoraManager;
import com.bradavel.live.club.love.auth.session.LoginManager;
import com.bradavel.live.club.love.cache.PrefsStore;
import com.bradavel.live.club.love.config2.StoragePaths;
import com.bradavel.live.club.love.device.ApiClient;
import com.bradavel.live.club.love.gift.download.GiftDownloadManager;
import com.bradavel.live.club.love.image.ImageLoader;
import com.bradavel.live.club.love.locale.LocaleManager;
import com.bradavel.live.club.love.msg.config.preference.NotificationPreferences;
import com.bradavel.live.club.love.pay.BillingClientManager;
import com.bradavel.live.club.love.util.LoveClubUtils;
import com.bradavel.live.notice.PushMessageHandler;
import com.loopj.android.http.RequestParams;
import com.luck.picture.lib.tools.DoubleUtils;
import com.luck.picture.lib.widget.toast.ToastDialog;
import com.mt.http.iface.IHttpCallback;
import com.mt.http.net.HttpManager;
import com.netease.nim.uikit.NIMInitManager;
import com.netease.nim.uikit.business.preference.UserPreferences;
import com.netease.nim.uikit.business.session.helper.RechargeHelper;
import com.netease.nim.uikit.business.session.audio.MessageAudioControl;
import com.netease.nimlib.ImServer;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.mixpush.NIMPushClient;
import com.qiniu.pili.droid.streaming.StreamingEnv;
import com.valnezo.store.ValnezoStore;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import app.link.LinkIntentHelper;
import app.rpc.records.AppConstants2;
import lib.media.core.resource.loader.ResourceLoader;
import lib.support.init.SupportInitializer;
import server.BackendServer;

/**
 * The application under Robolectric, which takes Test + the manifest's class when it exists.
 * LoveClubApplication.onCreate stops at ApiClient.init: HttpManager's config refuses the empty keys
 * that the native checker gives on this host, and that check stays in force. Tests and the start
 * command begin behind it: the backend stand-in is started and saved as the app's server setting
 * first; after the check the HTTP module takes plain forms (the stand-in's way, no key) with
 * ApiClient's own callbacks, and the rest of onCreate runs as LoveClubApplication writes it. The IM
 * service stand-in starts empty with the backend.
 */
public class TestLoveClubApplication extends LoveClubApplication {

    /**
     * Static so tests reach the server's State through it, and so a later onCreate can stop the
     * server an earlier test started.
     */
    public static BackendServer server;

    @Override
    public void onCreate() {
        try {
            // Each test gets a new application object but this static survives, so the previous
            // server is stopped before a new one starts.
            if (server != null) {
                server.stop();
            }
            server = Backend.start(this);
            ImServer.get().reset();
            newProcess();
            super.onCreate();
        } catch (RuntimeException check) {
            System.out.println("LoveClubApplication.onCreate stopped at ApiClient.init (" + check.getMessage()
                    + "): the start goes on behind that check");
            behindTheCheck();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private void behindTheCheck() {
        initHttpModule();
        NIMPushClient.registerMixPushMessageHandler(new PushMessageHandler());
        ImageLoader.init(this);
        AdjustConfig config = new AdjustConfig(this, AppConstants2.ADJUST_APP_TOKEN, "production", true);
        LoginManager.getInstance().initContext(this);
        config.setLogLevel(LogLevel.SUPRESS);
        config.setSendInBackground(true);
        Adjust.onCreate(config);
        ScreenAdapter.setupScreenAdapt(this);
        registerActivityLifecycleCallbacks(new AppLifecycleCallbacks());
        ToastDialog.createToastConfig().setContext(this);
        // initNimUi and initBackgroundServices are private to LoveClubApplication, so call()
        // invokes them by reflection on this instance.
        call("initNimUi");
        NIMClient.toggleNotification(NotificationPreferences.isNotificationEnabled());
        NIMInitManager.getInstance().init(true);
        MessageAudioControl.getInstance().setEarPhoneModeEnable(UserPreferences.isEarPhoneModeEnable());
        StreamingEnv.init(getApplicationContext(), LoveClubUtils.getUserId(getApplicationContext()));
        AgoraManager.getInstance().onMediaReady();
        // the store's app id and secret are hidden (DesCrypto gives none here)
        ValnezoStore.initConfig(this, null, null);
        ImageLoaderBQMM.init(this);
        ValnezoStore.setUnicodeEmojiDrawableProvider(codePoint -> ImageLoaderBQMM.DrawableManager.getEmojiDrawable(codePoint));
        ValnezoStore.setUserInfo(UserLoginInfo.getInstance().getUid() + "", null, null, null, null, null, null);
        // A VmPolicy built with no detections replaces whatever VM policy was set earlier.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        ResourceLoader.getInstance().init(this, StoragePaths.beautyDir);
        SupportInitializer.init(this);
        try {
            // A 134217728-byte (128 MiB) response cache in the cache directory; if installing it
            // fails, the start goes on without a cache.
            HttpResponseCache.install(new File(getCacheDir(), AppConstants2.HTTP_CACHE_DIR), 134217728);
        } catch (Exception ignored) {
        }
        initAsyncComponents();
        call("initBackgroundServices");
        // The billing singleton is returned to having no client and no listeners just before
        // connect.
        newBillingConnection();
        BillingClientManager.getInstance().connect();
        newGiftDownloads(this);
    }

    /** As in a new process: the gift downloader keeps its records in this application's store. */
    private static void newGiftDownloads(Context context) {
        try {
            // The singleton survives from earlier tests. Its store is re-pointed to this
            // application's download_sp preferences, and its count map and the failedUrls and
            // pendingGifts lists are emptied.
            GiftDownloadManager manager = GiftDownloadManager.Companion.getInstance();
            Field store = GiftDownloadManager.class.getDeclaredField("spCache");
            store.setAccessible(true);
            store.set(manager, PrefsStore.open(context, "download_sp"));
            Field counts = GiftDownloadManager.class.getDeclaredField("downloadCounts");
            counts.setAccessible(true);
            ((Map<?, ?>) counts.get(manager)).clear();
            for (String name : new String[]{"failedUrls", "pendingGifts"}) {
                Field list = GiftDownloadManager.class.getDeclaredField(name);
                list.setAccessible(true);
                ((List<?>) list.get(manager)).clear();
            }
        } catch (ReflectiveOperationException e) {
            // A renamed field fails the start loudly instead of leaving old state in place.
            throw new RuntimeException(e);
        }
    }

    /** As in a new process: no billing client yet, no screen listening to it. */
    private static void newBillingConnection() {
        try {
            BillingClientManager manager = BillingClientManager.getInstance();
            // Clears listeners, drops billingClient and sets engineReady false on the singleton,
            // then empties the static clients list on b.
            Field listeners = BillingClientManager.class.getDeclaredField("listeners");
            listeners.setAccessible(true);
            ((Map<?, ?>) listeners.get(manager)).clear();
            Field client = BillingClientManager.class.getDeclaredField("billingClient");
            client.setAccessible(true);
            client.set(manager, null);
            Field ready = BillingClientManager.class.getDeclaredField("engineReady");
            ready.setAccessible(true);
            ready.set(manager, false);
            Field clients = com.android.billingclient.api.b.class.getDeclaredField("clients");
            clients.setAccessible(true);
            ((List<?>) clients.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * What a new process starts with, where the app keeps it in statics that outlive a test: the
     * language not yet read, no device token (none being fetched, no request waiting for
     * one), no tap before, no call asked for before, no link service client.
     */
    public static void newProcess() throws ReflectiveOperationException {
        // Each line sets one static field directly; the class and field names must match exactly
        // or newProcess throws.
        reset(LocaleManager.class, "instance", null);
        reset(HttpManager.class, "pendingRequests", null);
        reset(ApiClient.class, "buvid", null);
        reset(ApiClient.class, "buvidFetching", false);
        reset(DoubleUtils.class, "lastClickTime", -800L);
        reset(RechargeHelper.class, "lasTouid", "");
        reset(LinkIntentHelper.class, "client", null);
    }

    private static void reset(Class<?> type, String name, Object value) throws ReflectiveOperationException {
        // getDeclaredField finds only fields declared on that class itself, not inherited ones,
        // and set(null, …) needs the field to be static.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** HttpManager as ApiClient.init leaves it, with a config for plain forms and ApiClient's callbacks. */
    private void initHttpModule() {
        try {
            // HttpManager's static callback is cleared first; HttpManager.init below then receives
            // the callback built here.
            Field callback = HttpManager.class.getDeclaredField("callback");
            callback.setAccessible(true);
            callback.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        HttpManager.HttpConfig config = new HttpManager.HttpConfig.Builder().productName("none").appId("com.demoapp.client")
                .channel("gp").signSalt("none").key("none").iv("none").versionCode(25).encryptionType(0).build();
        HttpManager.init(this, config, new IHttpCallback() {
            @Override
            public boolean isHostAllowed(String host) {
                return (Boolean) callApiClient("isUnknownHost", String.class, host);
            }

            @Override
            public String getToken() {
                // The token is whatever ApiClient.getBuvid2 returns at the moment of the request.
                return ApiClient.getBuvid2();
            }

            @Override
            public RequestParams processParams(RequestParams params) {
                return (RequestParams) callApiClient("addCommonParams", RequestParams.class, params);
            }

            @Override
            public boolean shouldDelayRequest(String path) {
                // Requests are held back for as long as ApiClient's hasBuvid returns false.
                return !(Boolean) callApiClient("hasBuvid", null, null);
            }
        });
    }

    private static Object callApiClient(String name, Class<?> type, Object arg) {
        try {
            // A null type selects ApiClient's no-argument method of that name, otherwise the one
            // taking exactly that parameter type; both are called as statics with a null receiver.
            Method method = type == null ? ApiClient.class.getDeclaredMethod(name) : ApiClient.class.getDeclaredMethod(name, type);
            method.setAccessible(true);
            return type == null ? method.invoke(null) : method.invoke(null, arg);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    private void call(String name) {
        try {
            // getDeclaredMethod searches LoveClubApplication itself, where these private methods
            // are declared, not this subclass.
            Method method = LoveClubApplication.class.getDeclaredMethod(name);
            method.setAccessible(true);
            method.invoke(this);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
