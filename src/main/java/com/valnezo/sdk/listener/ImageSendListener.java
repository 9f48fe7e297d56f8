/*
 * Adds nothing to GifListener; implementers receive the same onSendImage call.
 */
package com.valnezo.sdk.listener;

public interface ImageSendListener extends GifListener {
}
