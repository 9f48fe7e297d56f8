/*
 * A USERINFO_RECOMMEND_GIRL card whose data is a User; the constructor passes null, so getUser
 * returns null until data is assigned.
 */
package com.bradavel.live.ui.card.data;

/**
 * A recommended user shown on a card with a check box.
 */
public class UserRecommendData extends BaseCardData<UserRecommendData.User> {

    protected UserRecommendData() {
        super(CardType.USERINFO_RECOMMEND_GIRL, null);
    }

    public User getUser() {
        return data;
    }

    public static class User {
        /**
         * Age is kept as text, and both interests and fallbackInterests are exposed; choosing
         * between them is left to the caller.
         */
        String age;
        String nickname;
        String interests;
        String fallbackInterests;
        String avatarUrl;

        public String getAge() {
            return age;
        }

        public String getNickname() {
            return nickname;
        }

        public String getInterests() {
            return interests;
        }

        public String getFallbackInterests() {
            return fallbackInterests;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }
    }
}
