// Stand-in for the app's backend: the sign-in paths (LoginManager, the login screens, the profile
// form and the skill choice), the account's bound phone and the terms pages. Accounts are State's
// users; phones, codes and third-party ids are kept in LoginState.
package server;

import com.bradavel.live.club.love.http.api.ApiUrls;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.BackendServer.Reply;

class LoginRoutes {

    private static final SecureRandom random = new SecureRandom();

    static void install(BackendServer server) {
        State state = server.state;
        LoginState login = state.login;

        // a provider's id (token, code or JSON) finds its account, or makes a new one without a profile
        server.route(ApiUrls.LOGIN_THIRD_PARTY, request -> {
            String type = request.get("type");
            String id = request.get("token");
            if (isEmpty(type) || isEmpty(id)) {
                return Reply.fail("sign-in refused");
            }
            Integer uid = login.thirdParty.computeIfAbsent(type + "|" + id, key -> {
                // a new account's picture is the provider's, here an address of the stand-in's
                State.User user = state.register("", 0);
                user.appface = server.url() + "/login/avatar/" + user.uid + ".png";
                return user.uid;
            });
            return Reply.ok(account(state.users.get(uid)));
        });
        // that picture: a small solid one, for an account that has it
        server.route("/login/avatar/*", request -> state.users.values().stream().anyMatch(user -> user.appface.endsWith(request.path))
                ? PayRoutes.picture(request.path) : Reply.fail("no such picture"));

        server.route(ApiUrls.LOGIN_PHONE, request -> {
            String phone = request.get("phone");
            String password = request.get("password");
            if (isEmpty(phone) || isEmpty(password)) {
                return Reply.fail("Enter your phone number and password");
            }
            LoginState.Phone account = login.phones.get(request.get("area_code") + phone);
            if (account == null) {
                return Reply.fail("This phone number is not registered");
            }
            if (!account.password.equals(password)) {
                return Reply.fail("Wrong password");
            }
            return Reply.ok(account(state.users.get(account.uid)));
        });

        // code_type 1: to register or bind the phone, 2: to reset its password
        server.route(ApiUrls.SEND_PHONE_CODE, request -> {
            String phone = request.get("phone");
            if (isEmpty(phone)) {
                return Reply.fail("Enter your phone number");
            }
            String key = request.get("area_code") + phone;
            boolean registered = login.phones.containsKey(key);
            if ("2".equals(request.get("code_type")) ? !registered : registered) {
                return Reply.fail(registered ? "This phone number is already registered" : "This phone number is not registered");
            }
            login.codes.put(key, String.format("%06d", random.nextInt(1000000)));
            return new Reply(1, "The code was sent", null);
        });

        server.route(ApiUrls.REGISTER_PHONE, request -> {
            String key = request.get("area_code") + request.get("phone");
            String refused = checkCode(login, key, request.get("code"), request.get("password"));
            if (refused != null) {
                return Reply.fail(refused);
            }
            State.User user = state.register("", 0);
            login.phones.put(key, new LoginState.Phone(user.uid, request.get("password")));
            login.codes.remove(key);
            return Reply.ok(account(user));
        });

        server.route(ApiUrls.BIND_PHONE, request -> {
            State.User user = state.signedIn(request);
            if (user == null) {
                return Reply.fail("Please sign in again");
            }
            String key = request.get("area_code") + request.get("phone");
            String refused = checkCode(login, key, request.get("code"), request.get("password"));
            if (refused == null && login.phones.containsKey(key)) {
                refused = "This phone number is already registered";
            }
            if (refused != null) {
                return Reply.fail(refused);
            }
            login.phones.put(key, new LoginState.Phone(user.uid, request.get("password")));
            login.codes.remove(key);
            return new Reply(1, "The phone number is bound", null);
        });

        server.route(ApiUrls.resetPasswordPath, request -> {
            String key = request.get("area_code") + request.get("phone");
            LoginState.Phone account = login.phones.get(key);
            String refused = account == null ? "This phone number is not registered"
                    : checkCode(login, key, request.get("code"), request.get("password"));
            if (refused == null && !request.get("password").equals(request.get("password_confirm"))) {
                refused = "The passwords differ";
            }
            if (refused != null) {
                return Reply.fail(refused);
            }
            account.password = request.get("password");
            login.codes.remove(key);
            return new Reply(1, "The password is reset", null);
        });

        server.route(ApiUrls.UPDATE_PASSWORD, request -> {
            State.User user = state.signedIn(request);
            if (user == null) {
                return Reply.fail("Please sign in again");
            }
            LoginState.Phone account = null;
            for (LoginState.Phone phone : login.phones.values()) {
                if (phone.uid == user.uid) {
                    account = phone;
                }
            }
            String password = request.get("new_password");
            if (account == null || !account.password.equals(request.get("old_password"))) {
                return Reply.fail("Wrong password");
            }
            if (isEmpty(password) || !password.equals(request.get("password_confirm"))) {
                return Reply.fail("The passwords differ");
            }
            account.password = password;
            return new Reply(1, "The password is changed, please sign in again", null);
        });

        server.route(ApiUrls.SUBMIT_BASIC_INFO_PATH, request -> {
            State.User user = state.signedIn(request);
            if (user == null) {
                return Reply.fail("Please sign in again");
            }
            String sex = request.get("sex");
            if (isEmpty(request.get("nickname")) || !("1".equals(sex) || "2".equals(sex)) || isEmpty(request.get("birthday"))) {
                return Reply.fail("Fill in your nickname, sex and birthday");
            }
            user.nickname = request.get("nickname");
            user.sex = Integer.parseInt(sex);
            login.birthdays.put(user.uid, request.get("birthday"));
            return Reply.ok(account(user));
        });

        server.route(ApiUrls.SUBMIT_SKILLS, request -> {
            State.User user = state.signedIn(request);
            if (user == null) {
                return Reply.fail("Please sign in again");
            }
            List<Integer> chosen = new ArrayList<>();
            // the skills SKILL_LABELS lists (ProfileRoutes), kept on the profile
            for (String sid : request.get("skills") == null ? new String[0] : request.get("skills").split(",")) {
                if (state.profiles.skillNames.containsKey(sid)) {
                    chosen.add(Integer.parseInt(sid));
                }
            }
            if (chosen.isEmpty()) {
                return Reply.fail("Choose at least one");
            }
            state.profiles.profile(user.uid).skills = chosen;
            return new Reply(1, "Saved", null);
        });

        // the profile form's picture: an upload of the user's own picture becomes it (as UPDATE_APPFACE)
        server.route(ApiUrls.VERIFY_FACE_PATH, request -> {
            State.User user = state.signedIn(request);
            if (user == null) {
                return Reply.fail("Please sign in again");
            }
            ProfileState.Upload upload = state.profiles.uploads.get(String.valueOf(request.get("key")));
            if (upload == null || upload.uid != user.uid || !"pic".equals(upload.type)) {
                return Reply.fail("unknown picture");
            }
            state.profiles.profile(user.uid).appfaceKey = request.get("key");
            user.appface = ProfileRoutes.fileUrl(request, request.get("key"));
            return new Reply(1, "ok", null);
        });

        // the account security page: the user's own profile, the bound phone among it
        server.route(ApiUrls.USER_INFO, request -> {
            State.User user = state.signedIn(request);
            return user == null ? Reply.fail("Please sign in again") : Reply.ok(ProfileRoutes.room(state, user, user, request));
        });

        // the user agreement and privacy policy (the login screen's links, the terms prompt, settings)
        server.route(ApiUrls.USER_AGREEMENT, request -> SettingsRoutes.page(null, "User agreement",
                "By using LoveClub you agree to treat other users with respect and to follow these terms."));
        server.route(ApiUrls.PRIVACY_POLICY, request -> SettingsRoutes.page(null, "Privacy policy",
                "LoveClub keeps your profile, messages and calls to run the service and shares them with no one."));
    }

    /** The bound phone (ToUserRoom's bindphone 1 and appuser, the number), if the account has one. */
    static void putBoundPhone(LoginState login, int uid, Map<String, Object> room) {
        String phone = login.phoneOf(uid);
        room.put("bindphone", phone == null ? 0 : 1);
        if (phone != null) {
            room.put("appuser", "+" + phone);
        }
    }

    /** Why a code and password are refused, or null. */
    private static String checkCode(LoginState login, String key, String code, String password) {
        String sent = login.codes.get(key);
        if (sent == null || !sent.equals(code)) {
            return "Wrong verification code";
        }
        return isEmpty(password) ? "Enter a password" : null;
    }

    /** What a sign-in answers (LoginResponse.LoginData): the account, its token and its IM token. */
    private static Map<String, Object> account(State.User user) {
        Map<String, Object> data = new HashMap<>();
        data.put("uid", user.uid);
        data.put("token", user.token);
        data.put("nickname", user.nickname);
        data.put("sex", user.sex);
        data.put("appface", user.appface);
        data.put("numid", user.uid);
        data.put("netease_token", user.token);
        return data;
    }

    private static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
