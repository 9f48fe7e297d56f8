/*
 * A plain holder: name, code, country and index are fixed at construction, while header and
 * selected are flags that can change after the list is built.
 */
package com.bradavel.live.club.love.base.ui.view.areacode;

/**
 * One entry of the area lists, built from a "name:code:country:index" line of the
 * phone_country_codes arrays. The index is the letter, or the common-use label, it is listed under;
 * header marks the first entry of its index group.
 */
public class AreaCode {
    private final String name;
    private final String code;
    private final String country;
    private final String index;
    /**
     * Read by SpacingItemDecoration to leave and draw an index band above this row.
     */
    private boolean header;
    private boolean selected;

    public AreaCode(String name, String code, String country, String index) {
        // Entries built this way start without a header band.
        this(name, code, country, index, false);
    }

    public AreaCode(String name, String code, String country, String index, boolean header) {
        this.name = name;
        this.code = code;
        this.country = country;
        this.index = index;
        this.header = header;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getIndex() {
        return index;
    }

    /**
     * Returns the same index as getIndex.
     */
    public String getIndexLetter() {
        return index;
    }

    public boolean isHeader() {
        return header;
    }

    public void setHeader(boolean header) {
        this.header = header;
    }

    /**
     * Sets the same header flag as setHeader.
     */
    public void setShowIndex(boolean showIndex) {
        this.header = showIndex;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
