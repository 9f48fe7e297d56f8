/*
 * Raw-typed card data whose feed summary values (title, subtitle, count, follow flag, image and
 * link URLs) sit in package-visible fields and are exposed through getters. Its constructor passes
 * a null card type and payload.
 */
package com.bradavel.live.ui.card.data;

public class FeedSummaryCardData extends BaseCardData {
    String title;
    String subtitle;
    int count;
    boolean followed;
    String imageUrl;
    String linkUrl;

    public int getCount() {
        return count;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public boolean isFollowed() {
        return followed;
    }

    protected FeedSummaryCardData() {
        super(null, null);
    }
}
