/*
 * Adds a mutable download state to StickerItem, starting at NORMAL_STATE.
 */
package com.elretec.agora.beauty.bean

/**
 * A sticker of the server's list, with whether its file is on the device.
 */
class StickBean : StickerItem() {
    var state: StickerState = StickerState.NORMAL_STATE
}
