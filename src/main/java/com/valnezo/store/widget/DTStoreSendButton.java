/*
 * Button that sends one platform click to a list of listeners. Each constructor calls init, which
 * installs the dispatcher through super, and the overridden setOnClickListener throws so that
 * nothing can replace it.
 */
package com.valnezo.store.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import java.util.ArrayList;
import java.util.List;

/**
 * 发送按钮，支持添加多个点击监听
 */

public class DTStoreSendButton extends Button {

    /**
     * Listeners run in the order they were added. One added twice runs twice, and remove takes out
     * only its first occurrence.
     */
    List<View.OnClickListener> listeners = new ArrayList<View.OnClickListener>();

    public DTStoreSendButton(Context context) {
        super(context);
        init(context);
    }

    public DTStoreSendButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DTStoreSendButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        super.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is iterated directly, so a listener should not add or remove listeners
                // inside onClick.
                for (View.OnClickListener listener : listeners) {
                    listener.onClick(v);
                }
            }
        });
    }

    public void addOnClickListener(View.OnClickListener l) {
        listeners.add(l);
    }

    public void removeOnClickListener(View.OnClickListener l) {
        listeners.remove(l);
    }

    /**
     * 已禁用，请使用 {@link #addOnClickListener(View.OnClickListener)}
     *
     * @see android.widget.TextView#setOnClickListener(View.OnClickListener)
     **/
    @Override
    @Deprecated
    public void setOnClickListener(View.OnClickListener l) {
        // Always throws, whatever listener is passed.
        throw new RuntimeException(
                "This method is disabled for BQMMSendButton. Please use addOnClickListener instead.");
    }
}
