/*
 * Carries one filter configuration as plain fields: three group beans, each with a selected
 * string, two title strings and a list of option entries, plus a separate value string for each
 * group on the outer object. No setter updates one field from another, so the outer chatValue,
 * locationValue and popularValue are never tied to a group's selected field or list. A caller that
 * changes one must update the other itself. The three group classes have the same shape but each
 * holds its own entry type, and the entry types differ in their extra fields. All nested classes
 * are static, so they can be created and serialized without an outer MatchFilterOption instance.
 */
package com.bradavel.keep.bean.http;

import java.io.Serializable;
import java.util.List;

/**
 * Holds the three match filter groups (chat preferences, location, popularity), each paired with a
 * plain string value, plus a title. The outer class and the nested bean classes implement
 * Serializable.
 */
public class MatchFilterOption implements Serializable {

    /**
     * Null until setChatpreferences runs; getChatpreferences returns this same reference, so edits
     * made through it change this object.
     */
    private ChatpreferencesBean chatpreferences;

    /**
     * Kept apart from chatpreferences.getSelected(); neither setter touches the other field.
     */
    private String chatValue;

    /**
     * Null until set; getLocation hands back the stored bean itself, not a copy.
     */
    private LocationBean location;

    /**
     * Independent of location.getSelected(); a maintainer changing one has to change the other
     * explicitly.
     */
    private String locationValue;

    /**
     * Null until setPopularity runs; the getter returns this same bean.
     */
    private PopularityBean popularity;

    /**
     * Named popularValue, not popularityValue, and that name is what its getter and setter use; it
     * is not synced with popularity's selected field.
     */
    private String popularValue;

    public String getChatValue() {
        return chatValue;
    }

    public ChatpreferencesBean getChatpreferences() {
        return chatpreferences;
    }

    public LocationBean getLocation() {
        return location;
    }

    public String getLocationValue() {
        return locationValue;
    }

    public String getPopularValue() {
        return popularValue;
    }

    public PopularityBean getPopularity() {
        return popularity;
    }

    /**
     * Top-level title, separate from the title and main_title strings that each group bean
     * carries; declared after the getters but behaves like the other fields.
     */
    private String title;

    public String getTitle() {
        return title;
    }

    public void setChatValue(String chatValue) {
        this.chatValue = chatValue;
    }

    public void setChatpreferences(ChatpreferencesBean chatpreferences) {
        this.chatpreferences = chatpreferences;
    }

    public void setLocation(LocationBean location) {
        this.location = location;
    }

    public void setLocationValue(String locationValue) {
        this.locationValue = locationValue;
    }

    public void setPopularValue(String popularValue) {
        this.popularValue = popularValue;
    }

    public void setPopularity(PopularityBean popularity) {
        this.popularity = popularity;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Chat group: a selected string, main_title, title and a list of ListBeanXX entries; its
     * entries carry no image strings, unlike the popularity and location entries.
     */
    public static class ChatpreferencesBean implements Serializable {
        /**
         * Held as a string, not as an index into list or a reference to an entry, so finding the
         * matching entry is left to the caller.
         */
        private String selected;
        private String main_title;
        private String title;

        /**
         * Null until setList is called; getList returns this same list, so adding or removing
         * entries through it changes the bean.
         */
        private List<ListBeanXX> list;

        public List<ListBeanXX> getList() {
            return list;
        }

        public String getMain_title() {
            return main_title;
        }

        public String getSelected() {
            return selected;
        }

        public String getTitle() {
            return title;
        }

        public void setList(List<ListBeanXX> list) {
            this.list = list;
        }

        public void setMain_title(String main_title) {
            this.main_title = main_title;
        }

        public void setSelected(String selected) {
            this.selected = selected;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * One chat option entry: name, price_txt and value strings plus three int fields that read
         * 0 whenever their setters were never called.
         */
        public static class ListBeanXX implements Serializable {
            private String name;
            /**
             * select_flg and free_flg are plain ints; the setters accept any value and nothing
             * here checks them against the group's selected string.
             */
            private int select_flg;
            private int free_flg;
            /**
             * Plain int count with no bounds checked by its setter; 0 when unset.
             */
            private int num;
            /**
             * Kept as text, so this entry exposes no numeric price.
             */
            private String price_txt;
            private String value;

            public int getFree_flg() {
                return free_flg;
            }

            public String getName() {
                return name;
            }

            public int getNum() {
                return num;
            }

            public String getPrice_txt() {
                return price_txt;
            }

            public int getSelect_flg() {
                return select_flg;
            }

            public String getValue() {
                return value;
            }

            public void setFree_flg(int free_flg) {
                this.free_flg = free_flg;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setNum(int num) {
                this.num = num;
            }

            public void setPrice_txt(String price_txt) {
                this.price_txt = price_txt;
            }

            public void setSelect_flg(int select_flg) {
                this.select_flg = select_flg;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }
    }

    /**
     * Popularity group with the same four fields as the chat group; its entries are ListBeanX,
     * which add two image strings.
     */
    public static class PopularityBean implements Serializable {
        private String selected;
        private String main_title;
        private String title;

        /**
         * Null until set; getList returns the stored list uncopied.
         */
        private List<ListBeanX> list;

        public List<ListBeanX> getList() {
            return list;
        }

        public String getMain_title() {
            return main_title;
        }

        public String getSelected() {
            return selected;
        }

        public String getTitle() {
            return title;
        }

        public void setList(List<ListBeanX> list) {
            this.list = list;
        }

        public void setMain_title(String main_title) {
            this.main_title = main_title;
        }

        public void setSelected(String selected) {
            this.selected = selected;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Popularity option entry: the same fields as ListBeanXX plus the no_img and sel_img
         * strings.
         */
        public static class ListBeanX implements Serializable {
            /**
             * no_img and sel_img are two separate image strings per entry; this class stores both
             * and chooses neither.
             */
            private String no_img;
            private String sel_img;
            private String name;
            private int select_flg;
            private int free_flg;
            private int num;
            private String price_txt;
            private String value;

            public int getFree_flg() {
                return free_flg;
            }

            public String getName() {
                return name;
            }

            public String getNo_img() {
                return no_img;
            }

            public int getNum() {
                return num;
            }

            public String getPrice_txt() {
                return price_txt;
            }

            public String getSel_img() {
                return sel_img;
            }

            public int getSelect_flg() {
                return select_flg;
            }

            public String getValue() {
                return value;
            }

            public void setFree_flg(int free_flg) {
                this.free_flg = free_flg;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setNo_img(String no_img) {
                this.no_img = no_img;
            }

            public void setNum(int num) {
                this.num = num;
            }

            public void setPrice_txt(String price_txt) {
                this.price_txt = price_txt;
            }

            public void setSel_img(String sel_img) {
                this.sel_img = sel_img;
            }

            public void setSelect_flg(int select_flg) {
                this.select_flg = select_flg;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }
    }

    /**
     * Location group; same selected, main_title, title and list layout as the other two groups,
     * with ListBean entries.
     */
    public static class LocationBean implements Serializable {
        private String selected;
        private String main_title;
        private String title;

        /**
         * Null until setList runs; the getter returns this same list.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public String getMain_title() {
            return main_title;
        }

        public String getSelected() {
            return selected;
        }

        public String getTitle() {
            return title;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public void setMain_title(String main_title) {
            this.main_title = main_title;
        }

        public void setSelected(String selected) {
            this.selected = selected;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Location entry: has hot_flg and a single img string, and unlike the other two entry
         * types it has no num field.
         */
        public static class ListBean implements Serializable {
            /**
             * hot_flg, free_flg and select_flg are ints that all read 0 until set.
             */
            private int hot_flg;
            private int free_flg;
            private String img;
            private String name;
            private String price_txt;
            private int select_flg;
            private String value;

            public int getFree_flg() {
                return free_flg;
            }

            public int getHot_flg() {
                return hot_flg;
            }

            public String getImg() {
                return img;
            }

            public String getName() {
                return name;
            }

            public String getPrice_txt() {
                return price_txt;
            }

            public int getSelect_flg() {
                return select_flg;
            }

            public String getValue() {
                return value;
            }

            public void setFree_flg(int free_flg) {
                this.free_flg = free_flg;
            }

            public void setHot_flg(int hot_flg) {
                this.hot_flg = hot_flg;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setPrice_txt(String price_txt) {
                this.price_txt = price_txt;
            }

            public void setSelect_flg(int select_flg) {
                this.select_flg = select_flg;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }
    }
}
