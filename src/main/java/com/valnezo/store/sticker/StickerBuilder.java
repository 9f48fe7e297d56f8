/*
 * Joins a sticker's text and package id with '@', the form StickerKey reads back.
 */
package com.valnezo.store.sticker;

/**
 * Builds the code a sent sticker carries, from its text and package (see StickerKey).
 */
public class StickerBuilder {
    private final String text;
    private final String packageId;

    public StickerBuilder(String text, String packageId) {
        this.text = text;
        this.packageId = packageId;
    }

    public String build() {
        // Text "smile" with package "p1" gives "smile@p1"; with a null package it gives plain
        // "smile".
        return packageId == null ? text : text + "@" + packageId;
    }
}
