/*
 * Reacts to the soft keyboard opening and closing for one Session's input. When the keyboard opens
 * over an empty input, it may load trending suggestions and launch a configured focus action; when
 * it closes, it hides the popup. Both callbacks are ignored while the session is paused or within
 * 900 ms of its last resume. Each handled callback records whether the keyboard should be reopened
 * on resume.
 */
package com.valnezo.sdk.e.association;

import android.text.Editable;
import android.text.TextUtils;

import com.valnezo.sdk.PromotionApi;
import com.valnezo.sdk.action.ActionLauncher;
import com.valnezo.sdk.view.focus.FocusListener;
import com.valnezo.core.service.data.response.PromotionConfig;
import com.valnezo.service.api.response.promotion.PromotionEvent;
import com.valnezo.core.entity.promotion.ItemLink;

class InputFocusListener implements FocusListener {

    final AssociationPopup.Session session;

    InputFocusListener(AssociationPopup.Session session) {
        this.session = session;
    }

    @Override
    public void onKeyboardShown() {
        if (!session.active) {
            return;
        }

        // Example: after a resume at time t, an event at t+900 ms is ignored and one at t+901 ms
        // is handled.
        if (System.currentTimeMillis() - session.lastInputTime <= 900) {
            return;
        }

        // This is set before the empty-text check, so the keyboard is reopened on resume even when
        // the input holds text.
        session.focusRequested = true;

        final Editable editable = session.input.getText();
        if (!TextUtils.isEmpty(editable)) {
            return;
        }

        final PromotionConfig config = PromotionApi.getConfig();
        if (config == null) {
            return;
        }

        if (config.suggestionsEnabled) {
            session.requerySuggestions();
        }

        if (config.inputFocusEnabled) {
            PromotionEvent event = config.getEvent("inputBoxFocus");
            if (event == null) {
                return;
            }
            // The action opens only when the event resolves to a link that carries an action, and
            // the event is marked handled only after that.
            ItemLink link = event.resolveLink(session.activity);
            if (link == null || link.action == null) {
                return;
            }
            ActionLauncher.openAction(session.activity, link.action, link.keyword, "input",
                    null, null);
            event.markHandled(session.activity);
        }
    }

    @Override
    public void onKeyboardHidden() {
        if (!session.active) {
            return;
        }

        if (System.currentTimeMillis() - session.lastInputTime <= 900) {
            return;
        }

        session.focusRequested = false;
        session.hidePopup();
    }
}
