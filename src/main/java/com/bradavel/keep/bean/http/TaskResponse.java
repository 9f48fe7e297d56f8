/*
 * Models a task list reply in which data is one TaskData with three categories, cat1 to cat3, and
 * an int done. Each category is a TaskCat with a count and a list of TaskInfo rows. A caller walks
 * from data to a category to its list and checks each level for null, since nothing is set by
 * default.
 */
package com.bradavel.keep.bean.http;

import app.net.response.BaseResponse;

import java.util.List;

/**
 * 获取任务列表 接口
 */
public class TaskResponse extends BaseResponse {
    private TaskData data;

    public TaskData getData() {
        return data;
    }

    public void setData(TaskData data) {
        this.data = data;
    }

    public class TaskData {
        /**
         * Three fixed fields rather than a collection, so adding a category means adding a new
         * field and accessor pair.
         */
        private TaskCat cat1;
        private TaskCat cat2;
        private TaskCat cat3;
        /**
         * Kept apart from the category counts; nothing here sums the categories to produce it.
         */
        private int done;

        public TaskCat getCat1() {
            return cat1;
        }

        public TaskCat getCat2() {
            return cat2;
        }

        public TaskCat getCat3() {
            return cat3;
        }

        public int getDone() {
            return done;
        }

        public void setCat1(TaskCat cat1) {
            this.cat1 = cat1;
        }

        public void setCat2(TaskCat cat2) {
            this.cat2 = cat2;
        }

        public void setCat3(TaskCat cat3) {
            this.cat3 = cat3;
        }

        public void setDone(int done) {
            this.done = done;
        }
    }

    public class TaskCat {
        /**
         * Stored separately from list, so count may differ from list.size(), and code that sizes a
         * view has to pick one source.
         */
        private int count;
        private List<TaskInfo> list;

        public int getCount() {
            return count;
        }

        public List<TaskInfo> getList() {
            return list;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setList(List<TaskInfo> list) {
            this.list = list;
        }
    }

    public class TaskInfo {

        /**
         * award is a String whose kind is in award_type, so a numeric award such as 10 is held as
         * text and the caller must parse it.
         */
        private String award;
        private String award_type;
        private int catalog;
        private String content;
        private String icon;
        /**
         * Each row keeps its own sort value, but the list is not ordered by it here, so callers
         * that need that order must sort it themselves.
         */
        private int sort;
        private int status;
        /**
         * status and target are plain ints that read 0 when never set, so an unset target looks
         * the same as a target of 0.
         */
        private int target;
        private int taskid;
        private String tips;
        private String uri;

        public String getAward() {
            return award;
        }

        public String getAward_type() {
            return award_type;
        }

        public int getCatalog() {
            return catalog;
        }

        public String getContent() {
            return content;
        }

        public String getIcon() {
            return icon;
        }

        public int getSort() {
            return sort;
        }

        public int getStatus() {
            return status;
        }

        public int getTarget() {
            return target;
        }

        public int getTaskid() {
            return taskid;
        }

        public String getTips() {
            return tips;
        }

        public String getUri() {
            return uri;
        }

        public void setAward(String award) {
            this.award = award;
        }

        public void setAward_type(String award_type) {
            this.award_type = award_type;
        }

        public void setCatalog(int catalog) {
            this.catalog = catalog;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setTarget(int target) {
            this.target = target;
        }

        public void setTaskid(int taskid) {
            this.taskid = taskid;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        public void setUri(String uri) {
            this.uri = uri;
        }
    }
}
