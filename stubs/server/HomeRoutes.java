// Stand-in for the app's backend: the paths of the home tabs (match, discover, me).
package server;

import com.bradavel.live.club.love.http.api.ApiUrls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.BackendServer.Reply;

class HomeRoutes {

    static void install(BackendServer server) {
        State state = server.state;
        HomeState home = state.home;

        // HomeMatchFragment: the match tab's counts, faces and the filter's options
        server.route(ApiUrls.MISSION, request -> {
            State.User user = state.signedIn(request);
            if (user == null) {
                return Reply.fail("not signed in");
            }
            List<Map<String, Object>> faces = state.facesFor(user);
            Map<String, String> chosen = home.filter(user.uid);
            Map<String, Object> option = new HashMap<>();
            option.put("title", "Filter");
            option.put("location", group("Location", home.locations, chosen.get("location")));
            option.put("popularity", group("Popularity", home.popularities, chosen.get("popularity")));
            option.put("chatpreferences", group("Chat", home.chatPreferences, chosen.get("chatpreferences")));
            option.put("locationValue", chosen.get("location"));
            option.put("popularValue", chosen.get("popularity"));
            option.put("chatValue", chosen.get("chatpreferences"));
            Map<String, Object> data = new HashMap<>();
            data.put("tips_video", faces.size());
            data.put("tips_voice", faces.size());
            data.put("video_appfaces", faces);
            data.put("voice_appfaces", faces);
            data.put("video_txt", faces.size() + " online");
            data.put("voice_txt", faces.size() + " online");
            data.put("option", option);
            return Reply.ok(data);
        });

        // MatchFilterBottomDialogActivity: the chosen filter values
        server.route("/social/mission/setConfig", request -> {
            State.User user = state.signedIn(request);
            if (user == null) {
                return Reply.fail("not signed in");
            }
            for (String name : new String[]{"location", "popularity", "chatpreferences"}) {
                String value = request.get(name);
                if (value != null && !value.isEmpty()) {
                    home.filter(user.uid).put(name, value);
                }
            }
            return Reply.ok(null);
        });

        // HomeMatchFragment (coins, free matches); MyCenterFragment's USER_ROOM_INFO is ProfileRoutes'
        BackendServer.Route room = request -> {
            State.User user = state.signedIn(request);
            if (user == null) {
                return Reply.fail("not signed in");
            }
            Map<String, Object> data = new HashMap<>();
            data.put("uid", user.uid);
            data.put("nickname", user.nickname);
            data.put("sex", user.sex);
            data.put("appface", user.appface);
            data.put("coin", home.coins(user.uid));
            return Reply.ok(data);
        };
        server.route(ApiUrls.ROOM_INFO, room);

        // HomeDiscoverFragment: users of the other sex whose home page video passed review
        // (ProfileState), a page at a time, each with the age and a cover (the user's picture)
        server.route(ApiUrls.DISCOVER_LIST, request -> {
            State.User user = state.signedIn(request);
            if (user == null) {
                return Reply.fail("not signed in");
            }
            int page = Math.max(1, Integer.parseInt(request.form.getOrDefault("page", "1")));
            List<Map<String, Object>> list = new ArrayList<>();
            state.users.values().stream()
                    .filter(other -> other.sex != user.sex && state.profiles.profile(other.uid).homepageVideoStatus == 2)
                    .sorted((a, b) -> a.uid - b.uid)
                    .skip((long) (page - 1) * home.pageSize)
                    .limit(home.pageSize)
                    .forEach(other -> {
                        ProfileState.Profile profile = state.profiles.profile(other.uid);
                        Map<String, Object> item = new HashMap<>();
                        item.put("uid", other.uid);
                        item.put("nickname", other.nickname);
                        item.put("sex", other.sex);
                        item.put("age", ProfileRoutes.age(profile.birthday));
                        item.put("appface", other.appface);
                        item.put("homepage_post", other.appface);
                        item.put("homepage_video", ProfileRoutes.fileUrl(request, profile.homepageVideo));
                        list.add(item);
                    });
            return Reply.ok(list);
        });

        // MyCenterFragment's help entry: the page H5WebViewActivity posts the session to
        server.route(ApiUrls.HELP_PAGE, request -> {
            State.User user = state.signedIn(request);
            return "<html><head><title>Help</title></head><body><h1>Help</h1>"
                    + (user == null ? "" : "<p>" + user.nickname + "</p>")
                    + "<p>Match, chat and call: tap a tab below to begin.</p></body></html>";
        });
    }

    private static Map<String, Object> group(String title, List<HomeState.Choice> choices, String chosen) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (HomeState.Choice choice : choices) {
            Map<String, Object> item = new HashMap<>();
            item.put("name", choice.name);
            item.put("value", choice.value);
            boolean selected = chosen == null ? choice == choices.get(0) : choice.value.equals(chosen);
            item.put("select_flg", selected ? 1 : 0);
            item.put("free_flg", choice.price == 0 ? 1 : 0);
            item.put("price_txt", choice.price + " coins");
            list.add(item);
        }
        Map<String, Object> group = new HashMap<>();
        group.put("main_title", title);
        group.put("selected", chosen == null ? choices.get(0).value : chosen);
        group.put("list", list);
        return group;
    }
}
