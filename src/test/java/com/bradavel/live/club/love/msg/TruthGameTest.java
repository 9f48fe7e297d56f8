/*
 * Plays the truth-question flow in a chat. A custom message carrying guideTips shows a tips view,
 * and tapping it and confirming the dialog makes a question from the server's list arrive in the
 * chat. Tapping an answer then records it on the server. The test seeds one question, then polls
 * the chat and the server state while idling the main looper.
 */
package com.bradavel.live.club.love.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bradavel.live.R;
import com.bradavel.live.Session;
import com.bradavel.live.club.love.TestLoveClubApplication;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nimlib.ImServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import server.State;

@RunWith(RobolectricTestRunner.class)
public class TruthGameTest {

    /**
     * Builds one answer entry in the map shape the question's answers list holds, with answer_id
     * and content.
     */
    private static Map<String, Object> answer(int id, String content) {
        Map<String, Object> answer = new HashMap<>();
        answer.put("answer_id", id);
        answer.put("content", content);
        return answer;
    }

    @Test
    public void theGuideAsksForAQuestionWhoseAnswerIsKept() throws Exception {
        State state = TestLoveClubApplication.server.state;
        Map<String, Object> question = new HashMap<>();
        question.put("question_id", 41);
        question.put("question", "Tea or coffee?");
        question.put("answers", Arrays.asList(answer(1, "Tea"), answer(2, "Coffee")));
        state.truthQuestions.add(question);
        State.User me = Session.signedIn("Dora", 2);
        State.User bob = state.register("Bob", 1);
        P2PMessageActivity chat = ChatTest.openChat(String.valueOf(me.uid), String.valueOf(bob.uid));
        ImServer.get().receiveCustom(String.valueOf(bob.uid), String.valueOf(me.uid),
                "{\"type\":999,\"data\":{\"guideTips\":\"Play truth?\"}}");
        ShadowLooper.idleMainLooper();
        ChatTest.listed(chat);
        RecyclerView list = chat.findViewById(R.id.nim_message_list);
        list.getChildAt(list.getChildCount() - 1).findViewById(R.id.im_msg_truth_tips_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_truth_tips_btn).performClick();
        // Polls for up to 600 rounds of 50 ms, about 30 seconds. The main looper is idled each
        // round so work posted from other threads reaches the chat.
        for (int i = 0; i < 600 && !ChatTest.listed(chat).contains("Tea or coffee?"); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        // The failure message prints the listed texts, showing what arrived instead.
        assertTrue(ChatTest.listed(chat).toString(), ChatTest.listed(chat).contains("Tea or coffee?"));

        View item = list.getChildAt(list.getChildCount() - 1);
        ViewGroup answers = item.findViewById(R.id.message_item_truth_answer_layout);
        // Child 1 of the answer layout is the second answer, Coffee, whose answer_id is 2.
        answers.getChildAt(1).performClick();
        for (int i = 0; i < 600 && !state.truthAnswers.containsKey(me.uid + "/41"); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        // Answers are kept under the user's uid and the question id joined with a slash, so me.uid
        // + "/41" must map to 2.
        assertEquals(Integer.valueOf(2), state.truthAnswers.get(me.uid + "/41"));
    }
}
