package com.bradavel.live.club.love.util;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;

/**
 * Uploads one file as a multipart POST (the file part plus form fields) on a background thread,
 * telling its listener the bytes sent and the server's reply. One shared instance: a new listener
 * replaces the previous one.
 */
public class UploadManager {

    public interface UploadListener {
        void onProgress(int count);

        void onComplete(int bytesTransferred);

        /**
         * result is the HTTP status (0 when no reply came), content the reply's body or null.
         */
        void onResponse(int result, String content);
    }

    private static final UploadManager instance = new UploadManager();

    private volatile UploadListener listener;

    public static UploadManager getInstance() {
        return instance;
    }

    public void setListener(UploadListener listener) {
        this.listener = listener;
    }

    public void upload(byte[] data, String fileName, String fieldName, String url, Map<String, String> params, String mimeType) {
        upload(data, fileName, fieldName, url, params, mimeType, 60000);
    }

    public void upload(byte[] data, String fileName, String fieldName, String url, Map<String, String> params, String mimeType, int timeoutMillis) {
        final UploadListener callback = listener;
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (param.getValue() != null) {
                    body.addFormDataPart(param.getKey(), param.getValue());
                }
            }
        }
        body.addFormDataPart(fieldName, fileName, new CountingBody(MediaType.parse(mimeType), data, callback));
        Request request = new Request.Builder().url(url).post(body.build()).build();
        OkHttpClient client = new OkHttpClient.Builder().callTimeout(timeoutMillis, TimeUnit.MILLISECONDS).build();
        new Thread(() -> {
            int code = 0;
            String content = null;
            try (Response response = client.newCall(request).execute()) {
                code = response.code();
                content = response.body() == null ? null : response.body().string();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (callback != null) {
                callback.onResponse(code, content);
            }
        }, "UploadManager").start();
    }

    private static class CountingBody extends RequestBody {
        private final MediaType type;
        private final byte[] data;
        private final UploadListener listener;

        CountingBody(MediaType type, byte[] data, UploadListener listener) {
            this.type = type;
            this.data = data;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return type;
        }

        @Override
        public long contentLength() {
            return data.length;
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            int sent = 0;
            while (sent < data.length) {
                int n = Math.min(8192, data.length - sent);
                sink.write(data, sent, n);
                sent += n;
                if (listener != null) {
                    listener.onProgress(sent);
                }
            }
            if (listener != null) {
                listener.onComplete(sent);
            }
        }
    }
}
