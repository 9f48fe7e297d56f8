// Stand-in for the app's backend: what it keeps, in memory, for the life of the server.
package server;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class State {

    /** An account: its uid, the token its sign-in handed out, its level. */
    public static class User {
        public final int uid;
        public final String token;
        public int level;

        public User(int uid, String token) {
            this.uid = uid;
            this.token = token;
        }
    }

    /** Device (android id) to the device token (buvid) handed out for it. */
    public final Map<String, String> buvids = new ConcurrentHashMap<>();
    /** Device token to the packages its last report listed. */
    public final Map<String, List<String>> packages = new ConcurrentHashMap<>();
    public final Map<Integer, User> users = new ConcurrentHashMap<>();
    /** The emoji store's and sticker SDK's servers (StoreRoutes). */
    public final StoreState store = new StoreState();

    /** The app config's settings (ClubConfigManager): stranger list kind, rejected calls before the tip. */
    public String strangerUiType = "0";
    public int rejectTipAfter = 5;

    /** The account the request's uid and token sign in, or null. */
    public User signedIn(BackendServer.Request request) {
        try {
            User user = users.get(Integer.parseInt(request.get("uid")));
            return user != null && user.token.equals(request.get("token")) ? user : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
