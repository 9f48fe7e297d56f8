/*
 * Holds promotion links for emoji packages in a static map keyed by package id. preloadPackages
 * fills it through PreloadCallback, and getCachedPackage reads it.
 */
package com.valnezo.store.packages;

import android.content.Context;

import com.valnezo.core.RequestCallback;
import com.valnezo.core.entity.promotion.ItemLink;
import com.valnezo.sdk.ValnezoCore;
import com.valnezo.sdk.PromotionApi;
import com.valnezo.sdk.view.ItemLinkView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;

public class EmojiPackageCache
{

    public static ItemLinkView getCachedPackage(Context context, String s)
    {
        ItemLink itemlink = (ItemLink)cache.get(s);
        // A cached link is returned only if it has data and reports itself available for this
        // context; otherwise the result is null.
        if (itemlink != null && itemlink.data != null && itemlink.isAvailable(context))
        {
            return new ItemLinkView(itemlink, "emoji");
        } else
        {
            return null;
        }
    }

    public static void preloadPackages(String as[], RequestCallback roundcornerlayout)
    {
        HashSet hashset = new HashSet(as.length);
        int j = as.length;
        for (int i = 0; i < j; i++)
        {
            String s = as[i];
            // Null ids and ids already cached are skipped, and the HashSet drops duplicates, so
            // only new ids are requested. The fetch still runs when the set ends up empty.
            if (s != null && !cache.containsKey(s))
            {
                hashset.add(s);
            }
        }

        fetchPackages(hashset, new WeakReference(roundcornerlayout), 3000);
    }

    static void fetchPackages(HashSet hashset, WeakReference weakreference, int i)
    {
        PromotionApi.fetchEmojiPromotions(ValnezoCore.getApiClient(), hashset, new PreloadCallback(weakreference, i, hashset));
    }

    static HashMap<String, ItemLink> cache = new HashMap<>();

}
