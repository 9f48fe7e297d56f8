/*
 * Non-retryable message carrying a network error code and a detail code, which onError logs under
 * a debug tag and toString also shows.
 */
package app.link.server;

import app.log.Logger;

public class ServerNetworkError extends NonRetryableServerMessage {

    private final int errorCode;
    private final int detailCode;

    public ServerNetworkError(ServerMessage serverMessage, int errorCode, int detailCode) {
        this.errorCode = errorCode;
        this.detailCode = detailCode;
    }

    @Override
    public void onError() {
        Logger.debugWithTag("DeepShareImpl", "Network error " + getErrorCode() + " " + getDetailCode());
    }

    public int getDetailCode() {
        return detailCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        return "ServerNetworkError " + errorCode + " " + detailCode;
    }

}
