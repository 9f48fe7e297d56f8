/*
 * Turns getJson's object into UTF-8 bytes and writes them in a single write, so subclasses supply
 * only the JSON. LinkClient treats a negative return as a failed send.
 */
package app.link.server;

import java.io.IOException;
import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request whose body is a JSON object.
 */
public abstract class ServerJsonRequest extends ServerRequest {

    abstract public JSONObject getJson() throws JSONException;

    /**
     * Returns the number of bytes written, -1 when the body could not be built or sent.
     */
    @Override
    public int writeBody(OutputStream outputStream) {
        try {
            byte[] body = getJson().toString().getBytes("UTF-8");
            outputStream.write(body);
            return body.length;
        } catch (JSONException | IOException e) {
            return -1;
        }
    }
}
