/*
 * Holds the SDK's process-wide state in one singleton and runs its background work. Ad and user
 * work runs on the ExecutorUtils executor against an AdManager that is created lazily. GIF
 * requests go either straight to a handler on the worker thread or through the whitelist store
 * first. Reports are posted as messages through the API client. init in SdkImpl must have set the
 * context, config and client, and run initLibrary, before most of these paths work; otherwise they
 * hit null fields.
 */
package com.valnezo.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.valnezo.ads.AdManager;
import com.valnezo.ads.LoadListener;
import com.valnezo.ads.provider.DecodedFrame;
import com.valnezo.core.AppInfo;
import com.valnezo.core.LocationCallback;
import com.valnezo.core.SdkEntry;
import com.valnezo.core.UserProfile;
import com.valnezo.core.gif.Gif;
import com.valnezo.core.service.HotWordsRequest;
import com.valnezo.core.service.KeywordCallback;
import com.valnezo.service.PrivateApiClient;
import com.valnezo.core.service.PromotionCallback;
import com.valnezo.service.ResultListener;
import com.valnezo.service.WhiteListStore;
import com.valnezo.core.service.model.ad.AdSpace;
import com.valnezo.core.service.model.ad.ImageSource;
import com.valnezo.core.thread.ExecutorUtils;
import com.valnezo.sdk.constant.DTGender;
import com.valnezo.sdk.event.GifEvent;
import com.valnezo.sdk.listener.GifListener;
import com.valnezo.sdk.listener.HotWordsListener;
import com.valnezo.sdk.model.action.ActionModel;
import com.valnezo.sdk.resource.ImageDiskCache;
import com.valnezo.sdk.resource.ProgressResourceIds;
import com.valnezo.sdk.resource.ResourceConsumer;
import com.valnezo.sdk.resource.SessionStore;
import com.valnezo.sdk.view.Action;
import com.valnezo.sdk.view.ActionRegistry;
import com.valnezo.sdk.e.association.PageAction;
import com.valnezo.sdk.visible.config.DTDefaultGifKeyboardConfigProvider;
import com.valnezo.sdk.visible.config.DTGifKeyboardConfigProvider;
import com.valnezo.sdk.visible.config.DefaultTitleBarConfig;
import com.valnezo.sdk.visible.config.TitleBarConfig;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ValnezoCore implements Handler.Callback {

    /**
     * Every static method reads and writes this one instance; appId and appKey alone are kept as
     * static fields.
     */
    public static final ValnezoCore INSTANCE = new ValnezoCore();

    public static String appId;
    public static String appKey;
    Context context;

    AppInfo sdkConfig;

    private final ActionRegistry pageRegistry = new ActionRegistry();

    PrivateApiClient apiClient;
    private AdManager resourceLoader;
    private SdkEntry eventTracker;
    private WhiteListStore statsClient;
    TitleBarConfig configProvider = new DefaultTitleBarConfig();
    DTGifKeyboardConfigProvider gifKeyboardConfigProvider = new DTDefaultGifKeyboardConfigProvider();
    private GifListener gifListener;
    private SessionStore sessionStore;
    private UserProfile user;

    private boolean debugEnabled = false;
    boolean initialized = false;

    /**
     * Messages sent to this handler run on the worker thread and reach handleMessage below.
     */
    Handler handler = new Handler(ExecutorUtils.workerThread.getLooper(), this);

    public static Action getActivityState(Activity activity) {
        return INSTANCE.pageRegistry.find(activity);
    }

    public static String getUserId() {
        UserProfile user = INSTANCE.user;
        if (user != null) {
            return user.getUserId();
        }
        return null;
    }

    public static boolean isDebugEnabled() {
        return INSTANCE.debugEnabled;
    }

    public static TitleBarConfig getConfigProvider() {
        return INSTANCE.configProvider;
    }

    public static DTGifKeyboardConfigProvider getGifKeyboardConfigProvider() {
        return INSTANCE.gifKeyboardConfigProvider;
    }

    public static PrivateApiClient getApiClient() {
        return INSTANCE.apiClient;
    }

    /**
     * Created on first use with whatever config, client and user exist at that moment. If no user
     * has been set yet, a null profile is submitted, and it is not resubmitted later.
     */
    private void ensureTracker() {
        if (eventTracker == null) {
            eventTracker = new SdkEntry(sdkConfig, apiClient);
            eventTracker.submit(user);
        }
    }

    void loginUser(String userId, String userName, DTGender gender, String email, String phone, String avatar, JSONObject customData) {
        // The gender is converted through DTGender.toGender. It goes into the report map only when
        // the converted value is non-null, so the map holds two or three entries.
        final UserProfile userProfile = new UserProfile(userId, userName, DTGender.toGender(gender), email, phone, avatar, customData);

        final HashMap<String, Object> infoMap = new HashMap<>(3);
        infoMap.put("user_id", userId);
        infoMap.put("user_name", userName);
        if (userProfile.getGender() != null) {
            infoMap.put("gender", userProfile.getGender().getCode());
        }

        // The profile is applied on the executor, where the shared AdManager is created if needed.
        useResourceAsync(resourceLoader -> onUserLoaded(userId, userProfile, infoMap, resourceLoader));
    }

    private void onUserLoaded(String userId, UserProfile userProfile, HashMap<String, Object> infoMap, AdManager resourceLoader) {
        resourceLoader.setAppId(userId);
        // The new profile replaces the old one, and the session store is then cleared. That store
        // exists only after initLibrary, so init must have run first.
        user = userProfile;
        sessionStore.clear();

        apiClient.trackEvent("developerSetUser", "count", infoMap);


        // After the setUser event is tracked, the whitelist is synced for the current static
        // appId.
        WhiteListStore.syncWhiteList(apiClient, appId);
    }

    void initLibrary() {
        // The native codec must load before the resource helpers that follow are initialized. The
        // context must already be set, because each helper receives it.
        System.loadLibrary("ValnezoSDKCodec");
        ProgressResourceIds.init(context);
        SdkEntry.init(context);
        ImageDiskCache.init(context);

        sessionStore = new SessionStore(context);

        initialized = true;
    }

    public static void reportLocation(double lon, double lat, LocationCallback callback) {
        // The timestamp is taken when this method is called, not when the message is handled.
        HashMap<String, Object> params = new HashMap<>(4);
        params.put("lon", lon);
        params.put("lat", lat);
        params.put("timestamp", System.currentTimeMillis());

        // The task goes out as message 0 through the API client, so init must have created the
        // client first.
        INSTANCE.apiClient.obtainMessage(0, new LocationReportTask(callback, params)).sendToTarget();
    }

    public static void showAdWithActivity(Activity activity, AdSpace.AdSpaceKey adSpaceKey, ImageSource adSpace, DecodedFrame bidFrame) {
        String path = bidFrame.linkUrl;
        // Without a link URL, no page is registered and no ad response is reported.
        if (path == null) return;

        // The page is registered under the activity with empty second and third arguments, and the
        // link URL as its path.
        PageAction page = new PageAction(activity, "", "", path);

        ValnezoCore.registerPage(page);

        ValnezoCore.scheduleAd(adSpaceKey, adSpace, bidFrame);
    }

    /**
     * Reports the ad request asynchronously, using the shared AdManager on the executor.
     */
    public static void dispatchAd(final AdSpace.AdSpaceKey adSpaceKey, final ImageSource adSpace, final DecodedFrame bidFrame) {
        INSTANCE.useResourceAsync(resourceLoader -> runAdTask(adSpaceKey, adSpace, bidFrame, resourceLoader));
    }

    /**
     * Used by showAdWithActivity; it reports the ad response, not the request.
     */
    private static void scheduleAd(final AdSpace.AdSpaceKey adSpaceKey, final ImageSource adSpace, final DecodedFrame bidFrame) {
        INSTANCE.useResourceAsync(resourceLoader -> runAd(adSpaceKey, adSpace, bidFrame, resourceLoader));
    }

    private static void runAdTask(AdSpace.AdSpaceKey adSpace1, ImageSource adSpace, DecodedFrame bidFrame, AdManager resourceLoader) {
        resourceLoader.reportAdRequest(adSpace1, adSpace, bidFrame);
    }

    private static void runAd(AdSpace.AdSpaceKey adSpace1, ImageSource adSpace, DecodedFrame bidFrame, AdManager resourceLoader) {
        resourceLoader.reportAdResponse(adSpace1, adSpace, bidFrame);
    }

    public static void dispatchCallback(final AdSpace.AdSpaceKey adSpaceKey, final LoadListener listener) {
        INSTANCE.useResourceAsync(resourceLoader -> runCallback(adSpaceKey, listener, resourceLoader));
    }

    private static void runCallback(AdSpace.AdSpaceKey adSpace1, LoadListener listener, AdManager resourceLoader) {
        resourceLoader.loadAd(adSpace1, listener);
    }

    /**
     * Hands the consumer to the executor, so the AdManager is created and used there, never on the
     * calling thread.
     */
    private void useResourceAsync(final ResourceConsumer<AdManager> consumer) {
        ValnezoCore self = this;
        ExecutorUtils.execute(() -> self.useResource(consumer));
    }

    private void useResource(ResourceConsumer<AdManager> consumer) {
        // The loader is created on first use with the API client as it is at that time. Later
        // swaps of apiClient by init do not reach an existing loader.
        if (resourceLoader == null) {
            resourceLoader = new AdManager(apiClient);
        }
        consumer.useResource(resourceLoader);
    }

    static void setGifListener(GifListener listener) {
        INSTANCE.gifListener = listener;
    }

    public static void onGifSent(boolean trending, String text, int w, int h, Gif gif) {
        GifListener listener = INSTANCE.gifListener;

        // The listener, if set, is told about the send before the sendGIF event is tracked.
        if (listener != null) {
            listener.onSendImage(GifEvent.create(gif.getSessionId(), gif));
        }

        Map<String, Object> params = new HashMap<>(3);
        params.put("session_id", gif.getSessionId());
        // For trending sends the keyword is the literal "trending"; otherwise it is the search
        // text, with null mapped to "".
        if (trending) {
            params.put("keyword", "trending");
        } else {
            params.put("keyword", text != null ? text : "");
        }
        params.put("gif_id", gif.getId());

        trackCount("sendGIF", params);
    }

    public static void fetchData(HotWordsListener listener) {
        // The adapter keeps the listener, so successes arrive on the main thread and failures on
        // the service's callback thread.
        new HotWordsRequest(INSTANCE.apiClient).fetch(new ApiListenerAdapter(listener));
    }

    public static void registerPage(Action activityState) {
        INSTANCE.pageRegistry.add(activityState);
    }

    public static void unregisterPage(Action activityState) {
        INSTANCE.pageRegistry.remove(activityState);
    }

    public static void sendGifRequest(final ActionModel actionModel, final boolean trending, int index, boolean loadCache, final ResultListener resultListener) {

        GifRequestTask runnable = new GifRequestTask(actionModel, index, trending, resultListener);

        // A model that is already loaded, or a request that asks for the cache, runs the task at
        // once on the worker handler. Any other request first goes through the whitelist store
        // with the keyword, and GifRequestCallback runs the same task afterwards. A Runnable
        // posted this way runs as the message's own callback, so handleMessage and ensureTracker
        // are not invoked for it.
        if (actionModel.loaded || loadCache) {
            INSTANCE.handler.post(runnable);
        } else {
            INSTANCE.trackEvent(actionModel.keyword, new GifRequestCallback(runnable, resultListener));
        }
    }

    public static void sendRequest(String keyword, PromotionCallback listener) {
        // Single-attempt promotion request, sent with mode 0 and a plain response handler.
        PromotionApi.fetchPromotionCode(INSTANCE.apiClient, 0, keyword, new PromotionResponseHandler(listener));
    }

    public static void sendRequestWithRetry(String keyword, PromotionCallback listener) {
        // Same request with mode 1, handled by the retry variant.
        PromotionApi.fetchPromotionCode(INSTANCE.apiClient, 1, keyword, new RetryPromotionResponseHandler(listener));
    }


    public static void reportPromotion(String promotionId, String action, String scene, String keyword, String sessionId) {
        HashMap<String, Object> params = new HashMap<>(6);
        params.put("promotion_id", promotionId);
        // Unlike reportLocation, the timestamp is sent as a string. The keyword and ad session id
        // are added only when non-null.
        params.put("time_stamp", String.valueOf(System.currentTimeMillis()));
        params.put("action", action);
        params.put("scene", scene);
        if (keyword != null) {
            params.put("keyword", keyword);
        }
        if (sessionId != null) {
            params.put("ad_session_id", sessionId);
        }

        // The report is queued with no callback, so the caller learns nothing of its outcome.
        INSTANCE.apiClient.obtainMessage(0, new PromotionReportTask(null, params)).sendToTarget();
    }

    private void trackEvent(String action, KeywordCallback event) {

        // The store is created once with the static appId as it was on first use.
        if (statsClient == null) {
            statsClient = new WhiteListStore(appId);
        }

        statsClient.runOnHandler(action, event);
    }

    public static void track(String fieldName, String action, Map<String, Object> params) {
        INSTANCE.apiClient.trackEvent(fieldName, action, params);
    }

    public static void trackCount(String fieldName, Map<String, Object> params) {
        track(fieldName, "count", params);
    }

    @Override
    public boolean handleMessage(Message msg) {

        ensureTracker();

        Runnable r = (Runnable) msg.obj;
        r.run();

        return true;
    }

    static void resetState() {
    }

    public static void setDebug(boolean debugEnabled) {
        INSTANCE.debugEnabled = debugEnabled;
    }
}
