/*
 * Runnable that hides the association session's popup when the proxy's owner yields a session, and
 * does nothing when it yields null.
 */
package com.valnezo.sdk.e.association;

/**
 * Hides the popup when the suggestions were cleared.
 */
class RefreshTask implements Runnable {
    final AssociationPopup.ListenerProxy proxy;

    RefreshTask(AssociationPopup.ListenerProxy proxy) {
        this.proxy = proxy;
    }

    @Override
    public void run() {
        AssociationPopup.Session session = proxy.owner.get();
        if (session != null) {
            session.hidePopup();
        }
    }
}
