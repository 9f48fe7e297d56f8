// Stand-in for the app's backend: the paths of profiles (area 06): a user's profile as others and
// the user see it, following, the album and the upload, the profile editor's fields and the lists
// it picks from, the home page video, reports and the wallet details. State in ProfileState.
package server;

import com.bradavel.live.club.love.http.api.ApiUrls;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;

import server.BackendServer.Reply;
import server.ProfileState.Profile;
import server.ProfileState.Record;
import server.ProfileState.Upload;

class ProfileRoutes {

    static void install(BackendServer server) {
        State state = server.state;
        ProfileState profiles = state.profiles;

        // EditUserActivity and the me tab: the signed-in user's own profile
        server.route(ApiUrls.USER_ROOM_INFO, signedIn(state, (user, request) ->
                Reply.ok(room(state, user, user, request))));

        // UserInfoActivity: another user's profile, "touid"
        server.route(ApiUrls.TO_USER_ROOM_INFO, signedIn(state, (user, request) -> {
            State.User target = target(state, request, "touid");
            return target == null ? Reply.fail("no such user") : Reply.ok(room(state, user, target, request));
        }));

        // the call screen's follow names its peer as "peer_id"
        server.route(ApiUrls.FOLLOW, signedIn(state, (user, request) -> {
            State.User target = target(state, request, request.get("touid") != null ? "touid" : "peer_id");
            if (target == null) {
                return Reply.fail("no such user");
            }
            if (target.uid == user.uid) {
                return Reply.fail("you can't follow yourself");
            }
            return new Reply(1, profiles.following(user.uid).add(target.uid) ? "followed" : "already followed", null);
        }));

        server.route(ApiUrls.REAL_PERSON_VERIFY, signedIn(state, (user, request) -> {
            State.User target = request.get("tuid") == null ? user : target(state, request, "tuid");
            if (target == null) {
                return Reply.fail("no such user");
            }
            return Reply.ok(verify(profiles.profile(target.uid)));
        }));

        // ImageUploader through UploadManager: one multipart file, answered with its key
        server.route("/upload/file", request -> {
            Map<String, Object> parts = multipart(request);
            State.User user = state.users.get(parseInt(String.valueOf(parts.get("uid"))));
            if (user == null || !user.token.equals(parts.get("token"))) {
                return Reply.fail("not signed in");
            }
            if (!(parts.get("file") instanceof byte[]) || ((byte[]) parts.get("file")).length == 0) {
                return Reply.fail("no file");
            }
            String type = "video".equals(parts.get("type")) ? "video" : "pic";
            return Reply.ok(profiles.upload(user.uid, type, (byte[]) parts.get("file")));
        });
        server.route("/upload/files/*", request -> {
            Upload upload = profiles.uploads.get(request.path.substring("/upload/files/".length()));
            return upload == null ? Reply.fail("no such file") : upload.bytes;
        });

        server.route(ApiUrls.USER_PHOTOS, signedIn(state, (user, request) -> {
            Map<String, Object> data = new HashMap<>();
            data.put("maxCount", ProfileState.MAX_PHOTOS);
            List<Map<String, Object>> photos = new ArrayList<>();
            List<String> keys = profiles.profile(user.uid).photos;
            for (int i = 0; i < keys.size(); i++) {
                photos.add(map("pid", i + 1, "key", keys.get(i), "img_url", fileUrl(request, keys.get(i))));
            }
            data.put("photo", photos);
            return Reply.ok(data);
        }));

        // the album in the order given; each key an upload of the user's own pictures
        server.route(ApiUrls.SAVE_PHOTOS, signedIn(state, (user, request) -> {
            String joined = request.get("photo_keys");
            List<String> keys = joined == null || joined.isEmpty() ? new ArrayList<>() : Arrays.asList(joined.split(","));
            if (keys.size() > ProfileState.MAX_PHOTOS) {
                return Reply.fail("at most " + ProfileState.MAX_PHOTOS + " photos");
            }
            for (String key : keys) {
                Upload upload = profiles.uploads.get(key);
                if (upload == null || upload.uid != user.uid || !"pic".equals(upload.type)) {
                    return Reply.fail("unknown photo " + key);
                }
            }
            Profile profile = profiles.profile(user.uid);
            profile.photos.clear();
            profile.photos.addAll(keys);
            return new Reply(1, "saved", null);
        }));

        // the editor's picture (UPDATE_APPFACE) and the face check's (AvatarPicker, UPDATE_USER_PHOTO)
        BackendServer.Route appface = signedIn(state, (user, request) -> {
            Upload upload = profiles.uploads.get(String.valueOf(request.get("key")));
            if (upload == null || upload.uid != user.uid || !"pic".equals(upload.type)) {
                return Reply.fail("unknown picture");
            }
            profiles.profile(user.uid).appfaceKey = request.get("key");
            user.appface = fileUrl(request, request.get("key"));
            return new Reply(1, "ok", null);
        });
        server.route(ApiUrls.UPDATE_APPFACE, appface);
        server.route(ApiUrls.UPDATE_USER_PHOTO, appface);

        server.route(ApiUrls.UPDATE_BIRTHDAY, signedIn(state, (user, request) -> {
            if (age(request.get("birthday")) < 18) {
                return Reply.fail("you must be 18 or older");
            }
            profiles.profile(user.uid).birthday = request.get("birthday");
            return Reply.ok(updated(state, user));
        }));

        server.route(ApiUrls.UPDATE_MARRIAGE, signedIn(state, (user, request) -> {
            if (!profiles.marriageNames.containsKey(String.valueOf(request.get("marriage")))) {
                return Reply.fail("unknown state");
            }
            profiles.profile(user.uid).marriage = parseInt(request.get("marriage"));
            return Reply.ok(updated(state, user));
        }));

        server.route(ApiUrls.UPDATE_INTRO, signedIn(state, (user, request) -> {
            String intro = String.valueOf(request.get("intro"));
            if (intro.length() > 100) {
                return Reply.fail("at most 100 characters");
            }
            profiles.profile(user.uid).intro = intro;
            return Reply.ok(verify(profiles.profile(user.uid)));
        }));

        server.route(ApiUrls.UPDATE_NICKNAME, signedIn(state, (user, request) -> {
            String nickname = String.valueOf(request.get("nickname")).trim();
            if (nickname.isEmpty() || "null".equals(nickname)) {
                return Reply.fail("no nickname");
            }
            user.nickname = nickname;
            return Reply.ok(updated(state, user));
        }));

        server.route(ApiUrls.INDUSTRY_LIST, request -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map.Entry<String, String> industry : profiles.industryNames.entrySet()) {
                list.add(map("id", parseInt(industry.getKey()), "trade_id", parseInt(industry.getKey()), "name", industry.getValue()));
            }
            return Reply.ok(list);
        });
        server.route(ApiUrls.UPDATE_INDUSTRY, signedIn(state, (user, request) -> {
            String id = request.get("trade_id");
            if (!profiles.industryNames.containsKey(String.valueOf(id))) {
                return Reply.fail("unknown industry");
            }
            profiles.profile(user.uid).tradeId = parseInt(id);
            return Reply.ok(updated(state, user));
        }));

        server.route(ApiUrls.LANGUAGE_CHOICES, request -> Reply.ok(choices(profiles.languageNames, null)));
        server.route(ApiUrls.UPDATE_LANGUAGES, signedIn(state, (user, request) -> {
            List<String> keys = keys(request.get("language_ids"));
            if (!profiles.languageNames.keySet().containsAll(keys)) {
                return Reply.fail("unknown language");
            }
            profiles.profile(user.uid).languages = keys;
            return Reply.ok(choices(profiles.languageNames, keys));
        }));

        server.route(ApiUrls.SKILL_LABELS, request -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map.Entry<String, String> skill : profiles.skillNames.entrySet()) {
                list.add(map("sid", parseInt(skill.getKey()), "name", skill.getValue()));
            }
            return Reply.ok(list);
        });
        server.route(ApiUrls.UPDATE_SKILLS, signedIn(state, (user, request) -> {
            List<String> keys = keys(request.get("skills"));
            if (!profiles.skillNames.keySet().containsAll(keys)) {
                return Reply.fail("unknown skill");
            }
            List<Integer> skills = new ArrayList<>();
            keys.forEach(key -> skills.add(parseInt(key)));
            profiles.profile(user.uid).skills = skills;
            return new Reply(1, "ok", null);
        }));

        server.route(ApiUrls.TAG_CHOICES, request -> {
            Map<String, String> names = profiles.tagNames.get(parseInt(request.get("class_id")));
            if (names == null) {
                return Reply.fail("unknown tag class");
            }
            List<Map<String, Object>> list = new ArrayList<>();
            names.forEach((id, name) -> list.add(map("id", id, "name", name, "class_id", parseInt(request.get("class_id")))));
            return Reply.ok(list);
        });
        server.route(ApiUrls.UPDATE_TAGS, signedIn(state, (user, request) -> {
            int classId = parseInt(request.get("class_id"));
            List<String> ids = keys(request.get("tag_ids"));
            Map<String, String> names = profiles.tagNames.get(classId);
            if (names == null || !names.keySet().containsAll(ids)) {
                return Reply.fail("unknown tag");
            }
            profiles.profile(user.uid).tags.put(classId, ids);
            return new Reply(1, "ok", null);
        }));

        // UserInfoChoiceAreaActivity: countries (level 0), a country's cities (level 1)
        server.route(ApiUrls.USER_CHOICE_LIST, request -> {
            if ("1".equals(request.get("choice_level"))) {
                Map<String, String> cities = profiles.cities.get(request.get("choice_parent_key"));
                return cities == null ? Reply.fail("no cities") : Reply.ok(choices(cities, null));
            }
            List<Map<String, Object>> list = choices(profiles.countries, null);
            list.forEach(country -> country.put("hasNextLevel", profiles.cities.containsKey(country.get("key")) ? 1 : 0));
            return Reply.ok(list);
        });
        server.route(ApiUrls.SAVE_USER_CHOICE, signedIn(state, (user, request) -> {
            List<String> keys = keys(request.get("choice_keys"));
            Map<String, String> cities = keys.isEmpty() ? null : profiles.cities.get(keys.get(0));
            if (keys.isEmpty() || !profiles.countries.containsKey(keys.get(0)) || keys.size() > 2
                    || keys.size() == 2 && (cities == null || !cities.containsKey(keys.get(1)))) {
                return Reply.fail("unknown area");
            }
            profiles.profile(user.uid).location = keys;
            return new Reply(1, "ok", null);
        }));

        server.route(ApiUrls.SET_DEFAULT_LOCATION, signedIn(state, (user, request) -> {
            String code = request.get("default_location");
            if (code == null || code.isEmpty()) {
                return Reply.fail("no area");
            }
            profiles.profile(user.uid).defaultLocation = code;
            return new Reply(1, "ok", null);
        }));

        // without "video": the state of the user's home page video; with it: the upload's key to
        // review. Only a verified real person may have one (400041 otherwise).
        server.route(ApiUrls.HOME_PAGE_VIDEO, signedIn(state, (user, request) -> {
            Profile profile = profiles.profile(user.uid);
            Map<String, Object> data = verify(profile);
            if (profile.realPersonVerify != 1) {
                return new Reply(400041, "verify that you are a real person first", data);
            }
            String video = request.get("video");
            if (video != null) {
                Upload upload = profiles.uploads.get(video);
                if (upload == null || upload.uid != user.uid || !"video".equals(upload.type)) {
                    return Reply.fail("unknown video");
                }
                profile.homepageVideo = video;
                profile.homepageVideoStatus = 1;
                return new Reply(1, "submitted", null);
            }
            data.put("status", profile.homepageVideoStatus);
            data.put("homepage_video", profile.homepageVideo.isEmpty() ? "" : fileUrl(request, profile.homepageVideo));
            data.put("webp_img", profile.homepageVideo.isEmpty() ? "" : fileUrl(request, profile.homepageVideo));
            return Reply.ok(data);
        }));

        server.route(ApiUrls.REPORT_TYPES, request -> {
            List<Map<String, Object>> list = new ArrayList<>();
            profiles.reportReasons.forEach((rid, name) -> list.add(map("rid", parseInt(rid), "name", name)));
            return Reply.ok(map("list", list));
        });
        BackendServer.Route report = signedIn(state, (user, request) -> {
            State.User target = target(state, request, "touid");
            if (target == null || !profiles.reportReasons.containsKey(String.valueOf(request.get("rid")))) {
                return Reply.fail("no such user or reason");
            }
            String screenshot = request.get("screenshot");
            profiles.reports.add(user.uid + "," + target.uid + "," + request.get("rid") + (screenshot == null ? "" : "," + screenshot));
            return new Reply(1, "reported", null);
        });
        // a report from a call (ReportDialog) comes as a multipart form with its screenshot (part "msg"),
        // kept as the reporter's upload of type "report"
        server.route(ApiUrls.REPORT, request -> {
            Map<String, Object> parts = multipart(request);
            parts.forEach((name, value) -> {
                if (value instanceof String) {
                    request.form.put(name, (String) value);
                }
            });
            State.User user = state.signedIn(request);
            if (user != null && parts.get("msg") instanceof byte[]) {
                request.form.put("screenshot", profiles.upload(user.uid, "report", (byte[]) parts.get("msg")));
            }
            return report.answer(request);
        });

        // AllDetailChildFragment: the user's records, newest first, a page at a time
        server.route(ApiUrls.RECORD_DETAILS, signedIn(state, (user, request) ->
                Reply.ok(page(profiles.records.get(user.uid), parseInt(request.get("page")), false))));
        server.route(ApiUrls.CASH_DETAILS, signedIn(state, (user, request) ->
                Reply.ok(page(profiles.cashRecords.get(user.uid), parseInt(request.get("page")), true))));
    }

    private static BackendServer.Route signedIn(State state, BiFunction<State.User, BackendServer.Request, Object> route) {
        return request -> {
            State.User user = state.signedIn(request);
            return user == null ? Reply.fail("not signed in") : route.apply(user, request);
        };
    }

    private static State.User target(State state, BackendServer.Request request, String name) {
        return state.users.get(parseInt(request.get(name)));
    }

    /** ToUserRoom as `viewer` sees `user`. */
    static Map<String, Object> room(State state, State.User viewer, State.User user, BackendServer.Request request) {
        ProfileState profiles = state.profiles;
        Profile profile = profiles.profile(user.uid);
        Map<String, Object> room = verify(profile);
        room.put("uid", user.uid);
        room.put("nickname", user.nickname);
        room.put("sex", user.sex);
        room.put("birthday", profile.birthday);
        room.put("age", age(profile.birthday));
        String appface = profile.appfaceKey.isEmpty() ? user.appface : fileUrl(request, profile.appfaceKey);
        room.put("appface", appface);
        if (viewer.uid == user.uid) {
            room.put("coin", state.pay.coins(user.uid));
            LoginRoutes.putBoundPhone(state.login, user.uid, room);
        }
        room.put("intro", profile.intro);
        room.put("headerScore", String.valueOf(profile.faceScore));
        room.put("defaultIntro", profiles.defaultIntro);
        room.put("isfeed", (int) state.feed.posts.stream().filter(post -> post.uid == user.uid).count());
        room.put("followCount", profiles.following(user.uid).size());
        room.put("fansCount", profiles.fans(user.uid));
        room.put("isFollow", profiles.following(viewer.uid).contains(user.uid) ? 1 : 0);
        room.put("onlineflg", profile.online);
        room.put("realtime_status", profile.acceptsCalls);
        room.put("anyous_realtime_status", profile.acceptsCalls);
        room.put("realtime", profile.impressions);
        if (profile.homepageVideoStatus == 2) {
            room.put("homepage_video", fileUrl(request, profile.homepageVideo));
        }
        if (profile.marriage != 0) {
            room.put("marriage", choice(String.valueOf(profile.marriage), profiles.marriageNames));
        }
        if (profile.tradeId != 0) {
            room.put("trade", map("trade_id", profile.tradeId, "name", profiles.industryNames.get(String.valueOf(profile.tradeId))));
        }
        room.put("speak_lang", choices(profiles.languageNames, profile.languages));
        List<Map<String, Object>> skills = new ArrayList<>();
        for (int sid : profile.skills) {
            skills.add(map("sid", sid, "name", profiles.skillNames.get(String.valueOf(sid))));
        }
        room.put("skills", skills);
        List<Map<String, Object>> tags = new ArrayList<>();
        profile.tags.forEach((classId, ids) -> {
            List<Map<String, Object>> children = new ArrayList<>();
            ids.forEach(id -> children.add(map("id", parseInt(id), "name", profiles.tagNames.get(classId).get(id))));
            tags.add(map("id", classId, "tags", children));
        });
        room.put("tag", tags);
        if (!profile.location.isEmpty()) {
            Map<String, Object> location = new HashMap<>();
            location.put("country", choice(profile.location.get(0), profiles.countries));
            if (profile.location.size() > 1) {
                location.put("city", choice(profile.location.get(1), profiles.cities.get(profile.location.get(0))));
            }
            room.put("live_location", location);
        }
        List<Map<String, Object>> photos = new ArrayList<>();
        profile.photos.forEach(key -> photos.add(map("img_url", fileUrl(request, key))));
        room.put("photo", photos);
        return room;
    }

    private static Map<String, Object> verify(Profile profile) {
        Map<String, Object> data = new HashMap<>();
        data.put("realpersonverify", profile.realPersonVerify);
        data.put("realpersoncomplete", profile.realPersonVerify == 1 ? 1 : 0);
        return data;
    }

    /** UpdateName: what the update left. */
    private static Map<String, Object> updated(State state, State.User user) {
        Profile profile = state.profiles.profile(user.uid);
        return map("nickname", user.nickname, "birthday", profile.birthday, "intro", profile.intro);
    }

    private static Map<String, Object> choice(String key, Map<String, String> names) {
        return map("key", key, "val", names.get(key));
    }

    /** ChoiceItems of `names`, or of the keys of it picked, in their order. */
    private static List<Map<String, Object>> choices(Map<String, String> names, List<String> picked) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String key : picked == null ? new ArrayList<>(names.keySet()) : picked) {
            list.add(choice(key, names));
        }
        return list;
    }

    private static List<Map<String, Object>> page(List<Record> records, int page, boolean cash) {
        List<Record> newest = new ArrayList<>(records == null ? new ArrayList<>() : records);
        newest.sort((a, b) -> Long.compare(b.time, a.time));
        int from = Math.max(page - 1, 0) * ProfileState.RECORDS_PER_PAGE;
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = from; i < Math.min(from + ProfileState.RECORDS_PER_PAGE, newest.size()); i++) {
            Record record = newest.get(i);
            Date time = new Date(record.time);
            if (cash) {
                list.add(map("ymd", new SimpleDateFormat("yyyy-MM-dd").format(time), "bean", record.bean, "gold", record.gold));
            } else {
                list.add(map("msg", record.msg, "coin", record.coin, "coin_type", record.coinType,
                        "timeline", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(time)));
            }
        }
        return list;
    }

    /** Whole years since a "yyyy/MM/dd" birthday; -1 when it isn't one. */
    static int age(String birthday) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
            format.setLenient(false);
            Calendar born = Calendar.getInstance();
            born.setTime(format.parse(String.valueOf(birthday)));
            Calendar now = Calendar.getInstance();
            int age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
            born.set(Calendar.YEAR, now.get(Calendar.YEAR));
            return now.before(born) ? age - 1 : age;
        } catch (ParseException e) {
            return -1;
        }
    }

    static String fileUrl(BackendServer.Request request, String key) {
        return "http://" + request.headers.get("host") + "/upload/files/" + key;
    }

    private static List<String> keys(String joined) {
        return joined == null || joined.isEmpty() ? new ArrayList<>() : Arrays.asList(joined.split(","));
    }

    private static int parseInt(String text) {
        try {
            return Integer.parseInt(String.valueOf(text).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    /** A multipart/form-data body: each field's text, each file's bytes. */
    private static Map<String, Object> multipart(BackendServer.Request request) {
        Map<String, Object> parts = new HashMap<>();
        String type = request.headers.getOrDefault("content-type", "");
        int at = type.indexOf("boundary=");
        if (at < 0) {
            return parts;
        }
        String boundary = "--" + type.substring(at + "boundary=".length()).replace("\"", "");
        // one char a byte, so positions in the text are positions in the body
        String body = new String(request.bytes, StandardCharsets.ISO_8859_1);
        for (int start = body.indexOf(boundary); start >= 0; ) {
            int next = body.indexOf(boundary, start + boundary.length());
            if (next < 0) {
                break;
            }
            String part = body.substring(start + boundary.length(), next);
            int split = part.indexOf("\r\n\r\n");
            if (split >= 0) {
                String headers = part.substring(0, split);
                int nameAt = headers.indexOf("name=\"");
                String name = headers.substring(nameAt + 6, headers.indexOf('"', nameAt + 6));
                String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
                byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
                parts.put(name, headers.contains("filename=") ? bytes : new String(bytes, StandardCharsets.UTF_8));
            }
            start = next;
        }
        return parts;
    }
}
