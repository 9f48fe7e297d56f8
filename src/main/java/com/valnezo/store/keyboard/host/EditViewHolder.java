/*
 * Wraps the StoreAction that ValnezoCore holds as an activity's state. Callers get the store's
 * edit view only through withEditView, which skips the consumer when there is no view.
 */
package com.valnezo.store.keyboard.host;

import android.app.Activity;

import com.valnezo.sdk.ValnezoCore;
import com.valnezo.sdk.view.Action;
import com.valnezo.store.ui.page.StoreAction;
import com.valnezo.store.widget.DTStoreEditView;

/**
 * The input the store's keyboard types into on an activity.
 */
public class EditViewHolder {
    /**
     * Receives the edit view; withEditView calls it at most once and only with a non-null view.
     */
    public interface EditViewConsumer {
        void accept(DTStoreEditView editView);
    }

    private final StoreAction action;

    private EditViewHolder(StoreAction action) {
        this.action = action;
    }

    /** The holder of the activity, or null when the store is not attached to it. */
    public static EditViewHolder of(Activity activity) {
        Action action = ValnezoCore.getActivityState(activity);
        // Any other kind of Action, or none at all, gives null.
        return action instanceof StoreAction ? new EditViewHolder((StoreAction) action) : null;
    }

    public void withEditView(EditViewConsumer consumer) {
        // The view is read from the action on each call rather than cached, so a replaced or
        // cleared view is noticed.
        DTStoreEditView editView = action.getEditView();
        if (editView != null) {
            consumer.accept(editView);
        }
    }
}
