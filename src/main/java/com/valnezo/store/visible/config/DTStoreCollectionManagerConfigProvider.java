package com.valnezo.store.visible.config;

/**
 * The app's settings for the collection manager.
 */
public interface DTStoreCollectionManagerConfigProvider {
}
