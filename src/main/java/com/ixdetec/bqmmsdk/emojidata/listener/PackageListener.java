package com.ixdetec.bqmmsdk.emojidata.listener;

/**
 * The host's listener for package events, registered with BqmmManager.setPackageListener.
 */
public interface PackageListener {
}
