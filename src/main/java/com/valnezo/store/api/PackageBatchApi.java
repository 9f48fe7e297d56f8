/*
 * Requests several packages at once by id through an authenticated handler; PackageBatchCallback
 * turns the reply into a map of package models.
 */
package com.valnezo.store.api;

import android.text.TextUtils;

import com.valnezo.store.model.emoji.EmojiPackageModel;
import com.valnezo.store.remote.AuthRequestHandler;
import com.valnezo.store.remote.DataCallback;

import java.util.Collection;
import java.util.HashMap;

public class PackageBatchApi {
    public static void fetchPackages(AuthRequestHandler handler, Collection<String> ids, DataCallback<HashMap<String, EmojiPackageModel>> callback) {
        // Ids are joined with '$' in the collection's iteration order, e.g. [a, b] gives
        // /package/batch/a$b.
        handler.enqueue("/package/batch/" + TextUtils.join("$", ids), new PackageBatchCallback(callback));
    }
}
