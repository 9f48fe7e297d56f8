/*
 * Holds a PK package payload: content text with a left_time count, plus toast_content and
 * toast_time for a toast. The fields are plain and unchecked, and unset times read 0.
 */
package com.bradavel.keep.bean;

/**
 * <pre>
 *
 *     desc : pk包
 * </pre>
 */
public class RoomPKBao {
    /**
     * left_time and toast_time are separate ints, and nothing here relates one to the other.
     */
    private int left_time;
    private String content;
    private String toast_content;
    private int toast_time;

    public String getContent() {
        return content;
    }

    public int getLeft_time() {
        return left_time;
    }

    public String getToast_content() {
        return toast_content;
    }

    public int getToast_time() {
        return toast_time;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setLeft_time(int left_time) {
        this.left_time = left_time;
    }

    public void setToast_content(String toast_content) {
        this.toast_content = toast_content;
    }

    public void setToast_time(int toast_time) {
        this.toast_time = toast_time;
    }
}
