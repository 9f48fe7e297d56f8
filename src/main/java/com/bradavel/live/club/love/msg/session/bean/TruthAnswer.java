/*
 * A plain holder for one answer: an integer id and its text, filled and read through the getters
 * and setters.
 */
package com.bradavel.live.club.love.msg.session.bean;

/**
 * One answer of a truth question: answer_id and content, the keys the truth attachments pack and
 * parse.
 */
public class TruthAnswer {
    private int answer_id;
    private String content;

    public int getAnswer_id() {
        return answer_id;
    }

    public String getContent() {
        return content;
    }

    public void setAnswer_id(int answer_id) {
        this.answer_id = answer_id;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
