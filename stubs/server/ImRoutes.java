// Stand-in for the app's backend: the paths of the messages area: the strangers' greeting
// cards and their translation (from a glossary the tests fill), what a chat's sender may do (energy),
// the truth game's questions and answers, follows and fans, a chat's IM settings.
package server;

import com.bradavel.live.club.love.http.api.ApiUrls;
import com.google.gson.Gson;
import com.netease.nimlib.ImServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import server.BackendServer.Reply;

class ImRoutes {
    private static final int GREET_PAGE_SIZE = 10;
    private static final List<String> IM_SETTINGS = Arrays.asList("isup", "isnopush", "istranslate", "isblack", "isfeed", "remarkname");

    static void install(BackendServer server) {
        State state = server.state;
        // the IM service's accounts are the app's (their uids): names and pictures come from here
        ImServer.get().setDirectory(account -> {
            State.User user = user(state, account);
            return user == null ? null : new String[]{user.nickname, user.appface};
        });
        // the uids a user's stranger list asked for on its first page; later pages name only the page
        Map<Integer, List<String>> greetUids = new ConcurrentHashMap<>();

        // IMStrangerListActivity (GREET_GIRL_LIST) and IMStrangerCardActivity (GREET_LIST): a card for each
        // stranger of the list that the server knows, a page at a time
        BackendServer.Route greetCards = request -> {
            State.User me = state.signedIn(request);
            if (me == null) {
                return Reply.fail("not signed in");
            }
            int page = Integer.parseInt(request.get("page"));
            if (page == 1) {
                greetUids.put(me.uid, Arrays.asList(request.get("uids").split(",")));
            }
            List<Map<String, Object>> cards = new ArrayList<>();
            for (String uid : greetUids.getOrDefault(me.uid, new ArrayList<>())) {
                State.User user = user(state, uid);
                if (user != null) {
                    cards.add(profile(state, user));
                }
            }
            int from = Math.min(cards.size(), (page - 1) * GREET_PAGE_SIZE);
            return Reply.ok(cards.subList(from, Math.min(cards.size(), from + GREET_PAGE_SIZE)));
        };
        server.route(ApiUrls.GREET_GIRL_LIST, greetCards);
        server.route(ApiUrls.GREET_LIST, greetCards);

        // the stranger list's "translate": the glossary's translation of the input; no machine translation here
        server.route(ApiUrls.TRANSLATE, request -> {
            if (state.signedIn(request) == null) {
                return Reply.fail("not signed in");
            }
            String output = state.translations.get(request.get("input"));
            if (output == null) {
                return Reply.fail("no translation");
            }
            Map<String, Object> data = new HashMap<>();
            data.put("output", output);
            return Reply.ok(data);
        });

        // a chat's sender and receiver (EnergyQMDResponse): the sender's coins, the pair's sweet level,
        // private messages open when each follows the other
        server.route(ApiUrls.ENERGY_QMD_PATH, request -> {
            State.User me = state.signedIn(request);
            State.User other = user(state, request.get("receiver_uid"));
            if (me == null || other == null) {
                return Reply.fail(me == null ? "not signed in" : "no such user");
            }
            Map<String, Object> data = new HashMap<>();
            data.put("coin", state.pay.coins(me.uid));
            data.put("sweetLevel", state.sweetLevels.getOrDefault(Math.min(me.uid, other.uid) + "/" + Math.max(me.uid, other.uid), 0));
            boolean mutual = state.follows.getOrDefault(me.uid, Set.of()).contains(other.uid)
                    && state.follows.getOrDefault(other.uid, Set.of()).contains(me.uid);
            data.put("privateMsg", mutual ? 1 : 0);
            return Reply.ok(data);
        });

        // the truth game in a chat: the next question the applicant has not answered goes into the chat
        // through the IM service; each answer is kept
        server.route(ApiUrls.TRUTH_APPLY, request -> {
            State.User me = state.signedIn(request);
            State.User other = user(state, request.get("tuid"));
            if (me == null || other == null) {
                return Reply.fail(me == null ? "not signed in" : "no such user");
            }
            for (Map<String, Object> question : state.truthQuestions) {
                if (!state.truthAnswers.containsKey(me.uid + "/" + question.get("question_id"))) {
                    Map<String, Object> message = new HashMap<>();
                    message.put("type", 5);
                    message.put("data", question);
                    ImServer.get().receiveCustom(String.valueOf(me.uid), String.valueOf(other.uid), new Gson().toJson(message));
                    return Reply.ok(null);
                }
            }
            return Reply.fail("no more questions");
        });
        server.route(ApiUrls.TRUTH_ANSWER, request -> {
            State.User me = state.signedIn(request);
            if (me == null) {
                return Reply.fail("not signed in");
            }
            state.truthAnswers.put(me.uid + "/" + request.get("question_id"), Integer.parseInt(request.get("answer_id")));
            return Reply.ok(null);
        });

        // ContactListActivity: whom the user follows, and who follows the user
        server.route(ApiUrls.FOLLOW_LIST, request -> {
            State.User me = state.signedIn(request);
            if (me == null) {
                return Reply.fail("not signed in");
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (int uid : state.follows.getOrDefault(me.uid, ConcurrentHashMap.newKeySet())) {
                list.add(profile(state, state.users.get(uid)));
            }
            Map<String, Object> data = new HashMap<>();
            data.put("follow_list", list);
            return Reply.ok(data);
        });
        server.route(ApiUrls.FANS_LIST, request -> {
            State.User me = state.signedIn(request);
            if (me == null) {
                return Reply.fail("not signed in");
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map.Entry<Integer, Set<Integer>> entry : state.follows.entrySet()) {
                if (entry.getValue().contains(me.uid)) {
                    list.add(profile(state, state.users.get(entry.getKey())));
                }
            }
            Map<String, Object> data = new HashMap<>();
            data.put("fans_list", list);
            return Reply.ok(data);
        });
        // MsgChatSettingActivity: the user's settings of one chat, each saved alone
        server.route(ApiUrls.IM_SETTINGS, request -> {
            State.User me = state.signedIn(request);
            State.User other = user(state, request.get("touid"));
            if (me == null || other == null) {
                return Reply.fail(me == null ? "not signed in" : "no such user");
            }
            Map<String, Object> data = new HashMap<>(state.imSettings.getOrDefault(me.uid + "/" + other.uid, new HashMap<>()));
            data.put("isfollow", state.follows.getOrDefault(me.uid, ConcurrentHashMap.newKeySet()).contains(other.uid) ? 1 : 0);
            data.put("isblack", state.settings.blacklist(me.uid).contains(other.uid) ? 1 : 0);
            return Reply.ok(data);
        });
        server.route(ApiUrls.IM_SETTINGS_SET, request -> {
            State.User me = state.signedIn(request);
            State.User other = user(state, request.get("touid"));
            String type = request.get("type");
            if (me == null || other == null || !IM_SETTINGS.contains(type)) {
                return Reply.fail(me == null ? "not signed in" : other == null ? "no such user" : "no such setting: " + type);
            }
            String value = request.get("value");
            if ("isblack".equals(type)) {
                // the one blacklist, the one BLACK_LIST reads
                List<Integer> blacklist = state.settings.blacklist(me.uid);
                blacklist.remove(Integer.valueOf(other.uid));
                if (Integer.parseInt(value) == 1) {
                    blacklist.add(other.uid);
                }
                return new Reply(1, "saved", null);
            }
            state.imSettings.computeIfAbsent(me.uid + "/" + other.uid, key -> new ConcurrentHashMap<>())
                    .put(type, "remarkname".equals(type) ? value : Integer.parseInt(value));
            return new Reply(1, "saved", null);
        });
    }

    private static State.User user(State state, String uid) {
        try {
            return uid == null ? null : state.users.get(Integer.parseInt(uid));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static Map<String, Object> profile(State state, State.User user) {
        Map<String, Object> profile = new HashMap<>();
        profile.put("uid", String.valueOf(user.uid));
        profile.put("nickname", user.nickname);
        profile.put("appface", user.appface);
        profile.put("sex", user.sex);
        profile.put("age", ProfileRoutes.age(state.profiles.profile(user.uid).birthday));
        return profile;
    }
}
