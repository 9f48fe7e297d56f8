/*
 * Builds a general-purpose dialog whose content area and bottom buttons are filled by chained
 * setters. initWindow sets the fixed layout and sizes the window to the screen width. It also
 * caches the content container, both buttons and the divider views. Every setter works on those
 * cached views and returns this, so calls can be chained. Buttons and dividers are made visible
 * only when a listener is attached to them.
 */
package com.bradavel.live.club.love.base.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradavel.live.R;
import com.bradavel.live.club.love.util.ImageLoader;
import com.bradavel.live.club.love.util.ScreenSize;

public class DefaultDialog extends Dialog {
    private Window dialogWindow;
    private LinearLayout dialogLayout, bottomLayout;
    private Button positiveButton, negativeButton;
    private View bottomLine, buttonLine;
    private LayoutInflater inflater = null;
    /**
     * Width in pixels given to content added through setCustomView: the screen width minus 90dp.
     */
    private int dialogWidth;
    private DisplayMetrics dis = null;
    /**
     * Shared full-width, wrap-height params applied to both the content container and the bottom
     * button container.
     */
    private LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    private ImageView topImage;

    public DefaultDialog(Context context) {
        super(context, R.style.msDialogTheme);

        initWindow(context, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }


    private void initWindow(Context context, int width, int height) {
        // When the context fails this check nothing below runs and the cached views stay unset;
        // the setters assume the check passed.
        if(!ImageLoader.isContextValid(context)){
            return;
        }
        dialogWindow = getWindow();
        dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        dialogWindow.setContentView(R.layout.dialog_default);

        dis = new DisplayMetrics();
        dialogWindow.getWindowManager().getDefaultDisplay().getMetrics(dis);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The window spans the full screen width; the narrower content width comes from
        // dialogWidth.
        lp.width = (int) (ScreenSize.width);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        // For example, a 1080px wide screen at density 3 gives 1080 - 270 = 810px.
        dialogWidth =  (int) (ScreenSize.width-90*dis.density);
        inflater = LayoutInflater.from(context);

        dialogLayout = findViewById(R.id.dialog_content_main);

        dialogLayout.setLayoutParams(layoutParams);
        positiveButton = findViewById(R.id.dialog_positive_button);
        negativeButton = findViewById(R.id.dialog_negative_button);
        buttonLine = findViewById(R.id.dialog_button_line);
        bottomLine = findViewById(R.id.dialog_bottom_line);
        bottomLayout = findViewById(R.id.dialog_bottom);
        bottomLayout.setLayoutParams(layoutParams);
        topImage= findViewById(R.id.dialog_top_img);
    }


    public DefaultDialog setMessage(CharSequence message) {

        // Inflated with no parent and then sized by setCustomView, which replaces any earlier
        // content.
        TextView view = (TextView) inflater.inflate(R.layout.dialog_textview, null);
        view.setText(message);
        return setCustomView(view);
    }
    public DefaultDialog setNegativeClickListener(View.OnClickListener listener){
        negativeButton.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);
        bottomLine.setVisibility(View.VISIBLE);
        negativeButton.setOnClickListener(listener);
        // The divider between the buttons appears only once both are visible, so whichever
        // listener is set second turns it on.
        if(positiveButton.getVisibility()==View.VISIBLE){
            buttonLine.setVisibility(View.VISIBLE);
        }
        return this;
    }
    public DefaultDialog setNegativeButton(CharSequence text,View.OnClickListener listener){
        negativeButton.setText(text);
        return setNegativeClickListener(listener);
    }
    public DefaultDialog setPositiveClickListener( View.OnClickListener listener){
        positiveButton.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);
        bottomLine.setVisibility(View.VISIBLE);
        if(negativeButton.getVisibility()==View.VISIBLE){
             buttonLine.setVisibility(View.VISIBLE);
        }

        positiveButton.setOnClickListener(listener);
        return this;
    }
    public DefaultDialog setPositiveButton(CharSequence text,View.OnClickListener listener){
        positiveButton.setText(text);
        return setPositiveClickListener(listener);
    }

    public DefaultDialog setCustomView(View view) {
        return addCustomView(view, new LinearLayout.LayoutParams(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public DefaultDialog addCustomView(View view, LinearLayout.LayoutParams layoutParams) {
        dialogLayout.setVisibility(View.VISIBLE);
        // Content is replaced, not appended, so the dialog holds one content view at a time and a
        // later setMessage overwrites an earlier one.
        dialogLayout.removeAllViews();
        dialogLayout.addView(view, layoutParams);
        return this;
    }
}
