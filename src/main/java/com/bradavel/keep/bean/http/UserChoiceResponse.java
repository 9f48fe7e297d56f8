/*
 * Returns data as a list of ChoiceItem entries for ChoiceAdapter. Each entry is a key/value pair
 * with a selection flag and a next-level marker.
 */
package com.bradavel.keep.bean.http;

import com.bradavel.live.club.love.my.adapter.ChoiceAdapter;

import app.net.response.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class UserChoiceResponse extends BaseResponse {
    private List<ChoiceItem> data;

    public List<ChoiceItem> getData() {
        return data;
    }

    public void setData(List<ChoiceItem> data) {
        this.data = data;
    }

    public static class ChoiceItem implements Serializable, ChoiceAdapter.SelectableChoice {
        /**
         * Stored as an int and exposed only through hasNextLevel(), which is true only for exactly
         * 1; values such as 0, 2 or -1 all give false.
         */
        private int hasNextLevel;

        /**
         * Starts false, so each item is unselected until setSelect(true) is called.
         */
        private boolean isSelect;
        private String key;
        private String val;

        @Override
        public String getKey() {
            return key;
        }

        @Override
        public String getValue() {
            return val;
        }

        public boolean hasNextLevel() {
            return hasNextLevel == 1;
        }

        @Override
        public boolean isSelect() {
            return isSelect;
        }

        @Override
        public void setSelect(boolean select) {
            isSelect = select;
        }
    }
}
