/*
 * Pairs a payload of type T with a card type so a multi-type list adapter can choose a layout per
 * item. The adapter reads getItemType, which is the card type's position in the enum.
 */
package com.bradavel.live.ui.card.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class BaseCardData<T> implements MultiItemEntity {
    private CardType cardType;
    T data;

    public BaseCardData(CardType cardType, T data) {
        this.cardType = cardType;
        this.data = data;
    }

    public enum CardType {
        NONE,// 空
        SIMPLESUBTEXT,
        CENTERTEXT,     //中心文字
        FEED,
        FEEDBANNER,
        SECRETSPACEITEM,
        GRID,
        SWEETLEVEL,
        FEED_RECOMMEND, // 推荐
        FEED_RECOMMEND_ITEM, // 推荐Item
        USERINFO_RECOMMEND, // 用户推荐
        TEXT_MSG, // 文字消息
        USERINFO_RECOMMEND_GIRL

    }

    public CardType getCardType() {
        return cardType;
    }

    public T getData() {
        return data;
    }

    @Override
    public int getItemType() {
        // Adding or reordering enum constants changes the type number of every later constant.
        // This call needs a non-null card type.
        return cardType.ordinal();
    }
}
