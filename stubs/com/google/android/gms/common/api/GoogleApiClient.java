// Stand-in for Google Play services' GoogleApiClient: holds what it was built with; no Play
// services connection is made, so it never fails to connect.
package com.google.android.gms.common.api;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;

import java.util.HashMap;
import java.util.Map;

public class GoogleApiClient {

    private final Context context;
    private final Map<Api<?>, Object> apis;
    private FragmentActivity autoManaged;

    GoogleApiClient(Context context, Map<Api<?>, Object> apis, FragmentActivity autoManaged) {
        this.context = context;
        this.apis = apis;
        this.autoManaged = autoManaged;
    }

    public Context getContext() {
        return context;
    }

    @SuppressWarnings("unchecked")
    public <O> O getOptions(Api<O> api) {
        return (O) apis.get(api);
    }

    public void stopAutoManage(FragmentActivity activity) {
        if (autoManaged == activity) {
            autoManaged = null;
        }
    }

    /**
     * Does nothing, as no connection is ever made; Play services' disconnect closes the client's
     * connection.
     */
    public void disconnect() {
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder {

        private final Context context;
        private final Map<Api<?>, Object> apis = new HashMap<>();
        private FragmentActivity autoManaged;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * The listener is dropped here, while Play services calls it when connecting fails.
         */
        public Builder enableAutoManage(FragmentActivity activity, OnConnectionFailedListener listener) {
            this.autoManaged = activity;
            return this;
        }

        public <O> Builder addApi(Api<O> api, O options) {
            apis.put(api, options);
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(context, apis, autoManaged);
        }
    }
}
