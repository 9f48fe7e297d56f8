/*
 * Returns data as a list of TagItem entries that fit ChoiceAdapter through its SelectableChoice
 * interface. Each uses id as the key, name as the value, and carries a selection flag.
 */
package com.bradavel.keep.bean.http;

import com.bradavel.live.club.love.my.adapter.ChoiceAdapter;

import app.net.response.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class TagChoiceResponse extends BaseResponse {
    private List<TagItem> data;

    public List<TagItem> getData() {
        return data;
    }

    public void setData(List<TagItem> data) {
        this.data = data;
    }

    /**
     * Static and Serializable, so items can be created on their own and serialized. The public
     * isSelect field can be set directly or through setSelect with the same effect.
     */
    public static class TagItem implements Serializable, ChoiceAdapter.SelectableChoice {

        private int class_id;
        private String id;
        private String name;
        public boolean isSelect;

        public int getClass_id() {
            return class_id;
        }

        public String getId() {
            return id;
        }

        /**
         * Maps the adapter's key to id, the same value getId returns, so two items with the same
         * id give the same key.
         */
        @Override
        public String getKey() {
            return id;
        }

        public String getName() {
            return name;
        }

        @Override
        public String getValue() {
            return name;
        }

        @Override
        public boolean isSelect() {
            return isSelect;
        }

        public void setClass_id(int class_id) {
            this.class_id = class_id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public void setSelect(boolean select) {
            isSelect = select;
        }
    }
}
