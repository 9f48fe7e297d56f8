/*
 * A TEXT_MSG card whose data is a TextItem of id and text; getItem returns the inherited data,
 * which the constructor leaves null.
 */
package com.bradavel.live.ui.card.data;

/**
 * A text message card; an id starting with "u" marks a user's own text.
 */
public class TextCardData extends BaseCardData<TextCardData.TextItem> {

    protected TextCardData() {
        super(CardType.TEXT_MSG, null);
    }

    public TextItem getItem() {
        return data;
    }

    public static class TextItem {
        String id;
        String text;

        public String getId() {
            return id;
        }

        public String getText() {
            return text;
        }
    }
}
