/*
 * selectSticker moves a StickBean from NORMAL_STATE to LOADING_STATE, then to DONE_STATE.
 */
package com.elretec.agora.beauty.bean;

/**
 * Download state of a sticker: not on the device, downloaded, or downloading.
 */
public enum StickerState {
    NORMAL_STATE,
    DONE_STATE,
    LOADING_STATE
}
