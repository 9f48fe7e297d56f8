/*
 * Renders a question card from a TruthAttachment, with answer rows and, on the receiving side
 * only, a tips line. bindContentView first aligns the card to the speaker's side. bindTruth then
 * fills in the question, rebuilds the answer rows and wires their clicks to submitAnswer.
 * submitAnswer posts the chosen answer with the attachment's question_id to TRUTH_AGREE. Because
 * the attachment field is overwritten on every bind, a tap always submits against the most
 * recently bound message. Depending on the server's reply, it opens the pay dialog, shows a toast,
 * or pushes a new coin balance to the adapter's event listener.
 */
package com.bradavel.live.club.love.msg.viewholder;

import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.bradavel.keep.bean.http.TruthApplyResponse;
import com.bradavel.live.R;
import com.bradavel.live.club.love.http.api.ApiUrls;
import com.bradavel.live.club.love.navigation.Navigator;
import com.bradavel.live.club.love.device.ApiClient;
import com.bradavel.live.club.love.msg.session.bean.TruthAnswer;
import com.bradavel.live.club.love.msg.session.extension.TruthAttachment;
import com.bradavel.live.club.love.util.LoveClubUtils;
import com.mt.http.net.JsonResponseHandler;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.session.emoji.MoonUtil;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import java.util.List;
import java.util.Map;

import app.net.response.BaseResponse;

public class TruthAnswerViewHolder extends MsgViewHolderBase {

    private TextView questionText;
    private TextView tipsText;
    private LinearLayout answerParent;
    private LinearLayout answerList;
    private LinearLayout truthParent;

    /**
     * Kept as a field because the answer click listeners read the question id from it after
     * binding has returned.
     */
    private TruthAttachment attachment;

    private void bindTruth() {
        // The cast assumes this holder only receives TruthAttachment messages; a null attachment
        // stops binding here.
        attachment = (TruthAttachment) message.getAttachment();
        if (attachment == null) {
            return;
        }

        String question = attachment.getQuestion();
        String tips = attachment.getTips();
        List<TruthAnswer> answers = attachment.getAnswers();

        // the receiver gets the second set of question, tips and answers when it is complete
        if (isReceivedMessage() && !TextUtils.isEmpty(attachment.getTips2()) && !TextUtils.isEmpty(attachment.getQuestion2()) && attachment.getAnswers2() != null) {
            question = attachment.getQuestion2();
            tips = attachment.getTips2();
            answers = attachment.getAnswers2();
        }


        // A non-empty question also goes through MoonUtil.identifyFaceExpression and gets
        // LinkMovementMethod, so spans in it respond to taps; it shares the adapter's long-click
        // listener like a normal text bubble.
        if (!TextUtils.isEmpty(question)) {
            questionText.setVisibility(View.VISIBLE);
            questionText.setText(question);
            questionText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClick();
                }
            });

            MoonUtil.identifyFaceExpression(NimUIKit.getContext(), questionText, question, ImageSpan.ALIGN_BOTTOM);
            questionText.setMovementMethod(LinkMovementMethod.getInstance());
            questionText.setOnLongClickListener(longClickListener);
        } else {
            questionText.setVisibility(View.GONE);
        }

        // Rows are rebuilt on every bind; without removeAllViews, rows from a previously bound
        // message would stay in the list.
        answerList.removeAllViews();
        if (answers != null && answers.size() > 0) {
            for (int i = 0; i < answers.size(); i++) {
                TruthAnswer answer = answers.get(i);
                // An empty answer creates no row, but i still counts it. For answers ["", "A",
                // "B"], rows A and B are both created at i > 0, so both get the top margin.
                if (TextUtils.isEmpty(answer.getContent())) {
                    continue;
                }
                TextView item = (TextView) LayoutInflater.from(context).inflate(R.layout.msg_item_truth_answer_text, null);
                // addView has to come before the layout-params cast below: an item inflated with a
                // null parent has no params until answerList gives it LinearLayout defaults.
                answerList.addView(item);
                item.setText(answer.getContent());
                // only the receiver can pick an answer
                if (i == 0) {
                    if (!isReceivedMessage()) {
                        continue;
                    }
                    item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The listener captures this row's answer, so each row submits its own
                            // answer_id.
                            submitAnswer(answer.getAnswer_id());
                        }
                    });
                } else {
                    ((LinearLayout.LayoutParams) item.getLayoutParams()).topMargin = (int) (10 * ScreenUtil.density);
                    if (!isReceivedMessage()) {
                        continue;
                    }
                    item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            submitAnswer(answer.getAnswer_id());
                        }
                    });
                }
            }
        }

        // Tips appear only on the receiver's side and only when non-empty; the else branch hides
        // them again when the view is bound once more.
        if (isReceivedMessage() && !TextUtils.isEmpty(tips)) {
            tipsText.setVisibility(View.VISIBLE);
            tipsText.setText(tips);
        } else {
            tipsText.setVisibility(View.GONE);
        }
    }

    /**
     * Starts from the auth parameters and adds agree_id (the attachment's question id) and
     * answer_id, both as decimal strings; the reply is handled by the JsonResponseHandler below.
     */
    private void submitAnswer(int answerId) {
        Map<String, String> params = LoveClubUtils.buildAuthHeaders();
        params.put("agree_id", attachment.getQuestion_id() + "");
        params.put("answer_id", answerId + "");

        ApiClient.sendRequestWithoutInterceptor(ApiUrls.getUrl(ApiUrls.TRUTH_AGREE), new RequestParams(params), new JsonResponseHandler(TruthApplyResponse.class) {
            @Override
            public void onSuccess(BaseResponse response) {
                TruthApplyResponse res = (TruthApplyResponse) response;
                // A result of 1 means success. -5 opens the pay dialog, and any other code shows
                // the server's message as a toast. The coin check below is made separately from
                // the result code.
                if (response.getResult() != 1) {
                    if (response.getResult() == -5) {
                        Navigator.openPayDialog();
                    } else {
                        LoveClubUtils.showToastText(response.getMsg());
                    }
                }
                if (res.getData() != null) {
                    int my_coin = res.getData().get_mycoin();
                    // A coin value of -1 or lower leaves the shown balance alone; 0 and above is
                    // forwarded to the adapter's event listener.
                    if (my_coin > -1) {
                        getAdapter().getEventListener().updateEnergyQMDBeanCoin(my_coin);
                    }
                }
            }

            @Override
            public void onFailure(Throwable error) {

            }
        });
    }

    /**
     * Received cards go LEFT and sent cards go RIGHT, for the question, the answer block and the
     * outer card. truthParent's params are cast to FrameLayout.LayoutParams, so its container must
     * be a FrameLayout.
     */
    private void layoutDirection() {
        if (isReceivedMessage()) {
            ((LinearLayout.LayoutParams) questionText.getLayoutParams()).gravity = Gravity.LEFT;
            ((LinearLayout.LayoutParams) answerParent.getLayoutParams()).gravity = Gravity.LEFT;
            ((FrameLayout.LayoutParams) truthParent.getLayoutParams()).gravity = Gravity.LEFT;
        } else {
            ((LinearLayout.LayoutParams) questionText.getLayoutParams()).gravity = Gravity.RIGHT;
            ((LinearLayout.LayoutParams) answerParent.getLayoutParams()).gravity = Gravity.RIGHT;
            ((FrameLayout.LayoutParams) truthParent.getLayoutParams()).gravity = Gravity.RIGHT;

        }
        getBubbleInfo(questionText, questionText);
    }


    @Override
    protected void bindContentView() {

        // Both steps use views assigned in inflateContentView, so that method must already have
        // run for this view.
        layoutDirection();
        bindTruth();
    }

    @Override
    protected void onItemClick() {
        super.onItemClick();
    }

    @Override
    protected int getContentResId() {
        return R.layout.msg_item_truth;
    }

    @Override
    protected void inflateContentView() {
        questionText = (TextView) findView(R.id.message_item_truth_text);
        truthParent = (LinearLayout) findView(R.id.message_item_truth_parent);
        answerParent = (LinearLayout) findView(R.id.message_item_truth_answer);
        answerList = (LinearLayout) findView(R.id.message_item_truth_answer_layout);
        tipsText = (TextView) findView(R.id.message_item_truth_tips);
    }

    /**
     * Returns 0 instead of a drawable resource id, for both this side and the right side below.
     */
    @Override
    protected int leftBackground() {
        return 0;
    }

    @Override
    protected int rightBackground() {
        return 0;
    }


    @Override
    protected void setBubbleCallback(boolean isRightParent) {
        // The padding is fixed at 34dp horizontally and 26dp vertically whatever isRightParent is,
        // so sent and received cards are padded the same.
        questionText.setPadding(ScreenUtil.dip2px(34), ScreenUtil.dip2px(26), ScreenUtil.dip2px(34), ScreenUtil.dip2px(26));
    }

}
