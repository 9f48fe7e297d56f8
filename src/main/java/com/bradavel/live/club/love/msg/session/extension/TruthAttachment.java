/*
 * Carries a question with its answer choices and a tip, plus a second question, answer list and
 * tip, as a custom attachment built with code 4. parseData fills all seven fields from a JSON
 * object and builds TruthAnswer lists from the "answers" and "answers2" arrays. packData writes
 * back only question_id, question, answers and tips. An exception while parsing is logged and ends
 * parsing, so fields read before it keep their new values and later ones keep their old values.
 */
package com.bradavel.live.club.love.msg.session.extension;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bradavel.live.club.love.common.utils.LoveClubLogger;
import com.bradavel.live.club.love.msg.session.bean.TruthAnswer;

import java.util.ArrayList;
import java.util.List;

public class TruthAttachment extends CustomAttachment {

    /**
     * question_id : 1
     * question : 第一道题目
     * answers : [{"answer_id":1,"content":"答案1"},{"answer_id":2,"content":"答案2"}]
     */
    private String question;
    private int question_id;
    private List<TruthAnswer> answers;

    /**
     * tips : 这里是一些小贴士
     */
    private String tips;
    private String question2;
    private List<TruthAnswer> answers2;
    private String tips2;

    public TruthAttachment() {
        // Each attachment class here passes its own code to the base constructor: 4 here, 5 and
        // 999 in the other two.
        super(4);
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

    public String getTips() {
        return tips;
    }

    public String getQuestion2() {
        return question2;
    }

    public List<TruthAnswer> getAnswers2() {
        return answers2;
    }

    public String getTips2() {
        return tips2;
    }

    @Override
    protected JSONObject packData() {
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("question_id", question_id);
        jsonObject.put("question", question);
        // The TruthAnswer list is stored as the object itself and becomes JSON only when the
        // object is serialized; it is null if never parsed or set.
        jsonObject.put("answers", answers);
        jsonObject.put("tips", tips);

        return jsonObject;
    }

    @Override
    protected void parseData(JSONObject data) {
        try {
            // getInteger returns an Integer that is unboxed into an int, so a missing
            // "question_id" throws here and the catch skips every remaining field.
            question_id = data.getInteger("question_id");
            question = data.getString("question");
            JSONArray array = data.getJSONArray("answers");
            // A missing array leaves the previous answers list untouched rather than clearing it.
            if (array != null) {
                answers = new ArrayList<>();
                for (int i = 0; i < array.size(); i ++) {
                    // Each element must be a JSON object; any other element type throws
                    // ClassCastException, which the catch logs.
                    JSONObject object = (JSONObject) array.get(i );
                    TruthAnswer answer = new TruthAnswer();
                    answer.setAnswer_id(object.getInteger("answer_id"));
                    answer.setContent(object.getString("content"));
                    answers.add(answer);
                }
            }
            tips = data.getString("tips");
            question2 = data.getString("question2");
            // Same conversion as above for the second answer list; the local array variable is
            // reused.
            array = data.getJSONArray("answers2");
            if (array != null) {
                answers2 = new ArrayList<>();
                for (int i = 0; i < array.size(); i ++) {
                    JSONObject object = (JSONObject) array.get(i );
                    TruthAnswer answer = new TruthAnswer();
                    answer.setAnswer_id(object.getInteger("answer_id"));
                    answer.setContent(object.getString("content"));
                    answers2.add(answer);
                }
            }
            tips2 = data.getString("tips2");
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

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setTips2(String tips2) {
        this.tips2 = tips2;
    }
}
