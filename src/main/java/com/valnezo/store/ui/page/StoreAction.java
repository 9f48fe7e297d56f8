/*
 * Binds the store to one activity through the SDK's suggestion popup, and keeps the input the
 * keyboard types into. The popup is built from the activity. attachEditView must run before
 * getEditView can return anything.
 */
package com.valnezo.store.ui.page;

import android.app.Activity;

import com.valnezo.sdk.e.association.AssociationPopup;
import com.valnezo.store.ui.callback.StoreCallback;
import com.valnezo.store.widget.DTStoreEditView;

import java.lang.ref.WeakReference;

/**
 * The store on one activity: the input its keyboard types into, and the SDK's GIF suggestions
 * above that input (the activity's one AssociationPopup, see SdkImpl.attachKeyboard).
 */
public class StoreAction extends AssociationPopup implements StoreCallback {
    /**
     * Held weakly so the input can be collected once its screen is gone; getEditView may then
     * return null even after attach.
     */
    private WeakReference<DTStoreEditView> editViewRef;

    public StoreAction(Activity activity) {
        super(activity);
    }

    public void attachEditView(DTStoreEditView editView) {
        editViewRef = new WeakReference<>(editView);
    }

    public DTStoreEditView getEditView() {
        return editViewRef == null ? null : editViewRef.get();
    }

    @Override
    public void onDestroy() {
        // From here on getEditView returns null until attachEditView is called again.
        editViewRef = null;
    }
}
