// Stand-in for the app's backend: the paths of background work (area 13): the request timings
// MonitorReporter sends, the link service's launch reports (LinkClient), the scheduled match requests.
package server;

import com.bradavel.live.club.love.http.api.ApiUrls;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.BackendServer.Reply;

class BackgroundRoutes {

    static void install(BackendServer server) {
        State state = server.state;

        // MonitorReporter.sendMonitor: type "monitor", data a JSON list of timed requests
        server.route(ApiUrls.NET_MONITOR, request -> {
            if (!"monitor".equals(request.get("type")) || request.get("data") == null) {
                return Reply.fail("no monitor data");
            }
            List<Map<String, Object>> reports = new Gson().fromJson(request.get("data"),
                    new TypeToken<List<Map<String, Object>>>() { }.getType());
            state.monitorReports.addAll(reports);
            return new Reply(1, reports.size() + " reports", null);
        });

        // LinkClient: a launch (JSON body); on the first launch through a clicked link, that link's
        // parameters (the install deep link)
        server.route(ApiUrls.LINK_INAPP, request -> {
            JsonObject launch = new Gson().fromJson(request.body, JsonObject.class);
            if (launch == null || !launch.has("link_id") || !launch.has("package")) {
                return Reply.fail("no link id or package");
            }
            state.linkLaunches.add(request.body);
            Map<String, Object> answer = new HashMap<>();
            Map<String, String> params = launch.has("click_id") ? state.linkClicks.get(launch.get("click_id").getAsString()) : null;
            if (launch.get("first_launch").getAsBoolean() && params != null) {
                answer.put("params", params);
            }
            return answer;
        });
    }
}
