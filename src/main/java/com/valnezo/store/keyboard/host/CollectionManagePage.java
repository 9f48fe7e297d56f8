/*
 * A full-screen dialog that is built and shown as soon as the page is constructed. A collection
 * listener refills the grid whenever the cached collection reports its items. The delete button
 * sends the ticked pairs to the collection manager for removal. Dismissing the dialog unregisters
 * the page from ValnezoCore, and onDestroy dismisses it, so both ways of closing end in the same
 * cleanup.
 */
package com.valnezo.store.keyboard.host;

import android.app.Activity;
import android.app.Dialog;
import android.util.Pair;
import android.widget.Button;
import android.widget.LinearLayout;

import com.valnezo.core.thread.ExecutorUtils;
import com.valnezo.sdk.ValnezoCore;
import com.valnezo.sdk.view.Action;
import com.valnezo.sdk.visible.DTOutcomeListener;
import com.valnezo.store.StoreManager;
import com.valnezo.store.banner.view.EmojiGridView;
import com.valnezo.store.packages.CollectionManager;

import java.util.ArrayList;

/**
 * Lets the user remove items from the collection: a grid of the collected items to tick, and a
 * button that deletes the ticked ones.
 */
public class CollectionManagePage extends Action {
    private final Dialog dialog;
    private final EmojiGridView grid;
    // Strong reference so the weakly held collection listener lives as long as this page.
    private final CollectionManager.UpdateListener collectionListener;

    public CollectionManagePage(Activity activity) {
        super(activity);
        grid = new EmojiGridView(activity);
        Button delete = new Button(activity);
        delete.setText(android.R.string.cut);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Zero height with weight 1 gives the grid all the height the button leaves free.
        layout.addView(grid, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        layout.addView(delete, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        dialog = new Dialog(activity, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        dialog.setContentView(layout);
        // This fires on every dismissal, whether by the back key or by onDestroy.
        dialog.setOnDismissListener(d -> ValnezoCore.unregisterPage(this));
        // A null item list is shown as an empty grid. The grid is always updated on the main
        // thread.
        collectionListener = items -> ExecutorUtils.runOnMainThread(
                () -> grid.setItems(items != null ? items : new ArrayList<>()));
        StoreManager.useCollectionCache(manager -> manager.addWeakListener(collectionListener));
        delete.setOnClickListener(v -> removeSelected());
        dialog.show();
    }

    private void removeSelected() {
        ArrayList<Pair<CollectionManager.CollectionType, String>> pairs = grid.getSelectedPairs();
        // Nothing ticked means no removal request is sent.
        if (pairs.isEmpty()) {
            return;
        }
        // Both outcomes are ignored, so the grid changes only when the collection listener reports
        // new items.
        StoreManager.useCollectionCache(manager -> manager.removeCollectionItems(pairs, new DTOutcomeListener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(int code, String message) {
            }
        }));
    }

    @Override
    public void onDestroy() {
        // The dismissal also triggers the dismiss listener, which unregisters the page.
        dialog.dismiss();
    }
}
