/*
 * Reads one package entry of a list into four final fields. icon comes from the "chat_icon" key,
 * and any absent key leaves its field null.
 */
package com.valnezo.store.remote.model;

import org.json.JSONObject;

/**
 * A package of a package list: its id, name, icon and cover.
 */
public class PackageItem {
    public final String guid;
    public final String name;
    public final String icon;
    public final String cover;

    /**
     * json must not be null, or the first optString throws.
     */
    public PackageItem(JSONObject json) {
        guid = json.optString("guid", null);
        name = json.optString("name", null);
        icon = json.optString("chat_icon", null);
        cover = json.optString("cover", null);
    }
}
