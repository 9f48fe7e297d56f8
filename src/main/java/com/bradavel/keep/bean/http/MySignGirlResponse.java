/*
 * Describes a response as a tree of plain holders. MySignGirlResponse.data is a MySignGirl, whose
 * signinfo is a SignInfoData, whose target list holds targetData items, each with a detail_v2 list
 * of targetDetailV2, each holding a Tasks list. Reading one task walks
 * getData().getSigninfo().getTarget().get(i).getDetail_v2().get(j).getTasks(), and any link in
 * that chain is null if its setter was never called. Every accessor simply stores or returns its
 * field. Every nested type except Tasks is an inner class, so building one by hand needs a
 * MySignGirlResponse instance.
 */
package com.bradavel.keep.bean.http;

import com.bradavel.keep.bean.Banner;

import app.net.response.BaseResponse;

import java.util.List;

public class MySignGirlResponse extends BaseResponse {

    private MySignGirl data;

    public MySignGirl getData() {
        return data;
    }

    public void setData(MySignGirl data) {
        this.data = data;
    }

    public class MySignGirl {

        private String award;
        private Banner banner;
        /**
         * code_rate_max and code_rate_min are stored separately, and no ordering between them is
         * enforced here.
         */
        private int code_rate_max;
        private int code_rate_min;
        private int high_px;
        /**
         * photo through realpersoncomplete are independent ints with no shared constraint; each
         * reads 0 when never set.
         */
        private int photo;
        private int qq;
        private int realname;
        private int realperson;
        private int realpersoncomplete;
        /**
         * Entry point to the nested target and task data; null when never set.
         */
        private SignInfoData signinfo;
        private int state;
        private int status;

        public String getAward() {
            return award;
        }

        public Banner getBanner() {
            return banner;
        }

        public int getCode_rate_max() {
            return code_rate_max;
        }

        public int getCode_rate_min() {
            return code_rate_min;
        }

        public int getHigh_px() {
            return high_px;
        }

        public int getPhoto() {
            return photo;
        }

        public int getQq() {
            return qq;
        }

        public int getRealname() {
            return realname;
        }

        public int getRealperson() {
            return realperson;
        }

        public int getRealpersoncomplete() {
            return realpersoncomplete;
        }

        public SignInfoData getSigninfo() {
            return signinfo;
        }

        public int getState() {
            return state;
        }

        public int getStatus() {
            return status;
        }

        public void setAward(String award) {
            this.award = award;
        }

        public void setBanner(Banner banner) {
            this.banner = banner;
        }

        public void setCode_rate_max(int code_rate_max) {
            this.code_rate_max = code_rate_max;
        }

        public void setCode_rate_min(int code_rate_min) {
            this.code_rate_min = code_rate_min;
        }

        public void setHigh_px(int high_px) {
            this.high_px = high_px;
        }

        public void setPhoto(int photo) {
            this.photo = photo;
        }

        public void setQq(int qq) {
            this.qq = qq;
        }

        public void setRealname(int realname) {
            this.realname = realname;
        }

        public void setRealperson(int realperson) {
            this.realperson = realperson;
        }

        public void setRealpersoncomplete(int realpersoncomplete) {
            this.realpersoncomplete = realpersoncomplete;
        }

        public void setSigninfo(SignInfoData signinfo) {
            this.signinfo = signinfo;
        }

        public void setState(int state) {
            this.state = state;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }

    public class SignInfoData {

        /**
         * start and end are kept as text; no date parsing or ordering check is done here.
         */
        private String end;
        /**
         * ps and tips_content are arrays stored and returned by reference, so a caller writing
         * into the returned array changes this object.
         */
        private String[] ps;
        private String start;
        private List<targetData> target;
        private String[] tips_content;
        private String tips_title;

        public String getEnd() {
            return end;
        }

        public String[] getPs() {
            return ps;
        }

        public String getStart() {
            return start;
        }

        public List<targetData> getTarget() {
            return target;
        }

        public String[] getTips_content() {
            return tips_content;
        }

        public String getTips_title() {
            return tips_title;
        }

        public void setEnd(String end) {
            this.end = end;
        }

        public void setPs(String[] ps) {
            this.ps = ps;
        }

        public void setStart(String start) {
            this.start = start;
        }

        public void setTarget(List<targetData> target) {
            this.target = target;
        }

        public void setTips_content(String[] tips_content) {
            this.tips_content = tips_content;
        }

        public void setTips_title(String tips_title) {
            this.tips_title = tips_title;
        }
    }

    /**
     * The class name is lower-case as it stands. Like SignInfoData it is an inner class, so direct
     * construction reads response.new targetData().
     */
    public class targetData {

        /**
         * Each targetDetailV2 in this list groups a Tasks list under a title, a tips text and an
         * int type.
         */
        private List<targetDetailV2> detail_v2;
        private String title;

        public List<targetDetailV2> getDetail_v2() {
            return detail_v2;
        }

        public String getTitle() {
            return title;
        }

        public void setDetail_v2(List<targetDetailV2> detail_v2) {
            this.detail_v2 = detail_v2;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    public class targetDetailV2 {

        private String tips;
        private List<Tasks> tasks;
        private String title;
        /**
         * type reads 0 when never set; this class assigns no meaning to its values.
         */
        private int type;

        public List<Tasks> getTasks() {
            return tasks;
        }

        public String getTips() {
            return tips;
        }

        public String getTitle() {
            return title;
        }

        public int getType() {
            return type;
        }

        public void setTasks(List<Tasks> tasks) {
            this.tasks = tasks;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /**
     * Static, so new MySignGirlResponse.Tasks() works on its own, unlike the other nested types in
     * this response.
     */
    public static class Tasks {

        private String content;
        /**
         * Because the field is named get, its accessors come out as getGet and setGet.
         */
        private int get;
        /**
         * id is a String here, while most numeric-looking values in this response are int.
         */
        private String id;
        private String tips;
        private String title;
        private String title_tips;

        public String getContent() {
            return content;
        }

        public int getGet() {
            return get;
        }

        public String getId() {
            return id;
        }

        public String getTips() {
            return tips;
        }

        public String getTitle() {
            return title;
        }

        public String getTitle_tips() {
            return title_tips;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setGet(int get) {
            this.get = get;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTitle_tips(String title_tips) {
            this.title_tips = title_tips;
        }
    }

}
