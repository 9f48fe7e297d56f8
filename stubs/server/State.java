// Stand-in for the app's backend: what it keeps, in memory, for the life of the server.
package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.CopyOnWriteArrayList;

public class State {

    /** An account: its uid, the token its sign-in handed out, its level and profile. */
    public static class User {
        public final int uid;
        public final String token;
        public int level;
        public String nickname = "";
        public int sex;
        public String appface = "";

        public User(int uid, String token) {
            this.uid = uid;
            this.token = token;
        }
    }

    /** Device (android id) to the device token (buvid) handed out for it. */
    public final Map<String, String> buvids = new ConcurrentHashMap<>();
    /** Device token to the packages its last report listed. */
    public final Map<String, List<String>> packages = new ConcurrentHashMap<>();
    /** The request timings MonitorReporter sent (BackgroundRoutes): path, start, elapsed ms, status. */
    public final List<Map<String, Object>> monitorReports = new CopyOnWriteArrayList<>();
    /** The link service (BackgroundRoutes): a clicked link's click_id to the parameters of its link; the launches reported. */
    public final Map<String, Map<String, String>> linkClicks = new ConcurrentHashMap<>();
    public final List<String> linkLaunches = new CopyOnWriteArrayList<>();
    public final Map<Integer, User> users = new ConcurrentHashMap<>();
    /** The emoji store's and sticker SDK's servers (StoreRoutes). */
    public final StoreState store = new StoreState();
    /** The sign-in paths (LoginRoutes). */
    public final LoginState login = new LoginState();
    /** The scheduled match requests (BackgroundRoutes), "uid:type" in the order they came. */
    public final List<String> matchRequests = new CopyOnWriteArrayList<>();

    /** The app config's settings (ClubConfigManager): stranger list kind, rejected calls before the tip. */
    public String strangerUiType = "0";
    public int rejectTipAfter = 5;
    /** The app's other config (CoreRoutes, PAY_PROPORTION_PATH): the me tab's entries for men and for women, each a
     * title and the scheme Navigator.handleScheme opens; its flags and app_conf's settings. */
    public final List<Map<String, String>> boyEntries = new CopyOnWriteArrayList<>(List.of(
            Map.of("title", "Recharge", "uri_type", "pay"), Map.of("title", "Wallet records", "uri_type", "walletrecord"),
            Map.of("title", "Edit profile", "uri_type", "useredit"), Map.of("title", "Face verification", "uri_type", "appface_auth"),
            Map.of("title", "Moments", "uri_type", "dynamic")));
    public final List<Map<String, String>> girlEntries = new CopyOnWriteArrayList<>(List.of(
            Map.of("title", "Wallet records", "uri_type", "walletrecord"), Map.of("title", "Face verification", "uri_type", "appface_auth"),
            Map.of("title", "Home page video", "uri_type", "homepage_video"), Map.of("title", "Edit profile", "uri_type", "useredit"),
            Map.of("title", "Moments", "uri_type", "dynamic")));
    public final Map<String, Object> appSettings = new ConcurrentHashMap<>(Map.of("screenshot_flg", 1, "kefu_flg", 1,
            "app_conf", Map.of("is_monitor_net", false, "min_post_size", 30, "max_enter_backgroud_seconds", 60, "random_stranger_friend_num", 5)));
    /** Whom each user follows, by uid (ProfileRoutes' FOLLOW; read by the IM, profile and feed routes). */
    public final Map<Integer, Set<Integer>> follows = new ConcurrentHashMap<>();
    /** Profiles, uploads, wallet records (ProfileRoutes). */
    public final ProfileState profiles = new ProfileState(follows);
    /** Wallet and gifts (PayRoutes): the coins every route pays with. */
    public final PayState pay = new PayState();
    /** The settings screens and the face check (SettingsRoutes). */
    public final SettingsState settings = new SettingsState();
    /** Each user's settings of a chat, by "uid/other uid" (ImRoutes). */
    public final Map<String, Map<String, Object>> imSettings = new ConcurrentHashMap<>();
    /** The coins a chat message costs its sender (FeedRoutes' IM_CHECK and SEND_MESSAGE_KF). */
    public int messagePrice = 10;
    /** The sweet level of two users, by "lower uid/higher uid" (ImRoutes' ENERGY_QMD_PATH). */
    public final Map<String, Integer> sweetLevels = new ConcurrentHashMap<>();
    /** Calls, matches and missions (AvchatRoutes). */
    public final AvchatState avchat = new AvchatState(pay.coins);

    /** The feed's posts and what others did on them (FeedRoutes). */
    public final FeedState feed = new FeedState(follows);
    /** The home tabs (HomeRoutes). */
    public final HomeState home = new HomeState(pay.coins);
    /** The translator stand-in's glossary: a text to its translation (ImRoutes, TRANSLATE). */
    public final Map<String, String> translations = new ConcurrentHashMap<>();
    /** The truth game's questions, each {question_id, question, answers: [{answer_id, content}]} (ImRoutes). */
    public final List<Map<String, Object>> truthQuestions = new CopyOnWriteArrayList<>();
    /** The truth game's answers: "uid/question_id" to the answer_id the user chose (ImRoutes). */
    public final Map<String, Integer> truthAnswers = new ConcurrentHashMap<>();
    /** The beauty panel's filters, makeup looks and stickers (BeautyRoutes). */
    public final BeautyState beauty = new BeautyState();

    /** Accounts are numbered above SystemMessageConfig's official ids (10000, 10001, 10011). */
    private final AtomicInteger nextUid = new AtomicInteger(100001);

    /** A new account with a fresh uid and token. */
    public User register(String nickname, int sex) {
        User user = new User(nextUid.getAndIncrement(), UUID.randomUUID().toString());
        user.nickname = nickname;
        user.sex = sex;
        users.put(user.uid, user);
        return user;
    }

    /** The account the request's uid and token sign in, or null. */
    public User signedIn(BackendServer.Request request) {
        try {
            User user = users.get(Integer.parseInt(request.get("uid")));
            return user != null && user.token.equals(request.get("token")) ? user : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The faces of the other sex, as the match tab and the match screen show them. */
    List<Map<String, Object>> facesFor(User user) {
        List<Map<String, Object>> faces = new ArrayList<>();
        for (User other : users.values()) {
            if (other.sex != user.sex) {
                Map<String, Object> face = new HashMap<>();
                face.put("appface", other.appface);
                face.put("intro", other.nickname);
                faces.add(face);
            }
        }
        return faces;
    }
}
