/*
 * Fills the package detail screen when the package lookup finishes. On success it stores the
 * package and its emojis on the activity, builds the grid and makes the author row open the
 * author's homepage. On failure it shows the header view. Each outcome also posts a stats event.
 */
package com.valnezo.store.activity;

import android.content.Intent;
import android.view.View;

import com.valnezo.util.JsonObjectBuilder;
import com.valnezo.store.StoreManager;
import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.ixdetec.bqmmsdk.core.EmojiDatabase;
import com.ixdetec.bqmmsdk.core.stats.event.EventType;

class PackageDetailLoadCallback implements EmojiPackage.FindOneCallback
{
    final DTStorePackageDetailActivity activity;

    PackageDetailLoadCallback(DTStorePackageDetailActivity dtstorepackagedetailactivity)
    {
        activity = dtstorepackagedetailactivity;
    }

    /**
     * Hands the author's GUID, icon, name and description to the homepage screen as intent extras.
     * It then logs the click, keyed by package GUID and author name. The view argument is not
     * read.
     */
    private void openAuthorHomepage(final EmojiPackage emojiPackage, View view)
    {
        Intent intent = new Intent(activity, DTStoreAuthorHomepageActivity.class);
        intent.putExtra("author_guid", emojiPackage.getAuthorGUID());
        intent.putExtra("author_icon", emojiPackage.getAuthorIcon());
        intent.putExtra("author_name", emojiPackage.getAuthorName());
        intent.putExtra("author_description", emojiPackage.getAuthorDescription());
        intent.setFlags(0x4000000);
        activity.startActivity(intent);
        JsonObjectBuilder builder = new JsonObjectBuilder();
        builder.putValue("packageId", emojiPackage.getGuid());
        builder.putValue("author", emojiPackage.getAuthorName());
        StoreManager.postLoad("clickAuthorOnDetailPage", builder);
    }

    @Override
    public void onFailure(String s)
    {
        // The failure message is ignored, and the header view is made visible (0 is View.VISIBLE).
        activity.headerView.setVisibility(0);
        StoreManager.postText(EventType.loadPackageDetailPageFail.toString());
    }

    @Override
    public void onSuccess(final EmojiPackage emojiPackage)
    {
        activity.emojiPackage = emojiPackage;
        activity.emojis = emojiPackage.getEmojis();
        // If the fetched package has no emoji list, or an empty one, the code falls back to the
        // emojis stored locally under the same package GUID.
        if (activity.emojis == null || activity.emojis.size() < 1)
        {
            EmojiDatabase emojidatabase = EmojiDatabase.getInstance();
            activity.emojis = emojidatabase.findEmojisByPackageId(emojiPackage.getGuid());
        }
        activity.headerView.setVisibility(8);
        // setupGrid runs only after emojis is assigned, including any database fallback.
        activity.setupGrid();
        activity.contentView.setAuthorInfo(emojiPackage.getAuthorIcon(), emojiPackage.getAuthorName());
        activity.contentView.authorView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view)
            {
                openAuthorHomepage(emojiPackage, view);
            }
        });
        StoreManager.postText(EventType.loadPackageDetailPageSuccess.toString());
    }
}
