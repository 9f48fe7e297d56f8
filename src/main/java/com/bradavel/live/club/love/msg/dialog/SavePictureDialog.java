/*
 * Bottom-style sheet with a save button, a cancel button and a tappable view,
 * dialog_save_picture_view. Cancel and that view both dismiss the sheet. The save action is
 * whatever listener the caller passes to setSaveListener.
 */
package com.bradavel.live.club.love.msg.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.bradavel.live.R;
import com.bradavel.live.club.love.util.ScreenSize;

public class SavePictureDialog extends Dialog {

    private Button saveButton;

    public SavePictureDialog(Context context) {
        super(context, R.style.DialogStyleBottom);
        initView();
    }

    /**
     * Width comes from ScreenSize.width. The view lookups and click wiring come after the window
     * block and run whatever getWindow returned.
     */
    private void initView() {
        Window window = getWindow();
        if (null != window) {
            window.setContentView(R.layout.dialog_save_picture_layout);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = (int) ScreenSize.width;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }

        Button cancelButton = findViewById(R.id.dialog_save_picture_cancel);
        saveButton = findViewById(R.id.dialog_save_picture_btn);
        // Tapping this view dismisses the sheet, the same as the cancel button.
        findViewById(R.id.dialog_save_picture_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Does nothing if the save button was not found. The listener given here is the save button's
     * only handler, so the dialog stays open unless that listener calls dismiss.
     */
    public void setSaveListener(View.OnClickListener listener) {
        if (null != saveButton) {
            saveButton.setOnClickListener(listener);
        }
    }
}
