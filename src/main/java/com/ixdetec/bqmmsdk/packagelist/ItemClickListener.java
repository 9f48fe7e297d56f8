/*
 * Opens the store's package detail screen when a package row is tapped. It converts the row's
 * model to an EmojiPackage, sets its download state to "1", and passes it as a serializable extra
 * under "EmojiPackages". It then posts a click event with the package id and starts the activity
 * from the adapter's context.
 */
package com.ixdetec.bqmmsdk.packagelist;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.valnezo.store.StoreManager;
import com.valnezo.store.activity.DTStorePackageDetailActivity;
import com.valnezo.store.model.emoji.EmojiPackageModel;
import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.ixdetec.bqmmsdk.core.stats.event.EventType;
import com.ixdetec.sop.api.models.open.forms.BQMMEventParam;

class ItemClickListener implements View.OnClickListener {

    final PackageListAdapter owner;
    final EmojiPackageModel item;

    ItemClickListener(PackageListAdapter owner, EmojiPackageModel item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner.context, DTStorePackageDetailActivity.class);

        Bundle bundle = new Bundle();
        EmojiPackage packageItem = item.toEmojiPackage();
        packageItem.setDownstate("1");
        bundle.putSerializable("EmojiPackages", packageItem);
        intent.putExtras(bundle);
        BQMMEventParam packageId = new BQMMEventParam();
        packageId.setPackageId(item.guid);
        // The event is posted before the activity starts, so it is sent even if the launch then
        // fails.
        StoreManager.postEvent(EventType.clickPackageItemOnEmojisPage.toString(), packageId);

        owner.context.startActivity(intent);
    }
}
