/*
 * Server message whose getRetryCount always reports Integer.MAX_VALUE, whatever retries occurred.
 */
package app.link.server;

public class NonRetryableServerMessage extends ServerMessage {

    @Override
    public int getRetryCount() {
        return Integer.MAX_VALUE;
    }

}
