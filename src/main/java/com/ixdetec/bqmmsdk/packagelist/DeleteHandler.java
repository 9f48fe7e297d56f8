/*
 * Finishes a deletion when DeleteRunnable's message arrives: it broadcasts the removal, drops the
 * package from the owner's list, refreshes the list and hides the progress dialog.
 */
package com.ixdetec.bqmmsdk.packagelist;

import android.os.Handler;
import android.os.Message;

import com.valnezo.store.model.emoji.EmojiPackageModel;

class DeleteHandler extends Handler {

    final PackageListAdapter owner;

    DeleteHandler(PackageListAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {

        if (msg.what == 74599) {
            final EmojiPackageModel deletedEmoji = (EmojiPackageModel) msg.obj;
            owner.broadcastRemove(deletedEmoji.guid, deletedEmoji.toEmojiPackage());
            owner.packages.remove(deletedEmoji);
            owner.notifyDataSetChanged();
            owner.progressDialog.dismiss();
        }
    }

}
