package com.bradavel.live.club.love.pay.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.bradavel.keep.bean.pay.PayPkg;
import com.bradavel.keep.bean.pay.PayPkgDetail;
import com.bradavel.live.R;
import com.bradavel.live.club.love.pay.PayResultListener;

/**
 * Shows what a gift package holds and its price; paying hands the package to the listener.
 */
public class PayConfirmDialog extends Dialog {
    private final PayPkg pkg;
    private final PayResultListener listener;

    public PayConfirmDialog(Context context, PayPkg pkg, PayResultListener listener) {
        super(context, R.style.msDialogTheme);
        this.pkg = pkg;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pay_confirm);
        ((TextView) findViewById(R.id.pay_confirm_title)).setText(pkg.getTitle());
        StringBuilder content = new StringBuilder();
        if (pkg.getDetail() != null) {
            for (PayPkgDetail detail : pkg.getDetail()) {
                if (content.length() > 0) {
                    content.append('\n');
                }
                content.append(detail.getInfo());
            }
        }
        ((TextView) findViewById(R.id.pay_confirm_content)).setText(content);
        TextView payButton = findViewById(R.id.pay_confirm_btn);
        payButton.setText(pkg.getPrice());
        payButton.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onPayResult(pkg);
            }
        });
        findViewById(R.id.pay_confirm_close).setOnClickListener(v -> dismiss());
    }
}
