/*
 * Holds one grid cell's title, subtext, icon resource, selected flag and two icon URLs; the fields
 * have no setters, so only code in this package can set them.
 */
package com.bradavel.live.ui.card.data;

/**
 * One cell of a grid card: a title and subtext under an icon, the local icon shown until the
 * selected or normal icon URL has loaded.
 */
public class GridItemData extends BaseCardData {
    String title;
    String subtext;
    int iconRes;
    boolean selected;
    String selectedIcon;
    String normalIcon;

    public String getTitle() {
        return title;
    }

    public String getSubtext() {
        return subtext;
    }

    public int getIconRes() {
        return iconRes;
    }

    public boolean isSelected() {
        return selected;
    }

    public String getSelectedIcon() {
        return selectedIcon;
    }

    public String getNormalIcon() {
        return normalIcon;
    }

    /**
     * The card is always of type GRID and passes null as its initial data.
     */
    protected GridItemData() {
        super(CardType.GRID, null);
    }
}
