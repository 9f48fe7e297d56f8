/*
 * Does the slow part of deleting one emoji package off the main thread: it removes the package's
 * cached files and stored GIF entry, deletes its package and emoji rows from the database, and
 * records the guid as deleted.
 */
package com.ixdetec.bqmmsdk.packagelist;

import android.os.Message;

import com.valnezo.store.model.emoji.EmojiPackageModel;
import com.ixdetec.baseframe.utils.FileUtils;
import com.ixdetec.bqmmsdk.loader.SdkPreferences;

import java.io.File;

class DeleteRunnable implements Runnable {

    final DeleteClickListener owner;
    final EmojiPackageModel item;

    DeleteRunnable(DeleteClickListener owner, EmojiPackageModel item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void run() {
        FileUtils.deleteFile(owner.owner.context, "mmemoji_cache" + File.separator + item.guid);
        FileUtils.deleteFile(owner.owner.context, "bqmm_gif" + File.separator + item.guid);

        SdkPreferences.getInstance().removeGif(item.guid);

        owner.owner.dataManager.deletePackageByGuid(item.guid);
        owner.owner.dataManager.deleteEmojisByPackageId(item.guid);

        //标记这个表情包已经被删除了

        SdkPreferences.getInstance().addDeletedPackage(item.guid);

        // The what code must match the one DeleteHandler checks, and obj carries the package it
        // removes from the list, so the UI work runs on the handler's thread.
        Message msg = new Message();
        msg.what = 74599;
        msg.obj = item;
        owner.owner.handler.sendMessage(msg);
    }
}
