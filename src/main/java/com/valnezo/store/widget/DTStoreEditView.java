/*
 * An edit text from the SDK that adds one operation, which puts an emoji into the current text. It
 * also has a package-private callback slot for the store to fill.
 */
package com.valnezo.store.widget;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;

import com.valnezo.sdk.widget.KeyboardAwareEditText;
import com.valnezo.store.ui.callback.StoreCallback;

/**
 * The app's chat input that the store's keyboard types emojis into, and above which the SDK
 * suggests GIFs as the user types (AssociationPopup).
 */
public class DTStoreEditView extends KeyboardAwareEditText {
    /**
     * Package-private and not set here; the store's classes in this package assign it.
     */
    StoreCallback callback;

    public DTStoreEditView(Context context) {
        super(context);
    }

    public DTStoreEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DTStoreEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Puts the emoji in place of the selection (or at the cursor). */
    public void addEmoji(CharSequence emoji) {
        Editable text = getText();
        // The order of the two ends is taken into account, so a selection dragged backwards from 5
        // to 2 still gives start 2 and end 5.
        int start = Math.max(0, Math.min(getSelectionStart(), getSelectionEnd()));
        // With no selection both ends read -1, and clamping to 0 puts the emoji at the start of
        // the text instead of throwing.
        int end = Math.max(0, Math.max(getSelectionStart(), getSelectionEnd()));
        text.replace(start, end, emoji);
    }
}
