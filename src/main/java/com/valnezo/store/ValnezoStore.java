/*
 * Static entry points the app calls, each forwarding at once to StoreFacade, SdkFacade or both;
 * the only state kept here is the unicode-emoji provider. Setup goes to StoreFacade, the user's
 * details go to SdkFacade, and attachEditView registers the same view with both in turn.
 */
package com.valnezo.store;

import android.content.Context;

import com.valnezo.sdk.SdkFacade;
import com.valnezo.sdk.constant.DTGender;
import com.valnezo.sdk.visible.DTOutcomeListener;
import com.valnezo.sdk.widget.DTImageView;
import com.valnezo.store.packages.CollectionManager;
import com.valnezo.store.visible.messaging.DTStoreSendMessageListener;
import com.valnezo.store.visible.ui.DTStoreUnicodeEmojiDrawableProvider;
import com.valnezo.store.widget.DTStoreEditView;
import com.valnezo.store.widget.DTStoreKeyboard;

import org.json.JSONObject;

/**
 * The emoji store as the app calls it: set up with the app's keys, told who the user is, and
 * asked to show a sticker or GIF of a chat message.
 */
public class ValnezoStore {
    /**
     * Static, so one provider serves every keyboard in the process; a later set replaces the
     * earlier one, and null is accepted.
     */
    private static DTStoreUnicodeEmojiDrawableProvider unicodeEmojiDrawableProvider;

    /**
     * Passes the app's id and key on unchanged; nothing here checks them.
     */
    public static void initConfig(Context context, String appId, String appKey) {
        StoreFacade.init(context, appId, appKey);
    }

    public static void setUnicodeEmojiDrawableProvider(DTStoreUnicodeEmojiDrawableProvider provider) {
        unicodeEmojiDrawableProvider = provider;
    }

    /** The app's pictures of unicode emojis for the keyboard, or null to draw them as text. */
    public static DTStoreUnicodeEmojiDrawableProvider getUnicodeEmojiDrawableProvider() {
        return unicodeEmojiDrawableProvider;
    }

    /**
     * Every field goes to SdkFacade.setUser as given, extra included; the store keeps no copy.
     */
    public static void setUserInfo(String userId, String userName, DTGender gender, String email, String phone,
                                   String address, JSONObject extra) {
        SdkFacade.setUser(userId, userName, gender, email, phone, address, extra);
    }

    /** Who sends what the user picks on the keyboard: a sticker or a GIF. */
    public static void setSendMessageListener(DTStoreSendMessageListener listener) {
        StoreFacade.setSendMessageListener(listener);
    }

    /**
     * Makes the chat's input the one the store's keyboard types into, and the one the SDK suggests
     * GIFs for as the user types; the store's page of the activity comes first, so that the SDK's
     * suggestions join it.
     */
    public static void attachEditView(DTStoreEditView editView) {
        StoreFacade.attachEditView(editView);
        // The same view fills both of SdkFacade.attachKeyboard's arguments.
        SdkFacade.attachKeyboard(editView, editView);
    }

    /** Joins a keyboard the chat shows to the store's page of its activity. */
    public static void attachKeyboard(DTStoreKeyboard keyboard) {
        StoreFacade.attachKeyboard(keyboard);
    }

    /** Adds a message's sticker (its code) or GIF (its id) to the user's collection. */
    public static void addToCollection(CollectionManager.CollectionType type, String code, DTOutcomeListener listener) {
        // The outcome comes back through the listener, not as a return value.
        StoreFacade.notifyCollectionOutcome(type, code, listener);
    }

    /** Shows the image of a message (its content token) in the view, fitted to width x height. */
    public static void loadImageInto(DTImageView view, String content, String imageId, int width, int height) {
        // SdkFacade.showImage takes the image id before the content, the reverse of this method's
        // parameters, and gets null as its last argument.
        SdkFacade.showImage(imageId, content, view, width, height, null);
    }
}
