/*
 * Decodes a response body as UTF-8 JSON and hands the object to the subclass's parseJson,
 * recording a user-facing error when decoding fails or no body arrived. Nothing is decoded if an
 * error was already set. In raw mode the body text itself becomes the error message. A parsed
 * object is kept so toString can show it.
 */
package app.link.server;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import app.log.Logger;

public abstract class ServerJsonMessage extends ServerHttpResponse {

    private JSONObject jsonBody = null;

    public ServerJsonMessage(ServerJsonRequest request) {
        super(request);
    }

    @Override
    public void handleResponse(byte body[]) {
        String error = null;

        if (isSuccessful()) {
            if (body != null) {
                try {
                    // An empty body sets no error and skips parseJson, so the response stays
                    // successful.
                    if (body.length != 0) {
                        String bodyStr = new String(body, "UTF-8");
                        if (isRaw()) {
                            error = bodyStr;
                        } else {
                            JSONObject jsonBody;
                            JSONTokener jsonTokener = new JSONTokener(bodyStr);
                            Object bodyValue =  jsonTokener.nextValue();
                            // A top-level array, string or number is swapped for an empty object,
                            // so parseJson still runs but nothing is stored; for example, the body
                            // [1] leads to parseJson({}).
                            if (bodyValue != null && bodyValue instanceof JSONObject) {
                                jsonBody = (JSONObject)bodyValue;
                                this.jsonBody = jsonBody;
                            } else {
                                jsonBody = new JSONObject();
                            }

                            parseJson(jsonBody);
                        }
                    }
                } catch (JSONException e) {
                    // Thrown either by the tokenizer or by parseJson itself; both end up as the
                    // same retry message.
                    Logger.debugWithTag("ServerHttpRespJsonMessage", e.toString());
                    error = "Server communication error. Please retry it later.";
                } catch (UnsupportedEncodingException e) {
                    Logger.debugWithTag("ServerHttpRespJsonMessage", e.toString());
                    error = "Server communication error. Please retry it later.";
                }

            } else {
                error = "Cannot access server. Please check your network connectivity.";
            }
        }

        // Passing null leaves the response successful, and an earlier error is never overwritten.
        setError(error);
    }

    abstract public void parseJson(JSONObject json) throws JSONException;

    @Override
    public String toString() {
        if (jsonBody != null) {
            return jsonBody.toString();
        } else {
            return super.toString();
        }
    }
}
