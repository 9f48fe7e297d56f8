/*
 * Builds the detail request for one package id. The inline listener turns the text body into a
 * JsonResponse parsed by a PackageParser, and it forwards failures unchanged.
 */
package com.valnezo.store.api;

import com.valnezo.core.service.http.BaseCallback;
import com.valnezo.core.thread.Threading;
import com.valnezo.store.parser.PackageParser;
import com.valnezo.store.remote.ApiBase;
import com.valnezo.store.remote.JsonResponse;
import com.valnezo.store.remote.ResultCallback;
import com.valnezo.store.remote.model.PackageData;

/**
 * Fetches a sticker package's detail (with its stickers) from the store server.
 */
public class PackageDetailApi extends ApiBase {
    public void fetch(String packageId, ResultCallback<PackageData> callback) {
        // The id is appended to the path exactly as given, with no encoding.
        super.fetch("/package/" + packageId, new BaseCallback.Listener<String>(Threading.CallbackThread.Current) {
            @Override
            protected void onSuccess(String data) {
                // A body that cannot be parsed does not throw here: JsonResponse catches the error
                // and reports status -1.
                callback.callSuccess(new JsonResponse<PackageData>(data, new PackageParser()));
            }

            @Override
            public void onFailure(int code, String message) {
                callback.callFailure(code, message);
            }
        });
    }
}
