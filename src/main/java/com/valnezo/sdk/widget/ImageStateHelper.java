/*
 * Provides static setters that assign an AssociationPopup to keyboardWatcher and a FocusListener
 * to keyboardListener directly on a KeyboardAwareEditText.
 */
package com.valnezo.sdk.widget;

import com.valnezo.sdk.e.association.AssociationPopup;
import com.valnezo.sdk.view.focus.FocusListener;

/**
 * 提供两个方法，用于替换{@link KeyboardAwareEditText}的回调字段
 */
public class ImageStateHelper {
    public static void setPlaceholderState(KeyboardAwareEditText obj, AssociationPopup value) {
        obj.keyboardWatcher = value;
    }
    public static void setErrorState(KeyboardAwareEditText obj, FocusListener value) {
        obj.keyboardListener = value;
    }
}
