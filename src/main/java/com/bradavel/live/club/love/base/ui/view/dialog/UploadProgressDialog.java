/*
 * Shows a non-cancellable circular progress indicator with a message during an upload. showMessage
 * sets the text and shows the dialog. updateProgress only moves the bar forward, and reaching 100
 * switches the uploading message to the publishing one. show resets the bar to 0, so each showing
 * starts from empty.
 */
package com.bradavel.live.club.love.base.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bradavel.live.R;
import com.bradavel.live.club.love.base.ui.view.CustomCircleProgressBar;
import com.bradavel.live.club.love.common.utils.LoveClubLogger;
import com.bradavel.live.club.love.util.LoveClubUtils;

public class UploadProgressDialog  extends Dialog {
    private CustomCircleProgressBar progressBar;
    private TextView progressText ;
    public UploadProgressDialog(Context context) {
        super(context, R.style.msDialogTheme);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        initViews();
    }

    private void initViews(){
        Window window =getWindow();
        if(window!=null){
            window.setContentView(R.layout.dialog_circle_progress);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width =  ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.height =  ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            progressBar =  window.findViewById(R.id.dialog_circle_progressbar);
            progressText =  window.findViewById(R.id.dialog_circle_progressbar_text);
            progressBar.setProgress(0);}
    }
    public void showMessage(String message){

        progressText.setText(message);
        // Any exception from show is logged and swallowed, so the caller carries on with the
        // dialog left unshown.
        try {
            show();
        }catch (Exception e){
            LoveClubLogger.getInstance().logException(e);
        }
    }
    public void updateProgress(int progress){
        // Values not above the current progress are dropped; for example, 40 after 60 leaves 60.
        // After show resets to 0, any positive value is accepted again.
        if(progress>progressBar.getProgress()){
            progressBar.setProgress(progress);
            if(progress==100){
                // Posted to the text view's queue. The text is swapped only if it still reads the
                // uploading string, so any other message set by showMessage stays.
                progressText.post(new Runnable() {
                    @Override
                    public void run() {
                        if (progressText.getText().equals(LoveClubUtils.getString(R.string.uploading))) {
                            progressText.setText(LoveClubUtils.getString(R.string.publishing));
                        }
                    }
                });

            }
        }

    }

    @Override
    public void show() {
        super.show();
       // Reset after super.show, so a reused dialog starts at 0 and updateProgress accepts low
       // values again.
       progressBar.setProgress(0);
    }


}
