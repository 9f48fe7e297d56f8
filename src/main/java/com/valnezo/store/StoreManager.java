/*
 * A singleton that wires the store feature into the SDKs and runs its work on the shared
 * background looper. init installs configs, styles and listeners and creates the two API clients.
 * The notify and post methods wrap work in a Runnable sent as message 202 to a Handler on that
 * looper, and postClose sends 201, which clears state. The use methods run a consumer on the same
 * looper, at once when already on it or posted otherwise, and lazily create what they hand out.
 * collectionManager is created on demand by handleMessage, useCollectionCache and
 * getCollectionManager, and the queued collection tasks read it directly.
 */
package com.valnezo.store;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.valnezo.core.events.EventUploader;
import com.valnezo.core.thread.ExecutorUtils;
import com.valnezo.util.JsonObjectBuilder;
import com.valnezo.sdk.ValnezoCore;
import com.valnezo.sdk.SdkFacade;
import com.valnezo.sdk.listener.ImageSendListener;
import com.valnezo.sdk.resource.ResourceConsumer;
import com.valnezo.sdk.view.Action;
import com.valnezo.sdk.visible.DTOutcomeListener;
import com.valnezo.sdk.widget.DTImageView;
import com.valnezo.store.packages.CollectionManager;
import com.valnezo.store.packages.EmojiPackageManager;
import com.valnezo.store.packages.ResourceIds;
import com.valnezo.store.packages.ThemeColors;
import com.valnezo.store.remote.AuthRequestHandler;
import com.valnezo.store.ui.page.StoreAction;
import com.valnezo.store.ui.style.DownloadStyle;
import com.valnezo.store.ui.style.TabColorScheme;
import com.valnezo.store.banner.view.DownloadProgressView;
import com.valnezo.store.keyboard.paging.TabIconView;
import com.valnezo.store.visible.callback.CollectionExistsCallback;
import com.valnezo.store.visible.config.DTStoreCollectionManagerConfigProvider;
import com.valnezo.store.visible.config.DTStoreDefaultCollectionManagerConfigProvider;
import com.valnezo.store.visible.messaging.DTStoreSendMessageListener;
import com.valnezo.store.widget.DTStoreEditView;
import com.valnezo.store.widget.DTStoreKeyboard;
import com.valnezo.store.widget.StoreWidgetHelper;
import com.ixdetec.bqmmsdk.core.BqmmEventListener;
import com.ixdetec.bqmmsdk.core.BqmmManager;
import com.ixdetec.bqmmsdk.core.runtime.BqmmRuntime;
import com.ixdetec.sop.api.models.open.forms.BQMMEventParam;

public class StoreManager implements Handler.Callback {
    static final StoreManager instance = new StoreManager();
    /**
     * Set by init and null until then.
     */
    private static SignedApiRequest apiClient;
    static DTStoreCollectionManagerConfigProvider collectionConfigProvider = new DTStoreDefaultCollectionManagerConfigProvider();
    private static AuthRequestHandler collectionStore;
    /**
     * Bound to the background looper with this class as callback, so every message sent here runs
     * handleMessage on that thread, in the order it was sent.
     */
    private final Handler handler = new Handler(ExecutorUtils.backgroundHandler.getLooper(), this);
    private final ImageSendListener imageListener = new SendMessageImageListener(this);
    private Context appContext;
    private EmojiPackageManager resourceStore;
    /**
     * Read by SendMessageImageListener and getSendMessageListener, and cleared by reset.
     */
    DTStoreSendMessageListener sendListener;
    CollectionManager collectionManager;
    /**
     * Becomes true once an edit view is attached and is never cleared; refreshEditViews does
     * nothing while it is false.
     */
    private boolean editAttached = false;
    private final BqmmEventListener bqmmListener = new StoreBqmmListener(this);

    static void init(Context context, String appId, String appKey) {
        instance.appContext = context;
        ResourceIds.init(context);
        ThemeColors.init(context);
        // BqmmManager below is started with ValnezoCore.appId and appKey rather than these
        // arguments.
        SdkFacade.init(context, appId, appKey);
        BqmmRuntime.instance.setOpenId(new EventUploader.AppOpenId(appId, appKey));
        DTImageView.setColorConfig(new StoreIconSizeConfig());

        SdkFacade.setKeyboardConfig(new StoreTitleBarConfig(context));
        DownloadProgressView.setStyleProvider(new DownloadStyle());
        TabIconView.setColorScheme(new TabColorScheme());

        BqmmManager.getInstance().initSdkWithDefaults(context,
                ValnezoCore.appId, ValnezoCore.appKey);

        BqmmManager.getInstance().setEventListener(instance.bqmmListener);

        SdkFacade.setGifListener(instance.imageListener);
        // Both clients wrap the same PrivateApiClient from ValnezoCore.
        apiClient = new SignedApiRequest(ValnezoCore.getApiClient());
        collectionStore = new AuthRequestHandler(ValnezoCore.getApiClient());
    }

    public static Context getAppContext() {
        return instance.appContext;
    }

    static void warmUp() {
    }

    static void notifyCollectionOutcome(CollectionManager.CollectionType collection, String collectionId, DTOutcomeListener listener) {
        // Every notify and post method queues a Runnable under what 202, and handleMessage runs it
        // on the background looper.
        Message message = instance.handler.obtainMessage(202, new CollectionOutcomeTask(collection, collectionId, listener));
        message.sendToTarget();
    }

    static void notifyCollectionExists(CollectionManager.CollectionType collection, String collectionId, CollectionExistsCallback callback) {
        Message message = instance.handler.obtainMessage(202, new CollectionExistsTask(collection, collectionId, callback));
        message.sendToTarget();
    }

    static void notifyBatchOutcome(CollectionManager.CollectionType collection, String collectionId, DTOutcomeListener listener) {
        Message message = instance.handler.obtainMessage(202, new CollectionBatchTask(collection, collectionId, listener));
        message.sendToTarget();
    }

    static void setSendMessageListener(DTStoreSendMessageListener listener) {
        instance.sendListener = listener;
    }

    static void attachEditView(DTStoreEditView editView) {
        BqmmManager.getInstance().setEditView(editView);
        instance.editAttached = true;

        // The edit view's context has to be an Activity or the cast throws. An activity with no
        // state gets a new StoreAction registered; if it already has a state that is not a
        // StoreAction, nothing is attached.
        Activity activity = (Activity)editView.getContext();
        Action action = ValnezoCore.getActivityState(activity);
        StoreAction storeAction = null;
        if (action != null) {
            if (action instanceof StoreAction) {
                storeAction = (StoreAction) action;
            }
        } else {
            storeAction = new StoreAction(activity);
            ValnezoCore.registerPage(storeAction);
        }
        if (storeAction != null) {
            storeAction.attachEditView(editView);
            StoreWidgetHelper.setCallback(editView, storeAction);
        }

        // Refreshes any attached edit view now that the keyboard or edit view wiring has changed.
        refreshEditViews();
    }

    /**
     * Same activity lookup as attachEditView, but it neither sets editAttached nor attaches the
     * view to the StoreAction.
     */
    static void attachKeyboard(DTStoreKeyboard keyboard) {
        Activity activity = (Activity)keyboard.getContext();
        Action action = ValnezoCore.getActivityState(activity);
        StoreAction storeAction = null;
        if (action != null) {
            if (action instanceof StoreAction) {
                storeAction = (StoreAction) action;
            }
        } else {
            storeAction = new StoreAction(activity);
            ValnezoCore.registerPage(storeAction);
        }
        if (storeAction != null) {
            StoreWidgetHelper.setCallback(keyboard, storeAction);
        }

        refreshEditViews();
    }

    public static void postText(String text) {
        Message message = instance.handler.obtainMessage(202, new TextTask(text));
        message.sendToTarget();
    }
    public static void postLoad(String dataId, JsonObjectBuilder json) {
        // The result is delivered later on the background looper, after any tasks queued earlier.
        Message message = instance.handler.obtainMessage(202, (Runnable) () -> response(dataId, json));
        message.sendToTarget();
    }
    public static void postEvent(String name, BQMMEventParam params) {
        Message message = instance.handler.obtainMessage(202, new EventTask(name, params));
        message.sendToTarget();
    }
    public static void postSearch(String text) {
        Message message = instance.handler.obtainMessage(202, new SearchTask(text));
        message.sendToTarget();
    }
    public static DTStoreCollectionManagerConfigProvider getCollectionConfigProvider() {
        return collectionConfigProvider;
    }
    public static void postCollectionId(String collectionId) {
        Message message = instance.handler.obtainMessage(202, new CollectionIdTask(collectionId));
        message.sendToTarget();
    }
    public static DTStoreSendMessageListener getSendMessageListener() {
        return instance.sendListener;
    }
    static void postClose() {
        Message message = instance.handler.obtainMessage(201);
        message.sendToTarget();
    }

    private static void response(String dataId, JsonObjectBuilder json) {
        BqmmRuntime.deliverResult(dataId, json);
    }

    public static SignedApiRequest getApiClient() {
        return apiClient;
    }

    public static void useResourceStore(ResourceConsumer<EmojiPackageManager> consumer) {
        final Runnable runnable = () -> useResourceStoreNow(consumer);
        // On the background looper the consumer runs before this method returns; from other
        // threads it is posted to ExecutorUtils.backgroundHandler, not to this class's handler, so
        // handleMessage's setup is skipped.
        if (Looper.myLooper() == ExecutorUtils.backgroundHandler.getLooper()) {
            runnable.run();
        } else {
            ExecutorUtils.backgroundHandler.post(runnable);
        }
    }
    private static void useResourceStoreNow(ResourceConsumer<EmojiPackageManager> consumer) {
        // Created on first use with the app context and then kept; reset does not clear it.
        if (instance.resourceStore == null) {
            instance.resourceStore = new EmojiPackageManager(instance.appContext);
        }
        consumer.useResource(instance.resourceStore);
    }

    public static void useCollectionCache(ResourceConsumer<CollectionManager> consumer) {
        final Runnable runnable = () -> useCollectionManager(consumer);
        if (Looper.myLooper() == ExecutorUtils.backgroundHandler.getLooper()) {
            runnable.run();
        } else {
            ExecutorUtils.backgroundHandler.post(runnable);
        }
    }
    private static void useCollectionManager(ResourceConsumer<CollectionManager> consumer) {
        if (instance.collectionManager == null) {
            instance.collectionManager = new CollectionManager(instance.appContext);
        }
        consumer.useResource(instance.collectionManager);
    }

    private static void refreshEditViews() {
        if (instance.editAttached) {
            BqmmManager.getInstance().refreshEditView();
        }
    }

    private static void useCollectionStoreNow(ResourceConsumer<AuthRequestHandler> consumer) {
        // Receives the AuthRequestHandler created by init, which is null before init has run.
        consumer.useResource(collectionStore);
    }
    public static void notifyCollectionOutcomeStatic(ResourceConsumer<AuthRequestHandler> consumer) {
        final Runnable runnable = () -> useCollectionStoreNow(consumer);
        if (Looper.myLooper() == ExecutorUtils.backgroundHandler.getLooper()) {
            runnable.run();
        } else {
            ExecutorUtils.backgroundHandler.post(runnable);
        }
    }
    public static CollectionManager getCollectionManager() {
        // Runs on the calling thread and creates the manager there if none exists yet.
        if (instance.collectionManager == null) {
            instance.collectionManager = new CollectionManager(instance.appContext);
        }
        return instance.collectionManager;
    }

    private void reset() {
        SdkFacade.reset();
        // Clears the listener and the collection manager; the next handled message creates a new
        // manager.
        sendListener = null;
        collectionManager = null;
    }

    @Override
    public boolean handleMessage(Message message) {
        // Each message reattaches the app context and makes sure collectionManager exists before
        // the task runs; the collection tasks depend on this because they read the field directly.
        BqmmRuntime.instance.attachContext(instance.appContext);
        if (collectionManager == null) {
            collectionManager = new CollectionManager(instance.appContext);
        }
        // 202 runs the Runnable carried in obj and 201 resets; any other code only does the setup
        // above. Returning true marks every message as handled.
        switch(message.what) {
            //  任务处理
            case 202:
                ((Runnable)message.obj).run();
                break;
            // 结束
            case 201:
                reset();
                break;
        }
        return true;
    }
}
