/*
 * Holds two static tables that turn enum ordinals into small case numbers. StickerState constants
 * map to 1–3 and RoomBeautyPopupWindow2.BeautyType constants map to 1–4, in the order the static
 * block assigns them. Code that switches on these enums can index a table by ordinal() and switch
 * on the result; any constant not assigned here stays at 0.
 */
package com.elretec.agora.beauty.view;

import com.elretec.agora.beauty.bean.StickerState;

/**
 * Ordinal lookup tables for switches over StickerState and BeautyType.
 */
public final class EnumSwitchMaps {
    /**
     * Sized from StickerState.values(), so every StickerState ordinal is a valid index.
     */
    public static final int[] $SwitchMap$com$senser$agora$beauty$bean$StickerState = new int[StickerState.values().length];
    public static final int[] $SwitchMap$com$senser$agora$beauty$view$RoomBeautyPopupWindow2$BeautyType;

    static {
        $SwitchMap$com$senser$agora$beauty$bean$StickerState[StickerState.NORMAL_STATE.ordinal()] = 1;
        $SwitchMap$com$senser$agora$beauty$bean$StickerState[StickerState.DONE_STATE.ordinal()] = 2;
        $SwitchMap$com$senser$agora$beauty$bean$StickerState[StickerState.LOADING_STATE.ordinal()] = 3;
        // Created inside the static block after the StickerState table is filled, and sized to the
        // number of BeautyType constants.
        $SwitchMap$com$senser$agora$beauty$view$RoomBeautyPopupWindow2$BeautyType = new int[RoomBeautyPopupWindow2.BeautyType.values().length];
        $SwitchMap$com$senser$agora$beauty$view$RoomBeautyPopupWindow2$BeautyType[RoomBeautyPopupWindow2.BeautyType.MEIYAN.ordinal()] = 1;
        $SwitchMap$com$senser$agora$beauty$view$RoomBeautyPopupWindow2$BeautyType[RoomBeautyPopupWindow2.BeautyType.STICKER.ordinal()] = 2;
        $SwitchMap$com$senser$agora$beauty$view$RoomBeautyPopupWindow2$BeautyType[RoomBeautyPopupWindow2.BeautyType.MAKEUP.ordinal()] = 3;
        $SwitchMap$com$senser$agora$beauty$view$RoomBeautyPopupWindow2$BeautyType[RoomBeautyPopupWindow2.BeautyType.FILTER.ordinal()] = 4;
    }
}
