/*
 * Shows a full-width, non-cancellable prompt with three controls: a main button that calls the
 * OnSendGiftListener, if one is set, and two others that only dismiss. Every control closes the
 * dialog, and the main button calls the listener before dismissing.
 */
package com.bradavel.live.club.love.base.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bradavel.live.R;
import com.bradavel.live.club.love.util.ScreenSize;

public class UnlockLevelDialog extends Dialog {

    /**
     * Optional; when it is null the main button just dismisses.
     */
    OnSendGiftListener giftListener;

    public UnlockLevelDialog(Context context) {
        super(context, R.style.msDialogTheme);
        initView();
    }



    private void initView(){
        Window window =getWindow();
        if(window!=null){
            window.setContentView(R.layout.dialog_unlock_level);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width =  (int)ScreenSize.width;
            lp.height =  WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            // Non-cancellable, so back and outside taps do nothing and one of the three controls
            // must be used.
            setCancelable(false);
            setCanceledOnTouchOutside(false);
            TextView conent = findViewById(R.id.tv_conent);
            findViewById(R.id.tv_go_sweet).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (giftListener != null) {
                        giftListener.onSendGift();
                    }
                    dismiss();
                }
            });
            findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }


    /**
     * Can be set any time after construction, since the click handler reads the field when the
     * click happens.
     */
    public void setGiftListener(OnSendGiftListener giftListener) {
        this.giftListener = giftListener;
    }
    public interface OnSendGiftListener{
        void onSendGift();
    }
}
