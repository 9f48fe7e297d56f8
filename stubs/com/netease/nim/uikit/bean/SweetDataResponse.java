// Stand-in for the IM UI kit's SweetDataResponse, whose SimpleText is the data of a plain text card.
package com.netease.nim.uikit.bean;

import java.io.Serializable;

public class SweetDataResponse {
    public static class SimpleText implements Serializable {
        String title;
        String content;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
