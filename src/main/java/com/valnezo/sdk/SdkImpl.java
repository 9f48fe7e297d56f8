/*
 * Implements the facade by writing configuration into the ValnezoCore singleton and its page
 * registry. init must run first: it stores the application context, builds the app config and API
 * client, and loads the native library once. The other methods then bind keyboards to activities,
 * swap configuration providers, or hand work to the core or the image loader.
 */
package com.valnezo.sdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.valnezo.ads.AdManager;
import com.valnezo.core.AppInfo;
import com.valnezo.service.PrivateApiClient;
import com.valnezo.sdk.constant.DTGender;
import com.valnezo.sdk.listener.GifListener;
import com.valnezo.sdk.view.Action;
import com.valnezo.sdk.view.ImageLoader;
import com.valnezo.sdk.view.page.ActivityAction;
import com.valnezo.sdk.e.association.AssociationPopup;
import com.valnezo.sdk.visible.DTOutcomeListener;
import com.valnezo.sdk.visible.config.DTDefaultGifKeyboardConfigProvider;
import com.valnezo.sdk.visible.config.DTGifKeyboardConfigProvider;
import com.valnezo.sdk.visible.config.DefaultTitleBarConfig;
import com.valnezo.sdk.visible.config.TitleBarConfig;
import com.valnezo.sdk.widget.DTImageView;
import com.valnezo.sdk.widget.KeyboardAwareEditText;

import org.json.JSONObject;

/**
 * Static implementation behind SdkFacade. All state lives in ValnezoCore.INSTANCE.
 */
abstract class SdkImpl {

    static void reset() {
        ValnezoCore.resetState();
    }

    static void registerActivity(Activity activity) {
        // Wraps the activity in an ActivityAction so the registry can later find its state by
        // activity.
        ValnezoCore.registerPage(new ActivityAction(activity));
    }

    static void init(Context context, String appId, String appSecret) {
        // The application context is kept rather than the caller's context, so the singleton does
        // not hold on to an Activity.
        ValnezoCore.INSTANCE.context = context.getApplicationContext();
        ValnezoCore.appId = appId;
        ValnezoCore.appKey = appSecret;
        // The config and client are rebuilt on every call, so calling init again replaces the
        // client that later requests use.
        ValnezoCore.INSTANCE.sdkConfig = new AppInfo(appId, appSecret);
        ValnezoCore.INSTANCE.apiClient = new PrivateApiClient(ValnezoCore.INSTANCE.sdkConfig);

        ValnezoCore core = ValnezoCore.INSTANCE;
        // The flag makes repeated init calls skip loading the native library and recreating the
        // caches and session store.
        if (!core.initialized) {
            core.initLibrary();
        }

        // This call receives the caller's original context, not the application context stored
        // above.
        PromotionApi.fetchConfig(context, appId, appSecret);
        AdManager.collectDeviceInfo(ValnezoCore.INSTANCE.context);
    }

    static void attachKeyboard(View keyboardStub, KeyboardAwareEditText editText) {
        // Throws ClassCastException if the stub was inflated with a context that is not an
        // Activity.
        Activity hostActivity = (Activity) keyboardStub.getContext();
        Action activityState = ValnezoCore.getActivityState(hostActivity);

        AssociationPopup binding = null;
        // There are three cases. Existing state that is an AssociationPopup is reused. Existing
        // state of any other type leaves binding null, so nothing is bound. No state at all
        // creates a popup and registers it for this activity.
        if (activityState != null) {
            if (activityState instanceof AssociationPopup) {
                binding = (AssociationPopup) activityState;
            }
        } else {
            binding = new AssociationPopup(hostActivity);
            ValnezoCore.registerPage(binding);
        }

        if (binding != null) {
            binding.bind(keyboardStub, editText);
        }
    }

    static void setGifListener(GifListener listener) {
        ValnezoCore.setGifListener(listener);
    }

    static void setGifKeyboardConfigProvider(DTGifKeyboardConfigProvider provider) {
        // A null provider restores the default rather than clearing the field, so readers of this
        // setting never see null through this path.
        if (provider != null) {
            ValnezoCore.INSTANCE.gifKeyboardConfigProvider = provider;
        } else {
            ValnezoCore.INSTANCE.gifKeyboardConfigProvider = new DTDefaultGifKeyboardConfigProvider();
        }
    }


    static void setKeyboardConfig(TitleBarConfig config) {
        // As with the GIF provider, null means reset to the default title-bar config.
        if (config != null) {
            ValnezoCore.INSTANCE.configProvider = config;
        } else {
            ValnezoCore.INSTANCE.configProvider = new DefaultTitleBarConfig();
        }
    }

    static void setUser(String userId, String userName, DTGender gender, String email, String phone, String avatar, JSONObject customData) {
        ValnezoCore.INSTANCE.loginUser(userId, userName, gender, email, phone, avatar, customData);
    }


    static void showImage(String sessionId, String path, DTImageView view, int maxWidth, int maxHeight, DTOutcomeListener listener) {
        ImageLoader.show(sessionId, path, view, maxWidth, maxHeight, listener);
    }
}
