/*
 * The style passed to the superclass sets the dialog's look; the layout and the message are
 * applied only in onCreate, which runs when the dialog is first shown, so the message is fixed by
 * the constructor.
 */
package com.bradavel.live.club.love.base.ui.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bradavel.live.R;

/**
 * The spinner shown while a request runs, with an optional message under it. It is the dialog that
 * HttpManager shows and dismisses around a request.
 */
public class LoadingDialog extends android.app.Dialog implements com.mt.http.iface.LoadingDialog {
    /**
     * May be null; the one-argument constructor passes null.
     */
    private final String message;

    public LoadingDialog(Context context) {
        this(context, null);
    }

    public LoadingDialog(Context context, String message) {
        super(context, R.style.DefaultLoadingDialogStyle);
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
        TextView textView = findViewById(R.id.loading_text);
        textView.setText(message);
        // A null or empty message hides the text view, leaving only the spinner.
        textView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }
}
