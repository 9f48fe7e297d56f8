package com.bradavel.live.club.love.picker;

import android.app.AlertDialog;
import android.content.Context;

import com.bradavel.live.R;

/**
 * Lets the user pick a relationship state; the listener gets the picked state's index and text.
 */
public class EmotionStatePicker {

    public interface StateSelectListener {
        void onStateSelected(int state, String stateText);
    }

    private final Context context;
    private final StateSelectListener listener;

    public EmotionStatePicker(Context context, StateSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Shows the states with the one at index checked (-1 checks none).
     */
    public void setSelectedIndex(int index) {
        final String[] states = context.getResources().getStringArray(R.array.emotion_states);
        new AlertDialog.Builder(context)
                .setTitle(R.string.emotion)
                .setSingleChoiceItems(states, index, (dialog, which) -> {
                    dialog.dismiss();
                    listener.onStateSelected(which, states[which]);
                })
                .show();
    }
}
