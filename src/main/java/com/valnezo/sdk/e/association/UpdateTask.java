/*
 * Runnable that asks the association session behind the proxy to show its suggestions, and does
 * nothing when the owner yields null.
 */
package com.valnezo.sdk.e.association;

/**
 * Shows the suggestions that arrived, if the input is still there.
 */
class UpdateTask implements Runnable {
    final AssociationPopup.ListenerProxy proxy;

    UpdateTask(AssociationPopup.ListenerProxy proxy) {
        this.proxy = proxy;
    }

    @Override
    public void run() {
        AssociationPopup.Session session = proxy.owner.get();
        if (session != null) {
            session.showSuggestions();
        }
    }
}
