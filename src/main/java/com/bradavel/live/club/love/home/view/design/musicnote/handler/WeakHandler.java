/*
 * Relays each message handled here to a listener held only through a weak reference, so queued
 * messages do not keep the listener reachable.
 */
package com.bradavel.live.club.love.home.view.design.musicnote.handler;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakHandler extends Handler {
    private WeakReference<MessageListener> listener;

    public interface MessageListener{
        void handleMessage(Message message);
    }

    /**
     * The no-argument super() binds this handler to the calling thread's Looper, so it must be
     * built on a thread that has one.
     */
    public WeakHandler(MessageListener listener) {
        super();
        this.listener = new WeakReference<MessageListener>(listener);
    }

    @Override
    public void handleMessage(Message msg) {
        MessageListener listener = this.listener.get();
        // Once the listener has been collected, get() returns null and the message is dropped.
        if (listener != null){
            listener.handleMessage(msg);
        }
    }
}
