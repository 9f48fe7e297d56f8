/*
 * Describes three filter groups, age, area and sex, each a Filter that pairs a list of FilterItem
 * options with a selected string. FilterData and Filter are non-static inner classes, so instances
 * need an enclosing FilterResponse.
 */
package com.bradavel.keep.bean.http;

import com.elretec.agora.beauty.bean.FilterItem;

import app.net.response.BaseResponse;

import java.util.List;

public class FilterResponse extends BaseResponse {
    private FilterData data;

    public FilterData getData() {
        return data;
    }

    public void setData(FilterData data) {
        this.data = data;
    }

    public class FilterData{
        private Filter age;
        private Filter area;
        private Filter sex;


        public Filter getAge() {
            return age;
        }

        public Filter getArea() {
            return area;
        }

        public Filter getSex() {
            return sex;
        }

        public void setAge(Filter age) {
            this.age = age;
        }

        public void setArea(Filter area) {
            this.area = area;
        }

        public void setSex(Filter sex) {
            this.sex = sex;
        }
    }

    public class Filter{
        /**
         * Stored and returned by reference, not copied.
         */
        private List<FilterItem> list;
        /**
         * selected is plain text that is never checked against the entries of list; it is null
         * when unset.
         */
        private String selected;

        public List<FilterItem> getList() {
            return list;
        }

        public String getSelected() {
            return selected;
        }

        public void setList(List<FilterItem> list) {
            this.list = list;
        }

        public void setSelected(String selected) {
            this.selected = selected;
        }
    }
}
