/*
 * Declares Tags, which is a group id with its child tags, and ChildTag, which is one tag. ChildTag
 * implements FeaturesAdapter.FeatureItem so a tag can be handed straight to that adapter, which
 * then reads its label through getContent.
 */
package com.bradavel.keep.bean.http.my;

import com.bradavel.live.club.love.my.adapter.FeaturesAdapter.FeatureItem;

import app.net.response.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * A user's interest tags, in groups by id.
 */
public class TagResponse extends BaseResponse {

    public static class Tags implements Serializable {
        private int id;
        private List<ChildTag> tags;

        public int getId() {
            return id;
        }

        public List<ChildTag> getTags() {
            return tags;
        }
    }

    public static class ChildTag implements Serializable, FeatureItem {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        /**
         * FeatureItem asks for getContent, and here it returns the tag's name. The id is not part
         * of what the adapter reads.
         */
        @Override
        public String getContent() {
            return name;
        }
    }
}
