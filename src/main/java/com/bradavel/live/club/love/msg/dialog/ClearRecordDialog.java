/*
 * Asks the user to confirm wiping the chat history with one account. On confirm it clears that
 * history through ChatSessionHelper.clearHistory and shows a success toast. The dialog is itself
 * the click listener for its cancel and clear views and dispatches on view id. Its width comes
 * from ScreenSize.width rather than MATCH_PARENT.
 */
package com.bradavel.live.club.love.msg.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.bradavel.live.R;
import com.bradavel.live.club.love.msg.helper.ChatSessionHelper;
import com.bradavel.live.club.love.util.LoveClubUtils;
import com.bradavel.live.club.love.util.ScreenSize;

public class ClearRecordDialog extends Dialog implements View.OnClickListener {

    private Window window;
    private TextView clearButton;
    private Button cancelButton;
    /**
     * The peer whose P2P history is cleared; it is passed unchanged to clearHistory.
     */
    private String accountId;

    public ClearRecordDialog(Context context, String accountId) {
        super(context, R.style.DialogStyleBottom);
        this.accountId = accountId;
        initView();
    }

    /**
     * Clears the server history and the open message list through clearHistory, then shows the
     * toast at once without waiting for any result.
     */
    private void clearRecord() {
        ChatSessionHelper.clearHistory(accountId);
        LoveClubUtils.showToastRes(R.string.option_successful);
        this.dismiss();
    }

    private void initView() {
        window = getWindow();
        if (null != window) {
            window.setContentView(R.layout.dialog_chat_clear_record);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = (int) ScreenSize.width;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            cancelButton = findViewById(R.id.dialog_chat_clear_record_cancel);
            clearButton = findViewById(R.id.dialog_chat_clear_record);
            cancelButton.setOnClickListener(this);
            clearButton.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_chat_clear_record_cancel) {
            this.dismiss();
        } else if (v.getId() == R.id.dialog_chat_clear_record) {
            this.dismiss();
            clearRecord();
        }
    }
}
