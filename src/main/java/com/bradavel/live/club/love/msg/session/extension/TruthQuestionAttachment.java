/*
 * Carries a question with its answer choices plus a second question and answer list, as a custom
 * attachment built with code 5. parseData reads all five fields from JSON and turns the "answers"
 * and "answers2" arrays into TruthAnswer lists. packData writes only question_id, question and
 * answers. Parsing stops at the first exception, which is logged, leaving earlier fields updated
 * and later ones as they were.
 */
package com.bradavel.live.club.love.msg.session.extension;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bradavel.live.club.love.common.utils.LoveClubLogger;
import com.bradavel.live.club.love.msg.session.bean.TruthAnswer;

import java.util.ArrayList;
import java.util.List;

public class TruthQuestionAttachment extends CustomAttachment {

    /**
     * question_id : 1
     * question : 第一道题目
     * answers : [{"answer_id":1,"content":"答案1"},{"answer_id":2,"content":"答案2"}]
     */
    private String question;
    private int question_id;
    private List<TruthAnswer> answers;

    private String question2;
    private List<TruthAnswer> answers2;
    public TruthQuestionAttachment() {
        super(5);
    }

    public String getQuestion() {
        return question;
    }

    public int getQuestion_id() {
        return question_id;
    }

    public List<TruthAnswer> getAnswers() {
        return answers;
    }

    public String getQuestion2() {
        return question2;
    }

    public List<TruthAnswer> getAnswers2() {
        return answers2;
    }

    @Override
    protected JSONObject packData() {
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("question_id", question_id);
        jsonObject.put("question", question);
        // The list is put as a Java object, not a JSONArray; it is null if never set.
        jsonObject.put("answers", answers);

        return jsonObject;
    }

    @Override
    protected void parseData(JSONObject data) {
        try {
            // A missing or null "question_id" fails on unboxing to int, and nothing after this
            // line is parsed.
            question_id = data.getInteger("question_id");
            question = data.getString("question");
            JSONArray array = data.getJSONArray("answers");
            // When the key is absent the field keeps its earlier value instead of being reset.
            if (array != null) {
                answers = new ArrayList<>();
                for (int i = 0; i < array.size(); i ++) {
                    JSONObject object = (JSONObject) array.get(i );
                    TruthAnswer answer = new TruthAnswer();
                    answer.setAnswer_id(object.getInteger("answer_id"));
                    answer.setContent(object.getString("content"));
                    answers.add(answer);
                }
            }
            question2 = data.getString("question2");
            array = data.getJSONArray("answers2");
            if (array != null) {
                answers2 = new ArrayList<>();
                for (int i = 0; i < array.size(); i ++) {
                    // A non-object element throws ClassCastException; the catch below logs it and
                    // stops.
                    JSONObject object = (JSONObject) array.get(i );
                    TruthAnswer answer = new TruthAnswer();
                    answer.setAnswer_id(object.getInteger("answer_id"));
                    answer.setContent(object.getString("content"));
                    answers2.add(answer);
                }
            }
        } catch (Exception e) {
            LoveClubLogger.getInstance().logException(e);
        }
    }

    public void setAnswers(List<TruthAnswer> answers) {
        this.answers = answers;
    }

    public void setAnswers2(List<TruthAnswer> answers2) {
        this.answers2 = answers2;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setQuestion2(String question2) {
        this.question2 = question2;
    }

    public void setQuestion_id(int question_id) {
        this.question_id = question_id;
    }

}
