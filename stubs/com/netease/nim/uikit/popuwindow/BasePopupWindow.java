// Stand-in for the IM UI kit's BasePopupWindow: the base of the app's long-press popups, a
// focusable popup that closes when touched outside.
package com.netease.nim.uikit.popuwindow;

import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class BasePopupWindow extends PopupWindow {
    public BasePopupWindow() {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }
}
