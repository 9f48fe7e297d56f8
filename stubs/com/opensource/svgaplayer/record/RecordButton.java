// Stand-in for com.opensource.svgaplayer.record.RecordButton: a hold-to-record button. A long
// press reports EVENT_START; letting go, or a click while recording, reports EVENT_STOP.
package com.opensource.svgaplayer.record;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class RecordButton extends View {

    public static final int EVENT_START = 1;
    public static final int EVENT_STOP = 2;

    private a listener;
    private boolean recording;
    private final Runnable longPress = () -> {
        recording = true;
        report(EVENT_START);
    };

    public RecordButton(Context context) {
        super(context);
    }

    public RecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRecordStateChangedListener(a listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
                return true;
            case MotionEvent.ACTION_UP:
                removeCallbacks(longPress);
                performClick();
                return true;
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(longPress);
                stopRecording();
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        stopRecording();
        return super.performClick();
    }

    private void stopRecording() {
        if (recording) {
            recording = false;
            report(EVENT_STOP);
        }
    }

    private void report(int event) {
        if (listener != null) {
            listener.a(event);
        }
    }
}
