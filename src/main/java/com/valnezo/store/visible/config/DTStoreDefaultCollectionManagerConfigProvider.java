/*
 * Implements the collection manager config with nothing of its own; the interface declares no
 * methods.
 */
package com.valnezo.store.visible.config;

public class DTStoreDefaultCollectionManagerConfigProvider implements DTStoreCollectionManagerConfigProvider {
}
