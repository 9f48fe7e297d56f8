/*
 * Builds category lookup paths and passes them to an authenticated request handler.
 * CategoryCallback turns the reply into a map of categories for the caller.
 */
package com.valnezo.store.api;

import android.text.TextUtils;

import com.valnezo.store.model.emoji.EmojiCategory;
import com.valnezo.store.remote.AuthRequestHandler;
import com.valnezo.store.remote.DataCallback;

import java.util.HashMap;

public class CategoryApi {
    public static void fetchCategories(AuthRequestHandler handler, DataCallback<HashMap<String, EmojiCategory>> callback) {
        CategoryApi.fetchCategoriesByCodes(handler, new String[]{"recommend", "preloads"}, callback);
    }

    public static void fetchCategoriesByCodes(AuthRequestHandler handler, String[] codes, DataCallback<HashMap<String, EmojiCategory>> callback) {
        // Codes are joined with '$', so {"recommend","preloads"} gives
        // /category/code/recommend$preloads, and an empty array gives a path ending in a slash.
        handler.enqueue("/category/code/" + TextUtils.join("$", codes), new CategoryCallback(callback));
    }
}
