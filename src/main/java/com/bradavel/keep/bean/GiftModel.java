/*
 * Holds one selectable entry: a name, a coin amount, a giftUrl, a unit_name and an int bg, plus a
 * checked flag that starts false and changes only through setChecked. Because selection state
 * lives on each object, a list of these must be scanned to find which entries are checked.
 */
package com.bradavel.keep.bean;

public class GiftModel {
    private String name;
    private int coin;
    private boolean checked;// 是否被选中
    private int bg;// 背景色
    private String giftUrl;
    private String unit_name;// 礼物数量测单位

    public int getBg() {
        return bg;
    }

    public int getCoin() {
        return coin;
    }

    public String getGiftUrl() {
        return giftUrl;
    }

    public String getName() {
        return name;
    }

    public String getUnit_name() {
        return unit_name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setBg(int bg) {
        this.bg = bg;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public void setGiftUrl(String giftUrl) {
        this.giftUrl = giftUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUnit_name(String unit_name) {
        this.unit_name = unit_name;
    }
}
