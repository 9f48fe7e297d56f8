/*
 * Public static entry point that forwards every call unchanged to SdkImpl, which keeps its state
 * in the ValnezoCore singleton, so callers never touch those classes directly.
 */
package com.valnezo.sdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.valnezo.sdk.constant.DTGender;
import com.valnezo.sdk.listener.GifListener;
import com.valnezo.sdk.visible.DTOutcomeListener;
import com.valnezo.sdk.visible.config.DTGifKeyboardConfigProvider;
import com.valnezo.sdk.visible.config.TitleBarConfig;
import com.valnezo.sdk.widget.DTImageView;
import com.valnezo.sdk.widget.KeyboardAwareEditText;

import org.json.JSONObject;

public class SdkFacade {

    public static void reset() {
        SdkImpl.reset();
    }

    public static void registerActivity(Activity activity) {
        SdkImpl.registerActivity(activity);
    }

    /**
     * Call this before the other methods that reach the API client or user state; it creates the
     * client and loads the native codec that they depend on.
     */
    public static void init(Context context, String appId, String appSecret) {
        SdkImpl.init(context, appId, appSecret);
    }

    /**
     * The stub's context must be an Activity, because SdkImpl casts it to one to find or create
     * the page binding.
     */
    public static void attachKeyboard(View keyboardStub, KeyboardAwareEditText editText) {
        SdkImpl.attachKeyboard(keyboardStub, editText);
    }

    public static void setGifListener(GifListener listener) {
        SdkImpl.setGifListener(listener);
    }

    public static void setGifKeyboardConfigProvider(DTGifKeyboardConfigProvider provider) {
        SdkImpl.setGifKeyboardConfigProvider(provider);
    }

    public static void setKeyboardConfig(TitleBarConfig config) {
        SdkImpl.setKeyboardConfig(config);
    }

    /**
     * The profile is applied later on a background executor, so the user is not yet set when this
     * returns.
     */
    public static void setUser(String userId, String userName, DTGender gender, String email, String phone, String avatar, JSONObject customData) {
        SdkImpl.setUser(userId, userName, gender, email, phone, avatar, customData);
    }

    public static void showImage(String sessionId, String path, DTImageView view, int maxWidth, int maxHeight, DTOutcomeListener listener) {
        SdkImpl.showImage(sessionId, path, view, maxWidth, maxHeight, listener);
    }
}
