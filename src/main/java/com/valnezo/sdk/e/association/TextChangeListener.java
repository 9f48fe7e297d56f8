/*
 * Starts a new suggestion search for the session on each text change, once promotion config is
 * available.
 */
package com.valnezo.sdk.e.association;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.valnezo.sdk.PromotionApi;

class TextChangeListener implements TextWatcher {

    final AssociationPopup.Session session;

    TextChangeListener(AssociationPopup.Session session) {
        this.session = session;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (PromotionApi.getConfig() == null) {
            return;
        }

        String text = s.toString();
        // Deleting the last character leaves s empty with before at 1, so search("") still runs
        // and refreshes the results.
        if (!TextUtils.isEmpty(s) || before > 0) {
            session.suggestions.search(text, false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
