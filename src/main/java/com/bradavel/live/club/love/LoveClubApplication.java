/*
 * Starts the app's SDKs and shared services when the process starts, and offers a few app-wide
 * helpers. A static block sets SmartRefreshLayout defaults before any instance exists. onCreate
 * stores the singleton and initializes MMKV, the app context and the NIM client in every process.
 * Only in the main process does it then set up networking, images, attribution, screen scaling,
 * lifecycle tracking, the IM UI, media, the emoji store and the HTTP cache. After that it hands
 * deferred work to DelayRunner and starts background services. Memory and configuration callbacks
 * are passed on to the cache and locale managers, and a lazily created main-thread Handler serves
 * postToMainThread.
 */
package com.bradavel.live.club.love;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.http.HttpResponseCache;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDex;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.LogLevel;
import com.valnezo.store.ValnezoStore;
import com.valnezo.store.visible.ui.DTStoreUnicodeEmojiDrawableProvider;
import com.facebook.appevents.AppEventsLogger;
import com.ishumei.smantifraud.SmAntiFraud;
import com.luck.picture.lib.widget.toast.ToastDialog;
import com.bradavel.jni.Checker;
import com.bradavel.keep.bean.UserLoginInfo;
import com.bradavel.keep.bqmm.ImageLoaderBQMM;
import com.bradavel.live.R;
import com.bradavel.live.club.love.auth.session.LoginManager;
import com.bradavel.live.club.love.agora.avchat.helper.AgoraManager;
import com.bradavel.live.club.love.mission.MissionTipsObserver;
import com.bradavel.live.club.love.base.ui.view.smartrefresh.AppRefreshFooter;
import com.bradavel.live.club.love.base.ui.view.smartrefresh.AppRefreshHeader;
import com.bradavel.live.club.love.common.utils.LoveClubLogger;
import com.bradavel.live.club.love.config2.StoragePaths;
import com.bradavel.live.club.love.device.ApiClient;
import com.bradavel.live.club.love.http.api.ApiUrls;
import com.bradavel.live.club.love.image.ImageLoader;
import com.bradavel.live.club.love.cache2.MemoryTrimmer;
import com.bradavel.live.club.love.msg.config.preference.LoginPreferences;
import com.bradavel.live.club.love.msg.config.preference.NotificationPreferences;
import com.bradavel.live.club.love.msg.helper.ChatSessionHelper;
import com.bradavel.live.club.love.pay.BillingClientManager;
import com.bradavel.live.club.love.storage.MmkvStore;
import com.bradavel.live.club.love.gift.cache.DelayRunner;
import com.bradavel.live.club.love.util.DesCrypto;
import com.bradavel.live.club.love.util.LoveClubUtils;
import com.bradavel.live.club.love.locale.LocaleManager;
import com.bradavel.live.club.love.cache.AppContext;
import com.bradavel.live.club.love.util.stats.StatisticsUtil;
import com.bradavel.live.club.love.util.stats.StatsReporter;
import com.bradavel.live.notice.PushMessageHandler;
import com.bradavel.live.task.AlarmClockManager;
import com.bradavel.live.task.WorkReceiver;
import com.netease.nim.uikit.NIMInitManager;
import com.netease.nim.uikit.NimSDKOptionConfig;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.UIKitOptions;
import com.netease.nim.uikit.business.preference.UserPreferences;
import com.netease.nim.uikit.business.session.audio.MessageAudioControl;
import com.netease.nim.uikit.common.util.file.FileUtil;
import com.netease.nim.uikit.common.util.sys.SystemUtil;
import com.netease.nim.uikit.event.DemoOnlineStateContentProvider;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.mixpush.NIMPushClient;
import com.qiniu.pili.droid.streaming.StreamingEnv;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshInitializer;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mmkv.MMKV;

import app.rpc.records.AppConstants2;
import lib.debug.core.DebugSwitch;
import lib.media.core.resource.loader.ResourceLoader;
import app.sdk.init.SdkInitializer;
import lib.support.init.SupportInitializer;

import java.io.File;
import java.io.IOException;

import xcrash.XCrash;

public class LoveClubApplication extends Application {
    /**
     * Set at the start of onCreate and null before then, so getInstance returns null if called
     * during attachBaseContext or static initialization.
     */
    private static LoveClubApplication instance;
    /**
     * Created lazily by postToMainThread; removeFromMainThread does nothing until then.
     */
    Handler mainHandler;
    AppEventsLogger appEventsLogger;
    /**
     * Filled from Checker.getAuth() in initBackgroundServices, so getAuth returns null before that
     * has run.
     */
    private String auth = null;
    /**
     * Guards initAntiFraud so the SDK is created at most once per process.
     */
    boolean antiFraudInitialized = false;

    static {
        // Runs once at class load, before onCreate, so every SmartRefreshLayout created later
        // picks up these defaults. The header and footer creators both set the same two color
        // resources on the layout before returning the app's own views.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        SmartRefreshLayout.setDefaultRefreshInitializer(new DefaultRefreshInitializer() {
            @Override
            public void initialize(Context context, RefreshLayout layout) {
                layout.h(true);
                layout.e(false);
                layout.b(true);
                layout.a(true);
                layout.i(true);
            }
        });
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                layout.g(R.color.white, R.color.black_light_333333);
                return new AppRefreshHeader(context);
            }
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                layout.g(R.color.white, R.color.black_light_333333);
                return new AppRefreshFooter(context);
            }
        });
    }

    private UIKitOptions buildUIKitOptions() {
        UIKitOptions options = new UIKitOptions();
        // Places the UI kit cache in an app subfolder of the NIM SDK cache directory.
        options.appCacheDir = NimSDKOptionConfig.getAppCacheDir(this) + File.separator + "app";
        return options;
    }

    public static LoveClubApplication getInstance() {
        return instance;
    }

    /**
     * Passes stored credentials to NIMClient.init only when both the account and the token are
     * non-empty. In that case the lower-cased account is also registered with AppContext and
     * NimUIKit. Otherwise it returns null and the client gets no login info.
     */
    private LoginInfo buildLoginInfo() {

        String account = LoginPreferences.getAccount();

        String token = LoginPreferences.getToken();

        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(token)) {
            AppContext.setSessionId(account.toLowerCase());
            NimUIKit.setAccount(account.toLowerCase());
            return new LoginInfo(account, token);
        }
        return null;
    }

    /**
     * Called at the end of the main-process setup in onCreate, right after initAsyncComponents.
     * fetchAppConfig loads the config that AppLifecycleCallbacks.isWithinBackgroundLimit reads,
     * and getAuth exposes the auth value read here.
     */
    private void initBackgroundServices() {
        WorkReceiver.register(this);
        AlarmClockManager.getInstance().start();
        ClubConfigManager.getInstance().fetchAppConfig();
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        this.auth = Checker.getAuth();
        if (TextUtils.isEmpty(this.auth)) {
            new RuntimeException(AppConstants2.AUTH_ERROR_MESSAGE);
        }
        AgoraManager.getInstance().initPreprocessorAsync();
    }

    /**
     * Called only from the runnable that initAsyncComponents hands to DelayRunner.
     */
    private void initWebViewCache() {
        ren.yale.android.cachewebviewlib.d_2.b config = new ren.yale.android.cachewebviewlib.d_2.b(this);
        config.r("static");
        config.s(false);
        config.t(new ren.yale.android.cachewebviewlib.c() {});
        ren.yale.android.cachewebviewlib.e_2.a().c();
        ren.yale.android.cachewebviewlib.e_2.a().b(config);
    }

    /**
     * Runs in onCreate after NIMClient.init and before NIMInitManager.init. NimUIKit.init comes
     * first so the session helpers, online-state provider and mission observer register with an
     * initialized kit.
     */
    private void initNimUi() {
        NimUIKit.init(this, buildUIKitOptions());
        ChatSessionHelper.registerAll();
        NimUIKit.setOnlineStateContentProvider(new DemoOnlineStateContentProvider());
        MissionTipsObserver.register();
    }

    @Override
    protected void attachBaseContext(Context base) {
        // MultiDex.install runs here, before onCreate, so classes in secondary dex files can be
        // loaded during the rest of startup.
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    /**
     * StatisticsUtil and StatsReporter are set up right away, and StatsReporter receives true only
     * when ApiUrls.environment is 0. Everything else is passed to DelayRunner.
     */
    void initAsyncComponents() {
        StatisticsUtil.init(instance);
        if (Build.VERSION.SDK_INT >= 28) {
            // On API 28 and later, a WebView data directory cannot be shared between processes.
            // Adding the process name as a suffix gives each process its own directory.
            WebView.setDataDirectorySuffix("" + SystemUtil.getProcessName(this));
        }
        StatsReporter.init(instance, ApiUrls.environment == 0);
        DelayRunner.execute(new Runnable() {
            @Override
            public void run() {
                // XCrash is initialized only when the MMKV flag domain_log_save is true (default
                // false). Its crash path is built under the SD-card path.
                if (MmkvStore.getInstance().getMmkv().decodeBool("domain_log_save", false)) {
                    XCrash.InitParameters params = new XCrash.InitParameters();
                    String path = FileUtil.sdCardPath() + "/Lumora_Crash ";
                    params.a(path);
                    Log.d(AppConstants2.TAG, path);
                    XCrash.init(LoveClubApplication.instance, params);
                }
                // Inside the runnable, the Facebook app-events logger is set up first, then the
                // onPostInit hook runs, then SdkInitializer and the WebView cache are initialized.
                LoveClubApplication.this.initAppEventsLogger();
                LoveClubApplication.this.onPostInit();
                SdkInitializer.init(LoveClubApplication.instance);
                LoveClubApplication.this.initWebViewCache();
            }
        });
    }

    public String getAuth() {
        return this.auth;
    }

    public AppEventsLogger getAppEventsLogger() {
        return this.appEventsLogger;
    }

    /**
     * Returns an empty string instead of null when the SDK has no device id or the call throws.
     */
    public String getAntiFraudDeviceId() {
        try {
            if (SmAntiFraud.getDeviceId() != null) {
                return SmAntiFraud.getDeviceId();
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return "";
    }

    /**
     * Compares the current process name with the package name. Work gated by this check runs only
     * in the app's default process, not in extra processes started for the app or its SDKs.
     */
    public boolean isMainProcess() {
        return getPackageName().equals(SystemUtil.getProcessName(this));
    }

    /**
     * Any Throwable from the Facebook SDK is only printed, which leaves appEventsLogger null, so
     * callers of getAppEventsLogger must handle null.
     */
    void initAppEventsLogger() {
        try {
            AppEventsLogger.activateApp(this);
            this.appEventsLogger = AppEventsLogger.newLogger(getInstance());
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * Together with antiFraudInitialized, synchronized makes every call after the first a no-op,
     * even across threads. The flag is set before create runs, so a failed create is not retried.
     */
    public synchronized void initAntiFraud() {
        if (!this.antiFraudInitialized) {
            this.antiFraudInitialized = true;
            SmAntiFraud.SmOption option = new SmAntiFraud.SmOption();
            option.setOrganization(DesCrypto.decrypt("2696C720D84C31F8E3F799604F6615342D514EE01FE154CF"));
            option.setAppId(DesCrypto.decrypt("032A7CB588AE5AD3"));
            option.setArea("xjp");
            SmAntiFraud.create(this, option);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Tells LocaleManager about the configuration change after the platform has applied it.
        LocaleManager.getInstance().refresh();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so that getInstance works for everything initialized below.
        instance = this;
        DebugSwitch.setEnabled(false);
        // MMKV.initialize must come before any MmkvStore access, including the domain_log_save
        // read in the deferred runnable.
        MMKV.initialize(this);
        AppContext.init(this);
        // NIMClient.init runs in every process, outside the isMainProcess check, and everything
        // after it is main-process only.
        NIMClient.init(this, buildLoginInfo(), NimSDKOptionConfig.getSDKOptions(this));
        if (isMainProcess()) {
            ApiClient.init(this);
            NIMPushClient.registerMixPushMessageHandler(new PushMessageHandler());
            ImageLoader.init(this);
            // The true argument allows the SUPRESS log level set below to take effect. Attribution
            // data is sent in the production environment, and sending is also allowed while the
            // app is in the background.
            AdjustConfig config = new AdjustConfig(this, AppConstants2.ADJUST_APP_TOKEN, "production", true);
            LoginManager.getInstance().initContext(instance);
            config.setLogLevel(LogLevel.SUPRESS);
            config.setSendInBackground(true);
            Adjust.onCreate(config);
            // Captures the original screen metrics before the lifecycle callbacks are registered,
            // because AppLifecycleCallbacks.onActivityCreated calls ScreenAdapter.init, which
            // reads them.
            ScreenAdapter.setupScreenAdapt(this);
            registerActivityLifecycleCallbacks(new AppLifecycleCallbacks());
            ToastDialog.createToastConfig().setContext(this);
            initNimUi();
            // Starts NIM notifications from the saved preference; AppLifecycleCallbacks then turns
            // them off on each resume and on again when the app goes to the background.
            NIMClient.toggleNotification(NotificationPreferences.isNotificationEnabled());
            NIMInitManager.getInstance().init(true);
            MessageAudioControl.getInstance().setEarPhoneModeEnable(UserPreferences.isEarPhoneModeEnable());
            StreamingEnv.init(getApplicationContext(), LoveClubUtils.getUserId(getApplicationContext()));
            AgoraManager.getInstance().onMediaReady();
            ValnezoStore.initConfig(instance, DesCrypto.decrypt("A22DEC282615A5FBFB6A982B5D06A2D134114C430B045F676B1C97E016E01F92841988D872DB341E"), DesCrypto.decrypt("7D9E1B36EC89C130AB9005975492B0CB99F854EFA909729D04845A9033BA9476841988D872DB341E"));
            ImageLoaderBQMM.init(instance);
            ValnezoStore.setUnicodeEmojiDrawableProvider(new DTStoreUnicodeEmojiDrawableProvider() {
                @Override
                public Drawable getDrawableFromCodePoint(int codePoint) {
                    return ImageLoaderBQMM.DrawableManager.getEmojiDrawable(codePoint);
                }
            });
            ValnezoStore.setUserInfo(UserLoginInfo.getInstance().getUid() + "", null, null, null, null, null, null);
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
            ResourceLoader.getInstance().init(instance, StoragePaths.beautyDir);
            SupportInitializer.init(instance);
            try {
                // Installs the platform HTTP response cache with a size of 134217728 bytes (128
                // MiB) in the app cache directory; a failure is only logged.
                HttpResponseCache.install(new File(getCacheDir(), AppConstants2.HTTP_CACHE_DIR), 134217728);
            } catch (IOException e) {
                LoveClubLogger.getInstance().logException(e);
            }
            // Deferred and background work starts only after all synchronous setup, and billing
            // connects last.
            initAsyncComponents();
            initBackgroundServices();
            BillingClientManager.getInstance().connect();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Requests a garbage collection and clears every cache through MemoryTrimmer, whereas
        // onTrimMemory passes the level on to trimMemory2.
        System.gc();
        MemoryTrimmer.clearAllCaches();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        MemoryTrimmer.trimMemory2(level);
    }

    /**
     * synchronized so the lazy Handler is created only once. A null runnable is ignored, and a
     * delay of 0 or less posts at once. Example: delayMillis 500 runs the runnable on the main
     * thread about 500 ms later.
     */
    public synchronized void postToMainThread(Runnable runnable, long delayMillis) {
        if (runnable != null) {
            if (this.mainHandler == null) {
                this.mainHandler = new Handler(Looper.getMainLooper());
            }
            if (delayMillis > 0) {
                this.mainHandler.postDelayed(runnable, delayMillis);
            } else {
                this.mainHandler.post(runnable);
            }
        }
    }

    /**
     * Does nothing before the first postToMainThread call, since no handler exists yet.
     */
    public void removeFromMainThread(Runnable runnable) {
        if (this.mainHandler != null) {
            this.mainHandler.removeCallbacks(runnable);
        }
    }

    void onPostInit() {
    }
}
