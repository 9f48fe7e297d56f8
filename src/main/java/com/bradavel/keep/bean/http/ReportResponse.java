/*
 * data wraps a ReportData whose list holds the reasons, and each reason is an id with its display
 * name. Nothing here makes data or list non-null, so check both.
 */
package com.bradavel.keep.bean.http;

import app.net.response.BaseResponse;

import java.util.List;

/**
 * The report reasons a user can pick (REPORT_TYPES).
 */
public class ReportResponse extends BaseResponse {

    private ReportData data;

    public ReportData getData() {
        return data;
    }

    public static class ReportData {
        private List<ReportContent> list;

        public List<ReportContent> getList() {
            return list;
        }
    }

    public static class ReportContent {
        /**
         * rid identifies the reason, and name is what the user sees.
         */
        private int rid;
        private String name;

        public int getRid() {
            return rid;
        }

        public String getName() {
            return name;
        }
    }
}
