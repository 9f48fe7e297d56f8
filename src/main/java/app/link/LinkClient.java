/*
 * Sends one POST per processLink call and marks the install as launched first. execute turns every
 * I/O outcome into a message: the parsed response on HTTP 200, or a ServerNetworkError. The
 * dispatcher given to send then picks the result apart. Only a successful first-launch answer that
 * carries params reaches the LinkCallback, and every other message gets onError. The single sender
 * thread is the only shared execution state, so concurrent calls queue rather than race.
 */
package app.link;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.bradavel.live.club.love.http.api.ApiUrls;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

import app.link.server.ServerHttpResponse;
import app.link.server.ServerJsonMessage;
import app.link.server.ServerJsonRequest;
import app.link.server.ServerMessage;
import app.link.server.ServerNetworkError;
import app.link.server.ServerRequest;
import app.sdk.LinkCallback;

/**
 * Client of the link service. Each launch reports the link it was opened with; on the first launch
 * the service answers with the parameters of the link that led to the install, which go to the
 * install callback. Requests are sent one at a time on a background thread, and their answers are
 * handed back on the main thread.
 */
public class LinkClient {

    private static final String PREFS = "link_client";
    private static final String KEY_LAUNCHED = "launched";

    private final Context context;
    private final String linkId;
    /**
     * A single thread, so requests run one after another in call order and never overlap.
     */
    private final ExecutorService sender = Executors.newSingleThreadExecutor();

    public LinkClient(Context context, String linkId) {
        this.context = context;
        this.linkId = linkId;
    }

    /**
     * True once processLink has run at least once with these preferences, whatever the request's
     * outcome.
     */
    public boolean hasLaunched() {
        return prefs().getBoolean(KEY_LAUNCHED, false);
    }

    /**
     * extra: more fields for the request body, may be null.
     */
    public void processLink(final LinkCallback callback, final boolean firstLaunch, Uri uri, JSONObject extra) {
        // The flag is written before the request is sent, so a failed or unanswered request still
        // counts as launched.
        prefs().edit().putBoolean(KEY_LAUNCHED, true).apply();
        final InAppRequest request = new InAppRequest(linkId, context.getPackageName(), firstLaunch, uri, extra);
        send(request, new MainThreadDispatcher() {
            @Override
            protected void dispatchMessage(ServerMessage message) {
                if (message instanceof InAppResponse) {
                    InAppResponse response = (InAppResponse) message;
                    // All four must hold: a successful answer, a first launch, a callback, and
                    // params in the answer. If any fails, nothing is reported and no error is
                    // raised.
                    if (response.isSuccessful() && firstLaunch && callback != null && response.params != null) {
                        callback.onInstallDeeplink(response.params);
                    }
                } else {
                    // Anything else, such as the ServerNetworkError that execute returns on
                    // failure, gets onError instead.
                    message.onError();
                }
            }
        });
    }

    private void send(final ServerRequest request, final MessageListener listener) {
        sender.execute(new Runnable() {
            @Override
            public void run() {
                // The listener takes a list, so the one result is wrapped in a list of one.
                ArrayList<ServerMessage> messages = new ArrayList<>();
                messages.add(execute(request));
                listener.onMessages(messages);
            }
        });
    }

    /**
     * No I/O failure escapes. Each outcome becomes a message, either the request's response object
     * or a ServerNetworkError carrying a status.
     */
    private ServerMessage execute(ServerRequest request) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(request.getEndpoint()).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            // Authorization is added only when the request asks for it; InAppRequest never does.
            if (request.requiresAuth()) {
                request.addAuthorization(connection);
            }
            try (OutputStream out = connection.getOutputStream()) {
                // A negative count means the body could not be built or written, so the request
                // stops before any status is read.
                if (request.writeBody(out) < 0) {
                    return new ServerNetworkError(request, -1, 0);
                }
            }
            int code = connection.getResponseCode();
            // Any status but 200, other 2xx codes included, becomes an error carrying that status.
            // For example, 204 gives ServerNetworkError(request, 204, 0).
            if (code != HttpURLConnection.HTTP_OK) {
                return new ServerNetworkError(request, code, 0);
            }
            // Only a 200 answer is read, and the whole body is handed at once to the response
            // object that the request supplies.
            ServerHttpResponse response = request.getResponse();
            try (InputStream in = connection.getInputStream()) {
                response.handleResponse(readAll(in));
            }
            return response;
        } catch (IOException e) {
            // Connection, write and read failures all land here with status -1. The last argument
            // is 1 here, where the other failures pass 0.
            return new ServerNetworkError(request, -1, 1);
        } finally {
            // The connection stays null when building the URL or opening it failed, hence the
            // check.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Copies the stream in 4096-byte chunks until read stops returning bytes, then returns
     * everything as one array.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Reports a launch: the link id, whether it is the first launch, and the link it came with
     * (its click_id apart).
     */
    private static class InAppRequest extends ServerJsonRequest {

        private final JSONObject json = new JSONObject();

        /**
         * Fields are put in order, so extra's keys go in last and replace fields of the same name.
         * For example, extra {"first_launch":false} overrides the flag given. A JSONException
         * stops the filling and keeps what was put so far.
         */
        InAppRequest(String linkId, String packageName, boolean firstLaunch, Uri uri, JSONObject extra) {
            try {
                json.put("link_id", linkId);
                json.put("package", packageName);
                json.put("first_launch", firstLaunch);
                if (uri != null) {
                    json.put("url", uri.toString());
                    // putOpt skips a null value, so click_id is present only when the link has
                    // that query parameter.
                    json.putOpt("click_id", uri.getQueryParameter("click_id"));
                }
                if (extra != null) {
                    for (Iterator<String> keys = extra.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        json.put(key, extra.get(key));
                    }
                }
            } catch (JSONException ignored) {
            }
        }

        @Override
        public JSONObject getJson() {
            return json;
        }

        @Override
        public String getApiName() {
            return "inapp";
        }

        @Override
        public String getEndpoint() {
            return ApiUrls.getUrl(ApiUrls.LINK_INAPP);
        }

        @Override
        public boolean requiresAuth() {
            return false;
        }

        @Override
        public ServerHttpResponse createResponse() {
            return new InAppResponse(this);
        }
    }

    /**
     * The service's answer: params, the parameters of the link behind the install, if it knows one.
     */
    private static class InAppResponse extends ServerJsonMessage {

        /**
         * Null until parseJson runs, and it stays null when the answer has no params object.
         */
        JSONObject params;

        InAppResponse(ServerJsonRequest request) {
            super(request);
        }

        @Override
        public void parseJson(JSONObject json) {
            // optJSONObject gives null for a missing key or for a value that is not an object, so
            // a params string is ignored.
            params = json.optJSONObject("params");
        }
    }
}
