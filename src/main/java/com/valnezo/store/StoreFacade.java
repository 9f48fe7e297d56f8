/*
 * Package-private static entry points for the store feature, each forwarding to StoreManager or
 * SdkFacade. init has to run first, because it sets the app context and the API clients that the
 * attach methods and queued collection tasks use. The collection calls do not run on the caller's
 * thread; they are queued on StoreManager's background handler, and closeStore queues a reset
 * behind any work sent before it.
 */
package com.valnezo.store;

import android.content.Context;

import com.valnezo.sdk.SdkFacade;
import com.valnezo.sdk.visible.DTOutcomeListener;
import com.valnezo.sdk.visible.config.DTGifKeyboardConfigProvider;
import com.valnezo.store.packages.CollectionManager;
import com.valnezo.store.visible.callback.CollectionExistsCallback;
import com.valnezo.store.visible.config.DTStoreCollectionManagerConfigProvider;
import com.valnezo.store.visible.config.DTStoreDefaultCollectionManagerConfigProvider;
import com.valnezo.store.visible.messaging.DTStoreSendMessageListener;
import com.valnezo.store.widget.DTStoreEditView;
import com.valnezo.store.widget.DTStoreKeyboard;

public class StoreFacade {
    static void warmUp() {
        StoreManager.warmUp();
    }
    static void init(Context context, String appId, String appKey) {
        // Passes the application context, so StoreManager keeps that rather than the caller's
        // context.
        StoreManager.init(context.getApplicationContext(), appId, appKey);
    }
    static void setGifKeyboardConfig(DTGifKeyboardConfigProvider config) {
        SdkFacade.setGifKeyboardConfigProvider(config);
    }

    static void notifyCollectionOutcome(CollectionManager.CollectionType collection, String collectionId, DTOutcomeListener listener) {
        StoreManager.notifyCollectionOutcome(collection, collectionId, listener);
    }

    static void notifyCollectionExists(CollectionManager.CollectionType collection, String collectionId, CollectionExistsCallback callback) {
        StoreManager.notifyCollectionExists(collection, collectionId, callback);
    }

    static void setCollectionConfigProvider(DTStoreCollectionManagerConfigProvider provider) {
        // A null provider is replaced by the default one, so this setter never leaves the field
        // null.
        StoreManager.collectionConfigProvider = provider == null ? new DTStoreDefaultCollectionManagerConfigProvider() : provider;
    }

    static void setSendMessageListener(DTStoreSendMessageListener listener) {
        StoreManager.setSendMessageListener(listener);
    }

    static void attachEditView(DTStoreEditView editView) {
        StoreManager.attachEditView(editView);
    }

    static void attachKeyboard(DTStoreKeyboard keyboard) {
        StoreManager.attachKeyboard(keyboard);
    }

    static void closeStore() {
        // Queued like the collection tasks, so tasks sent earlier still run before the reset.
        StoreManager.postClose();
    }

    static void notifyBatchOutcome(CollectionManager.CollectionType collection, String collectionId, DTOutcomeListener listener) {
        StoreManager.notifyBatchOutcome(collection, collectionId, listener);
    }
}
