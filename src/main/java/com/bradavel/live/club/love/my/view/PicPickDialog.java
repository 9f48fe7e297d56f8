/*
 * Shows a small dialog of picture actions. It sizes itself to its content and has a cancel entry
 * that closes it. setPickMode switches between a pick layout and a delete layout and gives one
 * click listener to the entries shown.
 */
package com.bradavel.live.club.love.my.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bradavel.live.R;

public class PicPickDialog extends Dialog {
    private View pickAppfaceView, deleteView;
    private TextView pickImageView;
    public PicPickDialog(Context context) {
        super(context, R.style.msDialogTheme);
        // The views are set up only when the dialog has a window, and setPickMode relies on the
        // fields filled here.
        Window window = getWindow();
        if(window != null){
            window.setContentView(R.layout.dialog_edit_pic_pick);
            WindowManager.LayoutParams lp = window.getAttributes();
            // Wrap-content in both directions makes the window as large as its layout rather than
            // the theme's default size.
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            pickImageView = findViewById(R.id.pick_image);
            pickAppfaceView = findViewById(R.id.pick_appface_h5);
            deleteView = findViewById(R.id.pick_delete);
            findViewById(R.id.pick_cancel).setOnClickListener(v -> dismiss());
        }
    }

    /**
     * One listener serves both entries shown in each mode, so it has to tell them apart by the
     * clicked view, for example by its id. The pick-image entry gets the listener in both modes.
     */
    public void setPickMode(boolean isPick, View.OnClickListener onClickListener){
        if(isPick){
            pickAppfaceView.setVisibility(View.VISIBLE);
            deleteView.setVisibility(View.GONE);
            pickImageView.setOnClickListener(onClickListener);
            pickAppfaceView.setOnClickListener(onClickListener);
        } else {
            pickAppfaceView.setVisibility(View.GONE);
            deleteView.setVisibility(View.VISIBLE);
            pickImageView.setOnClickListener(onClickListener);
            deleteView.setOnClickListener(onClickListener);
        }
    }
}
