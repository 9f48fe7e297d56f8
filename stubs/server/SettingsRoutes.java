// Stand-in for the app's backend: the paths of the settings screens (default area, language,
// account deletion, blacklist, web pages, invitation share, upgrade check) and the
// face check (the photo judged against the account's profile picture).
package server;

import com.bradavel.live.club.love.http.api.ApiUrls;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

import server.BackendServer.Reply;
import server.BackendServer.Request;

class SettingsRoutes {

    private static final List<String> LANGUAGES = Arrays.asList("zh-CN", "zh-TW", "en", "ms");
    static final String ACCOUNT_CANCEL_PAGE = "/h5/account_cancel";

    static void install(BackendServer server) {
        State state = server.state;
        SettingsState settings = state.settings;
        Random random = new Random();

        // SettingsActivity: the account's default area; it may be changed while can_modify is 1
        server.route(ApiUrls.DEFAULT_LOCATION, request -> {
            State.User user = state.signedIn(request);
            if (user == null) {
                return Reply.fail("Please sign in");
            }
            String[] area = settings.defaultAreas.getOrDefault(user.uid, new String[]{"", ""});
            Map<String, Object> data = new HashMap<>();
            data.put("location", area[0]);
            data.put("location_name", area[1]);
            data.put("can_modify", settings.areaChangeable.getOrDefault(user.uid, 1));
            return Reply.ok(data);
        });

        // LanguageSettingsActivity
        server.route(ApiUrls.SET_LANGUAGE, request -> {
            State.User user = state.signedIn(request);
            if (user == null) {
                return Reply.fail("Please sign in");
            }
            String language = request.get("lang_set");
            if (!LANGUAGES.contains(language)) {
                return Reply.fail("Unknown language: " + language);
            }
            settings.languages.put(user.uid, language);
            return Reply.ok(null);
        });

        // HelpActivity's button on the account deletion page: the deletion may start
        server.route(ApiUrls.ACCOUNT_LOGOUT, request -> state.signedIn(request) == null
                ? Reply.fail("Please sign in") : Reply.ok(null));

        // AccountLogoutActivity: the password, then a code sent to the bound phone, then the deletion
        server.route(ApiUrls.VERIFY_PASSWORD, request -> {
            State.User user = state.signedIn(request);
            if (user == null) {
                return Reply.fail("Please sign in");
            }
            // the password and phone the sign-in paths keep (LoginState)
            String phone = state.login.phoneOf(user.uid);
            if (phone == null || !String.valueOf(state.login.phones.get(phone).password).equals(request.get("password"))) {
                return Reply.fail(phone == null ? "No phone number is bound to this account" : "Wrong password");
            }
            // the bound phone travels in msg, where the next step reads it
            return new Reply(1, phone, null);
        });

        // type 11: the code that confirms the deletion, sent to the account's bound phone; other
        // types go to the route the path had before
        BackendServer.Route sendCode = server.routes.get(ApiUrls.SEND_CODE);
        server.route(ApiUrls.SEND_CODE, request -> {
            if (!"11".equals(request.get("type"))) {
                return sendCode != null ? sendCode.answer(request) : Reply.fail("Unknown code type");
            }
            State.User user = state.signedIn(request);
            if (user == null) {
                return Reply.fail("Please sign in");
            }
            if (state.login.phoneOf(user.uid) == null) {
                return Reply.fail("No phone number is bound to this account");
            }
            settings.logoutCodes.put(user.uid, String.format("%06d", random.nextInt(1000000)));
            return new Reply(1, "The code is sent", null);
        });

        server.route(ApiUrls.LOGOUT, request -> {
            State.User user = state.signedIn(request);
            if (user == null) {
                return Reply.fail("Please sign in");
            }
            String code = settings.logoutCodes.get(user.uid);
            if (code == null || !code.equals(request.get("code"))) {
                return Reply.fail("Wrong verification code");
            }
            state.users.remove(user.uid);
            settings.logoutCodes.remove(user.uid);
            return new Reply(1, "The account is deleted", null);
        });

        // BlackListActivity
        server.route(ApiUrls.BLACK_LIST, request -> {
            State.User user = state.signedIn(request);
            if (user == null) {
                return Reply.fail("Please sign in");
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (int uid : settings.blacklist(user.uid)) {
                State.User blocked = state.users.get(uid);
                if (blocked != null) {
                    Map<String, Object> friend = new HashMap<>();
                    friend.put("uid", String.valueOf(blocked.uid));
                    friend.put("nickname", blocked.nickname);
                    friend.put("sex", blocked.sex);
                    friend.put("age", ProfileRoutes.age(state.profiles.profile(blocked.uid).birthday));
                    friend.put("level", blocked.level);
                    friend.put("appface", blocked.appface);
                    list.add(friend);
                }
            }
            Map<String, Object> data = new HashMap<>();
            data.put("blacklist", list);
            return Reply.ok(data);
        });

        server.route(ApiUrls.REMOVE_BLACK_LIST, request -> {
            State.User user = state.signedIn(request);
            if (user == null) {
                return Reply.fail("Please sign in");
            }
            try {
                if (!settings.blacklist(user.uid).remove(Integer.valueOf(request.get("touid")))) {
                    return Reply.fail("This user is not on your blacklist");
                }
            } catch (NumberFormatException e) {
                return Reply.fail("Unknown user");
            }
            return Reply.ok(null);
        });

        // The web pages: customer service (its address carries the session), account deletion, optimisation
        server.route(ApiUrls.CUSTOM_SERVICE, request -> {
            State.User user = state.signedIn(request);
            if (user == null) {
                return Reply.fail("Please sign in");
            }
            Map<String, Object> data = new HashMap<>();
            data.put("kefu_id", "service");
            data.put("remark", "");
            data.put("url", server.url() + ApiUrls.CUSTOMER_SERVICE + "?uid=" + user.uid + "&token=" + user.token);
            return Reply.ok(data);
        });
        server.route(ApiUrls.CUSTOMER_SERVICE, request -> page(state.signedIn(request), "Customer service",
                "Write to us, we answer within a day."));
        server.route(ACCOUNT_CANCEL_PAGE, request -> page(state.signedIn(request), "Delete your account",
                "Your profile, messages and coins are removed for good."));
        server.route(ApiUrls.OPTIMIZATION, request -> page(state.signedIn(request), "Optimise your profile",
                "A clear photo and a few words about yourself bring more matches."));

        // H5WebViewActivity's invite_share: the picture to share and the link it carries
        server.route(ApiUrls.SHARE_CONFIG, request -> {
            State.User user = state.signedIn(request);
            if (user == null) {
                return Reply.fail("Please sign in");
            }
            String link = server.url() + "/h5/invite?code=" + user.uid;
            Map<String, Object> copy = new HashMap<>();
            copy.put("title", user.nickname + " invites you");
            copy.put("content", link);
            copy.put("sys", 0);
            Map<String, Object> cfg = new HashMap<>();
            cfg.put("copy", copy);
            Map<String, Object> data = new HashMap<>();
            data.put("img", server.url() + "/store/images/invite_" + request.get("type") + "_" + user.uid + ".png");
            data.put("qrcode", link);
            data.put("shareUrl", link);
            data.put("shareCfg", cfg);
            return Reply.ok(data);
        });

        // UpgradeChecker: result 1 with the offer when there is one
        server.route(ApiUrls.CHECK_UPGRADE, request -> {
            settings.upgradeChecks.incrementAndGet();
            Map<String, Object> answer = new HashMap<>();
            answer.put("result", settings.upgrade == null ? 0 : 1);
            answer.put("data", settings.upgrade);
            return answer;
        });

        // The face check. type 2: the photo taken, judged against the account's profile picture
        // (it passes when it is a picture and the account has one to compare it with, and a pass
        // marks the account verified, ProfileState.realPersonVerify); type 1:
        // the verdict given last
        server.route(ApiUrls.PATH_APPFACE_AUTH, request -> {
            State.User user = state.signedIn(request);
            if (user == null) {
                return Reply.fail("Please sign in");
            }
            if (!"2".equals(request.get("type"))) {
                SettingsState.FaceVerdict verdict = settings.faceVerdicts.get(user.uid);
                return verdict != null ? Reply.ok(verdict) : Reply.fail("No photo has been verified yet");
            }
            // the photo is the key of a file uploaded through ImageUploader (ProfileRoutes)
            String photo = request.get("verify_photo");
            ProfileState.Upload upload = photo == null ? null : state.profiles.uploads.get(photo);
            if (upload == null || upload.uid != user.uid) {
                return Reply.fail("The photo was not uploaded");
            }
            SettingsState.FaceVerdict verdict = new SettingsState.FaceVerdict();
            verdict.appface_img = user.appface;
            verdict.realPerson_img = ProfileRoutes.fileUrl(request, photo);
            verdict.reason = isPicture(upload.bytes) && !user.appface.isEmpty() ? 1 : 0;
            settings.faceVerdicts.put(user.uid, verdict);
            if (verdict.reason == 1) {
                state.profiles.profile(user.uid).realPersonVerify = 1;
            }
            return Reply.ok(verdict);
        });

        // AppfaceAuthResultActivity: a failed check handed to a person to review, and the verdicts
        server.route(ApiUrls.submitAuthUrl, request -> {
            State.User user = state.signedIn(request);
            SettingsState.FaceVerdict verdict = user == null ? null : settings.faceVerdicts.get(user.uid);
            if (verdict == null) {
                return Reply.fail("No photo has been verified yet");
            }
            verdict.reason = verdict.reason == 1 ? 1 : 2;
            return Reply.ok(null);
        });
        BackendServer.Route result = request -> {
            State.User user = state.signedIn(request);
            if (user == null) {
                return Reply.fail("Please sign in");
            }
            String tuid = request.get("tuid");
            SettingsState.FaceVerdict verdict = settings.faceVerdicts.get(
                    tuid == null || tuid.isEmpty() ? user.uid : Integer.parseInt(tuid));
            return verdict != null ? Reply.ok(verdict) : Reply.fail("No photo has been verified yet");
        };
        server.route(ApiUrls.fetchResultUrl, result);
        server.route(ApiUrls.fetchResultByTuidUrl, result);
    }

    static String page(State.User user, String title, String text) {
        String who = user == null ? "" : "<p>" + user.nickname + "</p>";
        return "<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1>" + who
                + "<p>" + text + "</p></body></html>";
    }

    private static boolean isPicture(byte[] file) {
        try {
            return file != null && ImageIO.read(new ByteArrayInputStream(file)) != null;
        } catch (IOException e) {
            return false;
        }
    }

}
