/*
 * Lists industries for ChoiceAdapter. The response holds a List of Industry, and each Industry
 * joins the adapter through SelectableChoice by exposing trade_id as its key, name as its value,
 * and a mutable selected flag.
 */
package com.bradavel.keep.bean.http.my;

import com.bradavel.live.club.love.my.adapter.ChoiceAdapter;

import app.net.response.BaseResponse;

import java.util.List;

public class IndustryResponse extends BaseResponse{
    private List<Industry> data;

    public List<Industry> getData() {
        return data;
    }

    public void setData(List<Industry> data) {
        this.data = data;
    }

    public class Industry implements ChoiceAdapter.SelectableChoice {

        private int id;
        private String name;
        private String query;
        private int trade_id;
        /**
         * Selection state is read and written through the SelectableChoice methods. onClick is a
         * separate flag outside that interface, and both start false.
         */
        private boolean isSelect;
        private boolean onClick;

        public int getId() {
            return id;
        }

        @Override
        public String getKey() {
            // Builds the key by string concatenation, so trade_id 12 becomes "12" and an unset
            // trade_id becomes "0". The key comes from trade_id, not id, so two entries sharing a
            // trade_id produce equal keys.
            return trade_id + "";
        }

        public String getName() {
            return name;
        }

        public String getQuery() {
            return query;
        }

        public int getTrade_id() {
            return trade_id;
        }

        @Override
        public String getValue() {
            return name;
        }

        public boolean isOnClick() {
            return onClick;
        }

        @Override
        public boolean isSelect() {
            return isSelect;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOnClick(boolean onClick) {
            this.onClick = onClick;
        }

        public void setQuery(String query) {
            this.query = query;
        }

        @Override
        public void setSelect(boolean select) {
            isSelect = select;
        }

        public void setTrade_id(int trade_id) {
            this.trade_id = trade_id;
        }
    }
}
