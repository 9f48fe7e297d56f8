/*
 * Static helpers in the widget package that let outside code set the package-visible callback
 * field of the edit view or keyboard.
 */
package com.valnezo.store.widget;

/**
 * 供包外代码设置 Store 组件的回调
 */
public class StoreWidgetHelper {
    public static void setCallback(DTStoreEditView receiver, com.valnezo.store.ui.callback.StoreCallback outsideCallback) {
        receiver.callback = outsideCallback;
    }

    public static void setCallback(DTStoreKeyboard receiver, com.valnezo.store.ui.callback.StoreCallback outsideCallback) {
        receiver.callback = outsideCallback;
    }
}
