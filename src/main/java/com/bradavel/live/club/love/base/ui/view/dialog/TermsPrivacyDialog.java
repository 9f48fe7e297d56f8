/*
 * Shows the terms and privacy notice as a non-cancellable dialog with two clickable links and two
 * buttons that report the user's choice. initView formats the welcome string with the agreement
 * and policy names. It marks each name with a ColorClickableSpan that opens the matching page
 * through Navigator, then sets the result as the text. A button press calls the ResultListener, if
 * one is set, with 1 for agree or 0 for cancel, then dismisses.
 */
package com.bradavel.live.club.love.base.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bradavel.live.R;
import com.bradavel.live.club.love.ActivityStack;
import com.bradavel.live.club.love.base.ui.view.TextSpanBuilder;
import com.bradavel.live.club.love.http.api.ApiUrls;
import com.bradavel.live.club.love.navigation.Navigator;
import com.bradavel.live.club.love.util.LoveClubUtils;
import com.bradavel.live.club.love.util.ScreenSize;

import app.ui.span.ColorClickableSpan;

public class TermsPrivacyDialog extends Dialog implements View.OnClickListener {
    private Window window;

    private TextView btnOn;
    private TextView btnCancel;
    TextView contentText;
    ResultListener listener;

    public TermsPrivacyDialog(Context context) {
        super(context, R.style.msDialogTheme);
        // Not cancellable, so back cannot close it; only the two buttons do.
        setCancelable(false);
        initView();
    }

    private void initView() {
        window = getWindow();
        if (window != null) {
            window.setContentView(R.layout.dialog_terms_privacy);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = (int) ScreenSize.width;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
        contentText = window.findViewById(R.id.dialog_sysn_content);
        btnOn = window.findViewById(R.id.dialog_sysn_btn_on);
        btnCancel = window.findViewById(R.id.dialog_sysn_btn_cancel);
        btnOn.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        //显示带有链接的内容
        String spanText = LoveClubUtils.getString(R.string.welcome_tip);
        String s1 = LoveClubUtils.getString(R.string.user_agreement);
        String s2 = LoveClubUtils.getString(R.string.privacy_policy);
        // Both names must appear in the formatted text, because their positions are looked up with
        // indexOf below and only the first match is used.
        String text = String.format(spanText, s1, s2);
        // Without LinkMovementMethod the TextView would not pass taps to the clickable spans.
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
        TextSpanBuilder builder = new TextSpanBuilder(getContext());
        builder.setText(text);
        // The span starts one character before the name and ends right after it. For example, a
        // name of length 4 found at index 10 gives start 9 and end 14, covering indices 9 to 13.
        int start = text.indexOf(s1) - 1;
        int end = start + s1.length() + 1;
        builder.build().setSpan(new ColorClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The page opens from the activity ActivityStack reports as current, not from the
                // dialog's own context.
                Navigator.openWebView(ActivityStack.getCurrentActivity(), LoveClubUtils.getString(R.string.user_agreement), ApiUrls.getUrl(ApiUrls.USER_AGREEMENT));
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        start = text.indexOf(s2) - 1;
        end = start + s2.length() + 1;
        builder.build().setSpan(new ColorClickableSpan() {
            @Override
            public void onClick(View widget) {
                Navigator.openWebView(ActivityStack.getCurrentActivity(), LoveClubUtils.getString(R.string.privacy_policy), ApiUrls.getUrl(ApiUrls.PRIVACY_POLICY));
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentText.setText(builder.build());
    }

    public void setResultListener(ResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_sysn_btn_on:
                if (listener != null) {
                    // The data Bundle is always null here; only the result code carries the
                    // choice.
                    listener.onResult(1, null);
                }
                break;
            case R.id.dialog_sysn_btn_cancel:
                if (listener != null) {
                    listener.onResult(0, null);
                }
                break;
            default:
                // Other ids leave the dialog open.
                return;
        }
        this.dismiss();
    }


    public interface ResultListener {
        void onResult(int resultCode, Bundle data);
    }

}
