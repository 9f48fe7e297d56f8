/*
 * Shows a full-screen, non-cancellable Lottie animation after registration, with one button that
 * closes it and shows a success toast. The animation file depends on whether LocaleManager reports
 * Chinese. dismiss stops the animation and drops the view reference.
 */
package com.bradavel.live.club.love.base.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.bradavel.live.R;
import com.bradavel.live.club.love.locale.LocaleManager;
import com.bradavel.live.club.love.util.LoveClubUtils;

public class RegisterAnimationDialog extends Dialog {
    private LottieAnimationView animationView;

    public RegisterAnimationDialog(Context context) {
        super(context, R.style.msDialogTheme);
        Window window =getWindow();
        if(window!=null){
            window.setContentView(R.layout.dialog_register_layout);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width =  ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height =  ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
            initAnimation();
            setCancelable(false);
            setCanceledOnTouchOutside(false);
        }
    }

    private void initAnimation() {
        animationView = findViewById(R.id.lav_register);
        // Images the animation refers to are loaded from the "images" assets folder.
        animationView.setImageAssetsFolder("images");
        // Dismiss runs before the toast, so the animation is already cancelled when the message
        // appears.
        findViewById(R.id.btn_view).setOnClickListener(v -> {
            dismiss();
            LoveClubUtils.showToastRes(R.string.package_get_success);
        });
        if(LocaleManager.getInstance().isChinese()){
            animationView.setAnimation(R.raw.new_register_zn);
        }else{
            animationView.setAnimation(R.raw.new_register_en);
        }
        animationView.playAnimation();
        // The animation loops until dismiss cancels it.
        animationView.setRepeatCount(LottieDrawable.INFINITE);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The null check lets dismiss run more than once without touching a released view.
        if (animationView != null) {
            animationView.cancelAnimation();
            animationView = null;
        }
    }
}
