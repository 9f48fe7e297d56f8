/*
 * Card data whose payload is a TextHolder with one text string; its constructor leaves both the
 * card type and the payload null.
 */
package com.bradavel.live.ui.card.data;

public class ContainerCardData extends BaseCardData<ContainerCardData.TextHolder> {

    protected ContainerCardData() {
        super(null, null);
    }

    public static class TextHolder {
        String text;

        public String getText() {
            return text;
        }
    }
}
