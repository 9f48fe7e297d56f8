/*
 * Listener handed to the flower tips dialog. On confirm it clears the tips setting and sends a
 * single flower for the captured dynamic through the list adapter. The two adapters and two text
 * views are kept only so they can be passed into sendGift, which uses them to update the comment
 * list and flower views.
 */
package com.bradavel.live.club.love.dynamic.adapter;

import android.widget.TextView;

import com.bradavel.keep.bean.dynamic.Dynamic;
import com.bradavel.live.club.love.ClubConfigManager;
import com.bradavel.live.club.love.room.view.gift.GiftFlowerTipsDialog;
import com.netease.nim.uikit.impl.cache.GiftCache;

class FlowerSendCallback implements GiftFlowerTipsDialog.GiftPanelListener {
    final DynamicListAdapter listAdapter;
    final DynamicCommentAdapter commentAdapter;
    final Dynamic dynamic;
    final TextView flowerTipView;
    final TextView flowerCountView;

    FlowerSendCallback(DynamicListAdapter listAdapter, DynamicCommentAdapter commentAdapter, Dynamic dynamic, TextView flowerTipView, TextView flowerCountView) {
        this.listAdapter = listAdapter;
        this.commentAdapter = commentAdapter;
        this.dynamic = dynamic;
        this.flowerTipView = flowerTipView;
        this.flowerCountView = flowerCountView;
    }

    @Override
    public void onConfirm() {
        // Stores false under the tips key in the file settings before the gift is sent.
        ClubConfigManager.getInstance().getFileSettings().put("IS_SHOW_DYNAMIC_SEND_FLOWER_TIPS", false);
        // The gift id and name come from the cached flower entry in GiftCache, and the count is
        // fixed at 1.
        listAdapter.sendGift(commentAdapter,dynamic,flowerTipView,flowerCountView,GiftCache.getInstance().getFlower().getGiftid(),1,GiftCache.getInstance().getFlower().getName(),false);
    }
}
