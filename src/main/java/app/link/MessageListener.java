/*
 * Callback contract for receiving a whole batch of server messages at once.
 */
package app.link;

import java.util.ArrayList;

import app.link.server.ServerMessage;

public interface MessageListener {

    void onMessages(ArrayList<ServerMessage> messages);

}
