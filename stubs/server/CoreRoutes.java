// Stand-in for the app's backend: the paths core's own code calls (ApiClient, ClubConfigManager).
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
    }
}
