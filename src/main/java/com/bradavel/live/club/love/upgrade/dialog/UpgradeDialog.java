/*
 * Shows the upgrade prompt as a wrap-content dialog built from dialog_upgrade, with its text taken
 * from the record's url field. The upgrade button opens the app store. For a forced update
 * (timeout above 0) the close button is hidden, the back key and outside touches cannot cancel it,
 * and the upgrade button finishes the owner activity; otherwise the upgrade button or close icon
 * dismisses it.
 */
package com.bradavel.live.club.love.upgrade.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradavel.live.R;
import com.bradavel.live.club.love.LoveClubApplication;
import com.bradavel.live.club.love.util.AppHelper;

import app.rpc.records.ProfileRecord;

public class UpgradeDialog extends Dialog {
    private Window window = null;

    private ImageView closeButton;
    private TextView upgradeText;
    private TextView upgradeButton;

    ProfileRecord upgradeInfo;

    public UpgradeDialog(Context context, ProfileRecord upgradeInfo) {
        // The layout is built from the constructor, so upgradeInfo has to be assigned before init
        // runs and must not be null.
        super(context, R.style.msDialogTheme);
        this.upgradeInfo = upgradeInfo;

        init();
    }

    private void init() {
        initWindow();
    }

    private void initWindow() {
        this.window = this.getWindow();
        // Without a window nothing is inflated and the view fields stay null.
        if (this.window == null)
            return;
        this.window.setContentView(R.layout.dialog_upgrade);
        WindowManager.LayoutParams lp = this.window.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        this.window.setAttributes(lp);

        closeButton = findViewById(R.id.dialog_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        upgradeText = findViewById(R.id.tv_upgrade);
        // Prefixing with an empty string turns a null value into the text "null" instead of
        // throwing.
        upgradeText.setText("" + upgradeInfo.getUrl());

        upgradeButton = findViewById(R.id.tv_upgrade_btn);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        upgradeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = upgradeInfo.getLabel();
                AppHelper.openAppStore(LoveClubApplication.getInstance());

                if (upgradeInfo.getTimeout() > 0) {//强制更新
                    // In forced mode the dialog itself is not dismissed; the owner activity, when
                    // there is one, is finished instead.
                    if (getOwnerActivity() != null) getOwnerActivity().finish();
                } else {
                    dismiss();
                }
            }
        });
        //点击外部不关闭
        this.setCanceledOnTouchOutside(false);

        if (upgradeInfo.getTimeout() > 0) {//强制更新
            closeButton.setVisibility(View.GONE);
            setCancelable(false);
        } else {
            closeButton.setVisibility(View.VISIBLE);
        }
    }


}
