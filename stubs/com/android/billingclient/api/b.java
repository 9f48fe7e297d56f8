// Stand-in for Google Play billing's BillingClient (shortened name as the app calls it). It
// connects at once and never grants anything: no purchase is ever made here unless a test's own
// call to setPurchase hands one to the app's listener.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class b {

    private static final List<b> clients = new CopyOnWriteArrayList<>();

    private final PurchasesUpdatedListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private b(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * newBuilder.
     */
    public static a c(Context context) {
        return new a();
    }

    /**
     * startConnection: the setup answers ok on the main thread.
     */
    public void f(final d_2 stateListener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                stateListener.a(new f_2(0, ""));
            }
        });
    }

    /**
     * launchBillingFlow, for productId on behalf of accountId. No store runs here, so the flow
     * ends at once as a user's cancel (code 1) with no purchase: the listener is told so, and so
     * is the caller by the result.
     */
    public f_2 launchBillingFlow(Activity activity, String productId, String accountId) {
        final f_2 canceled = new f_2(1, "User canceled");
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.a(canceled, null);
            }
        });
        return canceled;
    }

    /**
     * For tests only: tells every client's listener, on the main thread, that this purchase was
     * made, as Google Play does after a payment.
     */
    public static void setPurchase(final j purchase) {
        for (final b client : clients) {
            client.handler.post(new Runnable() {
                @Override
                public void run() {
                    client.listener.a(new f_2(0, ""), Collections.singletonList(purchase));
                }
            });
        }
    }

    public static class a {

        private PurchasesUpdatedListener listener;

        /**
         * build.
         */
        public b a() {
            b client = new b(listener);
            clients.add(client);
            return client;
        }

        /**
         * enablePendingPurchases.
         */
        public a b() {
            return this;
        }

        /**
         * setListener.
         */
        public a c(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }
    }
}
