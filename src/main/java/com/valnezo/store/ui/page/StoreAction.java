package com.valnezo.store.ui.page;

import android.app.Activity;

import com.valnezo.sdk.view.Action;
import com.valnezo.store.ui.callback.StoreCallback;
import com.valnezo.store.widget.DTStoreEditView;

import java.lang.ref.WeakReference;

/**
 * The store on one activity: the input its keyboard types into.
 */
public class StoreAction extends Action implements StoreCallback {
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
        editViewRef = null;
    }
}
