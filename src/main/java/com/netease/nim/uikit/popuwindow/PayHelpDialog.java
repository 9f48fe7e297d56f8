/*
 * Shows a help dialog for a payment screen: a title and a vertical list of entries from a
 * PayFirstResponse.DataBean, closed by a single button. The constructor stores the data and calls
 * init. init sizes the window to its content, then runs initView and initData in that order.
 */
package com.netease.nim.uikit.popuwindow;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bradavel.keep.bean.pay.PayFirstResponse;
import com.bradavel.live.R;
import com.netease.nim.uikit.popuwindow.adapter.PayHelpDialogAdapter;

public class PayHelpDialog extends Dialog {
    public static final int WRAP_CONTENT = ViewGroup.LayoutParams.WRAP_CONTENT;
    public static final int MATCH_PARENT = ViewGroup.LayoutParams.MATCH_PARENT;
    private Context mContext;
    private Window window;
    private TextView tvTitle;
    private RecyclerView rvContent;
    private Button btKnow;
    private PayHelpDialogAdapter adapter;
    private PayFirstResponse.DataBean mData;

    public PayHelpDialog(Context context, PayFirstResponse.DataBean dialogData) {
        super(context, R.style.msDialogTheme);
        mContext = context;
        mData = dialogData;
        init();
    }

    /**
     * When getWindow returns null, the layout is never set and the views are never looked up.
     */
    public void init() {
        window = this.getWindow();
        if (window != null) {
            window.setContentView(R.layout.dialog_pay_help_layout);//设置布局
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WRAP_CONTENT;
            layoutParams.height = WRAP_CONTENT;
            window.setAttributes(layoutParams);

            initView();
            initData();
        }
    }

    /**
     * This must run after initView, because it writes to tvTitle and rvContent. mData must be
     * non-null here, or the call to getDialog_title throws a NullPointerException.
     */
    private void initData() {
        tvTitle.setText(mData.getDialog_title());

        rvContent.setHasFixedSize(true);
        rvContent.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new PayHelpDialogAdapter(R.layout.item_pay_help_layout, mData.getDialog_content());
        rvContent.setAdapter(adapter);
    }

    private void initView() {
        // Touches outside the dialog do not close it; the button below is the only close action
        // set up here.
        setCanceledOnTouchOutside(false);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        rvContent = (RecyclerView) findViewById(R.id.rv_content);
        btKnow = (Button) findViewById(R.id.btn_know);

        btKnow.setOnClickListener(v -> dismiss());
    }

}
