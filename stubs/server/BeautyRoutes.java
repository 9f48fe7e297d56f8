// Stand-in for the app's backend: the beauty panel's lists (BeautyInfoDepository: filters, makeup
// looks, stickers) from BeautyState, their files (downloaded by BeautyResourceManager, which
// checks their MD5) and their thumbnails.
package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.BackendServer.Reply;

class BeautyRoutes {

    static void install(BackendServer server) {
        State state = server.state;
        BeautyState beauty = state.beauty;

        server.route("/cfg/filterCfg", request -> list(state, request, beauty.filters));
        server.route("/cfg/makeupsCfg", request -> list(state, request, beauty.makeups));
        server.route("/cfg/stickersCfg", request -> list(state, request, beauty.stickers));

        server.route("/beauty/file/*", request -> {
            byte[] file = beauty.files.get(request.path.substring("/beauty/file/".length()));
            return file == null ? Reply.fail("no such file") : file;
        });
        server.route("/beauty/image/*", request -> PayRoutes.picture(request.path));
    }

    /** FilterItem, MakeupsItem and StickBean read these fields. */
    private static Object list(State state, BackendServer.Request request, List<BeautyState.Resource> resources) {
        if (state.signedIn(request) == null) {
            return Reply.fail("not signed in");
        }
        String base = "http://" + request.headers.get("host");
        List<Map<String, Object>> data = new ArrayList<>();
        for (BeautyState.Resource resource : resources) {
            Map<String, Object> item = new HashMap<>();
            item.put("id", resource.id);
            item.put("groupId", 0);
            item.put("name", resource.name);
            item.put("url", base + "/beauty/file/" + resource.file);
            item.put("md5", state.beauty.md5(resource.file));
            item.put("thumbnail", base + "/beauty/image/" + resource.id + ".png");
            data.add(item);
        }
        return Reply.ok(data);
    }
}
