/*
 * Base for a response bound to the request that produced it. A non-null error message marks
 * failure, and a raw flag tells subclasses how to treat the body.
 */
package app.link.server;

abstract public class ServerHttpResponse extends ServerMessage {

    protected ServerRequest request;
    private String errorMessage = null;
    private boolean rawResponse = false;

    public ServerHttpResponse(ServerRequest request) {
        this.request = request;
    }

    /**
     * Keeps only the first non-null message; once one is set, later calls are ignored.
     */
    public void setError(String msg) {
        if (errorMessage == null) {
            errorMessage = msg;
        }
    }

    public void setRaw(boolean raw) {
        this.rawResponse = raw;
    }

    abstract public void handleResponse(byte body[]);

    public String getErrorMessage() {
        return errorMessage;
    }

    public ServerRequest getRequest() {
        return request;
    }

    public boolean isRaw() {
        return rawResponse;
    }

    public boolean isSuccessful() {
        return errorMessage == null;
    }

    @Override
    public String toString() {
        return "ServerHttpRespMessage from " + request.getClass().getSimpleName();
    }
}
