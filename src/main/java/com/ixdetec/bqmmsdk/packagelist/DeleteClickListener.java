/*
 * Handles a tap on a row's delete button by showing the owner's progress dialog, deleting the
 * package on a new thread through DeleteRunnable, and posting a removal event that carries the
 * package id.
 */
package com.ixdetec.bqmmsdk.packagelist;

import android.view.View;

import com.valnezo.store.StoreManager;
import com.valnezo.store.model.emoji.EmojiPackageModel;
import com.ixdetec.bqmmsdk.core.stats.event.EventType;
import com.ixdetec.bqmmsdk.loader.NetworkUtil2;
import com.ixdetec.sop.api.models.open.forms.BQMMEventParam;

class DeleteClickListener implements View.OnClickListener {

    final PackageListAdapter owner;
    final int position;

    DeleteClickListener(PackageListAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        final EmojiPackageModel item = owner.packages.get(position);

        // A tap judged a fast double click returns before the dialog, thread or event, so one
        // deletion runs per burst of taps.
        if (!NetworkUtil2.isFastDoubleClick()) {
            owner.progressDialog.show();
        } else {
            return;
        }

        new Thread(new DeleteRunnable(this, item)).start();
        BQMMEventParam packageId = new BQMMEventParam();
        packageId.setPackageId(item.guid);
        StoreManager.postEvent(EventType.removePackageOnMyEmojisPage.toString(), packageId);
    }
}
