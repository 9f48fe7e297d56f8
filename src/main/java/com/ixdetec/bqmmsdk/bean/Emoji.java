/*
 * Plain serializable holder of one emoji's fields, read and written through its accessors.
 * EmojiGridAdapter shows pathofThumb when that file exists and thumbail otherwise.
 * EmojiPackage.findByGUID loads a package's emojis by matching packageId.
 */
package com.ixdetec.bqmmsdk.bean;

import com.ixdetec.sop.api.models.open.modelinfos.Tags;

import java.io.Serializable;
import java.util.List;

/**
 * One emoji of a package, also a row of the SDK database: its code as typed in text, the URLs of
 * its thumbnail and main image and, once downloaded, the local paths of both.
 */
public class Emoji implements Serializable {
    private int id;
    private String guid;
    /**
     * The emoji's text; for a built-in unicode emoji it is the character itself.
     */
    private String emoText;
    /**
     * For a built-in unicode emoji, this is its code point in lowercase hex, without any U+
     * prefix.
     */
    private String emoCode;
    private String thumbail;
    private String mainImage;
    /**
     * Holds the guid of the package the emoji belongs to, not its numeric id.
     */
    private String packageId;
    /**
     * Local files set once downloaded; the grid checks that the thumb path is still a file before
     * using it.
     */
    private String pathofThumb;
    private String pathofImage;
    private boolean isEmoji;
    /**
     * Set true for the built-in package's emojis; this class has no getter for it.
     */
    private boolean isDefaultEmoji;
    /**
     * Set only through its setter; WebEmoji is the subclass for stickers from a web URL.
     */
    private boolean webEmoji;
    private List<Tags> tags;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getEmoText() {
        return emoText;
    }

    public void setEmoText(String emoText) {
        this.emoText = emoText;
    }

    public String getEmoCode() {
        return emoCode;
    }

    public void setEmoCode(String emoCode) {
        this.emoCode = emoCode;
    }

    public String getThumbail() {
        return thumbail;
    }

    public void setThumbail(String thumbail) {
        this.thumbail = thumbail;
    }

    public String getMainImage() {
        return mainImage;
    }

    public void setMainImage(String mainImage) {
        this.mainImage = mainImage;
    }

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public String getPathofThumb() {
        return pathofThumb;
    }

    public void setPathofThumb(String pathofThumb) {
        this.pathofThumb = pathofThumb;
    }

    public String getPathofImage() {
        return pathofImage;
    }

    public void setPathofImage(String pathofImage) {
        this.pathofImage = pathofImage;
    }

    /**
     * True for a small emoji shown inline in text, false for a big sticker.
     */
    public boolean isEmoji() {
        return isEmoji;
    }

    public void setIsEmoji(boolean isEmoji) {
        this.isEmoji = isEmoji;
    }

    public void setDefaultEmoji(boolean isDefaultEmoji) {
        this.isDefaultEmoji = isDefaultEmoji;
    }

    public void setWebEmoji(boolean webEmoji) {
        this.webEmoji = webEmoji;
    }

    public List<Tags> getTags() {
        return tags;
    }

    public void setTags(List<Tags> tags) {
        this.tags = tags;
    }
}
