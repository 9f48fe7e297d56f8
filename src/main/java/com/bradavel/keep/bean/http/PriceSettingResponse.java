/*
 * Describes a price setting response. data is a PriceData holding the current level, three price
 * strings for text, video and voice, a list of tip entries, and three lists of LevelBean options,
 * one per price kind. TipsBean and LevelBean are nested inside PriceData rather than the response,
 * so building one directly takes a PriceData instance, which in turn takes a PriceSettingResponse
 * instance. Accessors only store and return fields.
 */
package com.bradavel.keep.bean.http;

import app.net.response.BaseResponse;

import java.util.List;

public class PriceSettingResponse extends BaseResponse {

    private PriceData data;

    public PriceData getData() {
        return data;
    }

    public void setData(PriceData data) {
        this.data = data;
    }

    public class PriceData {

        /**
         * current_level is an int while the three prices are Strings; nothing here links
         * current_level to any LevelBean entry.
         */
        private int current_level;
        private String text_price;
        private String video_price;
        private String voice_price;
        private List<TipsBean> tips;
        /**
         * The three item lists share the LevelBean type, so one option shape serves text, video
         * and voice. Each getter returns its stored list itself.
         */
        private List<LevelBean> text_items;
        private List<LevelBean> video_items;
        private List<LevelBean> voice_items;

        public int getCurrent_level() {
            return current_level;
        }

        public List<LevelBean> getText_items() {
            return text_items;
        }

        public String getText_price() {
            return text_price;
        }

        public List<TipsBean> getTips() {
            return tips;
        }

        public List<LevelBean> getVideo_items() {
            return video_items;
        }

        public String getVideo_price() {
            return video_price;
        }

        public List<LevelBean> getVoice_items() {
            return voice_items;
        }

        public String getVoice_price() {
            return voice_price;
        }

        public void setCurrent_level(int current_level) {
            this.current_level = current_level;
        }

        public void setText_items(List<LevelBean> text_items) {
            this.text_items = text_items;
        }

        public void setText_price(String text_price) {
            this.text_price = text_price;
        }

        public void setTips(List<TipsBean> tips) {
            this.tips = tips;
        }

        public void setVideo_items(List<LevelBean> video_items) {
            this.video_items = video_items;
        }

        public void setVideo_price(String video_price) {
            this.video_price = video_price;
        }

        public void setVoice_items(List<LevelBean> voice_items) {
            this.voice_items = voice_items;
        }

        public void setVoice_price(String voice_price) {
            this.voice_price = voice_price;
        }

        /**
         * Inner class of the inner PriceData, built by hand as priceData.new TipsBean().
         */
        public class TipsBean {

            private String content;
            private String url;

            public String getContent() {
                return content;
            }

            public String getUrl() {
                return url;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }

        public class LevelBean {

            /**
             * disabled and selected are ints rather than booleans. The code attaches no meaning to
             * particular values, and each reads 0 when never set.
             */
            private int disabled;
            private int level;
            /**
             * price_id is kept separately from level, and nothing here requires either to be
             * unique within a list.
             */
            private int price_id;
            private int selected;
            private String title;

            public int getDisabled() {
                return disabled;
            }

            public int getLevel() {
                return level;
            }

            public int getPrice_id() {
                return price_id;
            }

            public int getSelected() {
                return selected;
            }

            public String getTitle() {
                return title;
            }

            public void setDisabled(int disabled) {
                this.disabled = disabled;
            }

            public void setLevel(int level) {
                this.level = level;
            }

            public void setPrice_id(int price_id) {
                this.price_id = price_id;
            }

            public void setSelected(int selected) {
                this.selected = selected;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }
    }



}
