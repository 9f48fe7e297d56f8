// Stand-in for the app's backend: the paths core's own code calls (ApiClient, ClubConfigManager): the device
// token, the reported packages, the app's configs and the match config.
package server;

import com.bradavel.live.club.love.http.api.ApiUrls;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import server.BackendServer.Reply;

class CoreRoutes {

    static void install(BackendServer server) {
        State state = server.state;

        // ApiClient.fetchBuvid: one device token per device, the same one each time it asks
        server.route(ApiUrls.BUVID, request -> {
            String device = request.get("android_id");
            if (device == null || device.isEmpty()) {
                return Reply.fail("no android_id");
            }
            String buvid = state.buvids.computeIfAbsent(device,
                    d -> UUID.nameUUIDFromBytes(d.getBytes(StandardCharsets.UTF_8)).toString().replace("-", ""));
            Map<String, String> data = new HashMap<>();
            data.put("buvid", buvid);
            return Reply.ok(data);
        });

        // ApiClient.reportPackage: "package|label" entries, comma separated
        server.route(ApiUrls.REPORT_PACKAGE, request -> {
            String buvid = request.get("buvid");
            if (buvid == null || !state.buvids.containsValue(buvid)) {
                return Reply.fail("unknown device");
            }
            String list = request.get("pkg_str");
            List<String> names = new ArrayList<>();
            if (list != null && !list.isEmpty()) {
                for (String entry : Arrays.asList(list.split(","))) {
                    names.add(entry.split("\\|")[0]);
                }
            }
            state.packages.put(buvid, names);
            return new Reply(1, names.size() + " packages", null);
        });

        // ClubConfigManager.fetchAppConfig (ItemDimensions / ItemRecord)
        server.route(ApiUrls.APP_CONFIG, request -> {
            State.User user = state.signedIn(request);
            Map<String, Object> scheduler = new HashMap<>();
            scheduler.put("retryCount", state.rejectTipAfter);
            Map<String, Object> config = new HashMap<>();
            config.put("count", user == null ? 0 : user.level);
            config.put("strangerUiType", state.strangerUiType);
            config.put("schedulerSettings", scheduler);
            return Reply.ok(config);
        });

        // PerfectDataActivity, LoginManager.fetchPayBean (PayProportionResponse.PayBean, which ClubConfigManager.saveAppConfig
        // spreads): the me tab's entries, the gift files to download, the account deletion page, the call channel's key, the settings
        server.route(ApiUrls.PAY_PROPORTION_PATH, request -> {
            State.User user = state.signedIn(request);
            if (user == null) {
                return Reply.fail("Please sign in again");
            }
            Map<String, Object> config = new HashMap<>(state.appSettings);
            config.put("myicon", Map.of("boy", entries(server, state.boyEntries), "girl", entries(server, state.girlEntries)));
            List<Map<String, Object>> gifts = new ArrayList<>();
            for (String name : state.pay.giftFiles.keySet()) {
                gifts.add(Map.of("giftid", name.split("\\.")[0], "url", server.url() + "/gift/file/" + name, "version", 1,
                        "md5_file", state.pay.md5(name)));
            }
            config.put("biggift", gifts);
            config.put("cancer_url", server.url() + SettingsRoutes.ACCOUNT_CANCEL_PAGE);
            config.put("agro_token", UUID.nameUUIDFromBytes(("rtc|" + user.token).getBytes(StandardCharsets.UTF_8)).toString());
            return Reply.ok(config);
        });
        server.route("/app/icon/*", request -> PayRoutes.picture(request.path));

        // AlarmClockManager (CfgResourceResponse): the match config, and the user's name and picture
        server.route(ApiUrls.CFG_RESOURCE, request -> {
            State.User user = state.signedIn(request);
            Map<String, Object> data = new HashMap<>();
            data.put("match_config_bean", state.avchat.matchConfig);
            data.put("nickname", user == null ? "" : user.nickname);
            data.put("appface", user == null ? "" : user.appface);
            return Reply.ok(data);
        });
    }

    /** The me tab's entries (MyIcon): title, scheme and a picture served here. */
    private static List<Map<String, String>> entries(BackendServer server, List<Map<String, String>> entries) {
        List<Map<String, String>> icons = new ArrayList<>();
        for (Map<String, String> entry : entries) {
            Map<String, String> icon = new HashMap<>(entry);
            icon.put("icon", server.url() + "/app/icon/" + entry.get("uri_type") + ".png");
            icons.add(icon);
        }
        return icons;
    }
}
