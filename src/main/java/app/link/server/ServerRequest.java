/*
 * Base request that builds its paired response during construction through the subclass's
 * createResponse. It can add an HTTP Basic Authorization header from stored credentials.
 * Subclasses supply the API name, the endpoint, whether auth is required and the body writer.
 */
package app.link.server;

import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;

import app.sdk.util.Base64Encoder;

abstract public class ServerRequest extends ServerMessage {

    ServerHttpResponse response;

    private String username = null;
    private String password = null;


    public ServerRequest() {
        initResponse();
    }

    /**
     * Runs inside the constructor, before subclass field initializers, so createResponse must not
     * rely on subclass fields.
     */
    private void initResponse() {
        response = createResponse();
    }

    abstract public String getApiName();

    abstract public String getEndpoint();

    abstract public boolean requiresAuth();

    abstract public int writeBody(OutputStream outputStream);

    abstract public ServerHttpResponse createResponse();


    public ServerHttpResponse getResponse() {
        return response;
    }

    public void addAuthorization(HttpURLConnection urlConnection) {
        // The header is added only when both credentials are non-empty; otherwise the connection
        // is left unchanged.
        if (username != null && username.length() > 0 && password != null && password.length() > 0) {
            try {
                // For example, username u and password p give u:p, which encodes to dTpw, so the
                // header is Basic dTpw.
                String userPwd = username + ":" + password;
                byte[] encodedString = userPwd.getBytes("utf-8");
                // flag 2: encode without line wrapping
                String encoded =
                        new String(Base64Encoder.encode(encodedString, 2), "utf-8");

                urlConnection.setRequestProperty("Authorization", "Basic " + encoded);
            } catch (UnsupportedEncodingException e) {
                // On this failure no header is set and the connection goes out without one.
                e.printStackTrace();
            }
        }
    }

}
