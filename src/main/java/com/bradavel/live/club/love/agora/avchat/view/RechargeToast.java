/*
 * Builds a recharge toast: a full-width, 48 dp text row pinned to the top of the screen. Only one
 * toast is kept in a static field, and building a new one cancels the previous one. Reflection on
 * the toast's internal fields tries to set a slide-in window animation. The caller still has to
 * show the returned toast.
 */
package com.bradavel.live.club.love.agora.avchat.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.luck.picture.lib.widget.toast.ToastCompat;
import com.bradavel.live.R;
import com.bradavel.live.club.love.util.ScreenSize;
import com.bradavel.live.club.love.cache.AppContext;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import java.lang.reflect.Field;

public class RechargeToast extends Toast {

    /**
     * Shared across calls so the next makeRechargeToast can cancel this toast before replacing it.
     */
    private static ToastCompat currentToast;

    /**
     * getDeclaredField searches only the object's own class, so fields declared in a superclass
     * are not found and throw NoSuchFieldException.
     */
    private static Object getPrivateField(Object owner, String fieldName) throws NoSuchFieldException, IllegalAccessException {
        Field field = owner.getClass().getDeclaredField(fieldName);
        Object result = null;
        if (field != null) {
            field.setAccessible(true);
            result = field.get(owner);
        }
        return result;
    }


    public static ToastCompat makeRechargeToast(CharSequence text, int duration) {
        if (currentToast != null) {
            currentToast.cancel();
        }


        currentToast = ToastCompat.makeText(AppContext.getContext());

        LayoutInflater inflate =
                (LayoutInflater) AppContext.getContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // 获取屏幕的宽度
        int wScreen = (int) ScreenSize.width;
        View v = inflate.inflate(R.layout.avchat_recharge_sum_popu_layout, null);
        // Width is the full screen width from ScreenSize and height is 48 dp converted to pixels.
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(wScreen,
                ScreenUtil.dip2px(48));
        TextView message = v.findViewById(R.id.tv_avchat_recharge_content);
        message.setLayoutParams(params1);
        message.setText(text);
        currentToast.setView(v);
        currentToast.setGravity(Gravity.TOP, 0, 0);
        currentToast.setDuration(duration);

        // Reaches the window params in the toast's internal mTN object to set the AnimTopIn
        // animation. Any failure, such as a field that is absent on this class, is swallowed, and
        // the toast is returned without that animation.
        try {
            Object mTN;
            mTN = getPrivateField(currentToast, "mTN");
            if (mTN != null) {
                Field tnParamsField = currentToast.getClass().getDeclaredField("mTN");
                tnParamsField.setAccessible(true);
                Object mTN0 = tnParamsField.get(currentToast);
                Field tnParamField = mTN0.getClass().getDeclaredField("mParams");
                tnParamField.setAccessible(true);
                WindowManager.LayoutParams mP = (WindowManager.LayoutParams) tnParamField.get(mTN0);
                mP.windowAnimations = R.style.AnimTopIn;
            }
        } catch (Exception e) {
        }


        // The toast is returned without being shown.
        return currentToast;

    }

    protected RechargeToast() {
        super(null);
    }


}
