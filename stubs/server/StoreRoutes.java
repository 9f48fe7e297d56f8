// Stand-in for the emoji store's servers (com.valnezo: the store API under /api/v1, the SDK's
// private API under /private/v2, its config and event hosts) and for the sticker SDK's downloads
// (com.ixdetec: package details, emoji lists and their images). The SDK is pointed here with
// AppInfo.setServer; answers are computed from the request and StoreState. The app's keys stay
// hidden, so signatures are not checked; the open id and the access token a request names are.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

import server.BackendServer.Request;
import server.StoreState.Emoji;
import server.StoreState.Gif;
import server.StoreState.Pack;

/**
 * Serves both SDKs' paths in a fixed order of use. /private/v2/user/auth turns app_id plus
 * third_key, or the device number, into a stable open id. /api/v1/token with op=refresh binds a
 * new random token to that open id. Every /api/v1 route then needs that exact pair through
 * storeDenied, which fails in the error_code shape for list answers and the status shape
 * otherwise. The /private/v2 routes need only a known open id. Collections are per-open-id
 * LinkedLists of {type, code}, locked on the list itself: add moves a duplicate to the front, and
 * top moves the listed codes to the front in the order given. Gif pages start at 1, so p=2 with
 * size=10 yields items 10 to 19, clipped to the matches found. Every image URL points at
 * /store/images/, where image() draws an 8x8 single-colour picture from the name's hash and
 * encodes it in the format of the name's extension. map keeps insertion order, so fields come out
 * in the order written.
 */
class StoreRoutes {

    private final String base;

    private StoreRoutes(String base) {
        this.base = base;
    }

    static void install(BackendServer server) {
        new StoreRoutes(server.url()).install(server, server.state.store);
    }

    private void install(BackendServer server, StoreState state) {

        // sign-in with the app's user (third_key), else the device: an open id built from it
        server.route("/private/v2/user/auth", request -> {
            String user = request.get("third_key") != null ? request.get("third_key") : "device:" + request.get("device_no");
            String key = request.get("app_id") + "/" + user;
            String openId = state.openIds.computeIfAbsent(key, k -> "o" + StoreState.guid(k).substring(0, 24));
            return status(0, "ok", map("openid", openId));
        });

        // the store's access token for a signed-in open id
        server.route("/api/v1/token", request -> {
            String openId = request.get("openid");
            if (!"refresh".equals(request.get("op")) || !state.openIds.containsValue(openId == null ? "" : openId)) {
                return map("error_code", 40001, "message", "unknown openid");
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            state.tokens.put(token, openId);
            return map("error_code", 0, "message", "ok", "data", map("access_token", token, "expires_in", 7200));
        });

        server.route("/api/v1/category/code/*", request -> {
            String denied = storeDenied(state, request, true);
            if (denied != null) {
                return denied;
            }
            List<Object> list = new ArrayList<>();
            for (String code : last(request).split("\\$")) {
                List<Object> packs = new ArrayList<>();
                for (String guid : state.categories.getOrDefault(code, Collections.emptyList())) {
                    Pack pack = state.packages.get(guid);
                    if (pack != null) {
                        packs.add(pack(pack, false));
                    }
                }
                list.add(map("guid", "category-" + code, "isActive", true, "category_name", code, "code", code,
                        "sdk_type", "bqmm", "emoticion_packages", packs));
            }
            return map("error_code", 0, "message", "ok", "expires_in", 600, "data_list", list);
        });

        server.route("/api/v1/package/batch/*", request -> {
            String denied = storeDenied(state, request, true);
            if (denied != null) {
                return denied;
            }
            List<Object> list = new ArrayList<>();
            for (String guid : last(request).split("\\$")) {
                Pack pack = state.packages.get(guid);
                if (pack != null) {
                    list.add(pack(pack, true));
                }
            }
            return map("error_code", 0, "message", "ok", "expires_in", 600, "data_list", list);
        });

        server.route("/api/v1/package/*", request -> {
            String denied = storeDenied(state, request, false);
            if (denied != null) {
                return denied;
            }
            Pack pack = state.packages.get(last(request));
            return pack == null ? status(404, "no such package", null) : status(0, "ok", pack(pack, true));
        });

        server.route("/api/v1/emoji/code/*", request -> {
            String denied = storeDenied(state, request, false);
            if (denied != null) {
                return denied;
            }
            Emoji emoji = state.emoji(last(request));
            return emoji == null ? status(404, "no such emoji", null) : status(0, "ok", emoji(emoji));
        });

        server.route("/api/v1/emoji/codes", request -> {
            String denied = storeDenied(state, request, false);
            if (denied != null) {
                return denied;
            }
            // each emoji under the code it was asked for (a "text@package" key too), as messages match them
            List<Object> list = new ArrayList<>();
            for (JsonElement code : json(request).getAsJsonArray("codes")) {
                Emoji emoji = state.emoji(code.getAsString());
                if (emoji != null) {
                    Map<String, Object> json = emoji(emoji);
                    json.put("emo_code", code.getAsString());
                    list.add(json);
                }
            }
            return status(0, "ok", list);
        });

        // the package of an emoji
        server.route("/api/v1/emoji/info/*", request -> {
            String denied = storeDenied(state, request, false);
            if (denied != null) {
                return denied;
            }
            Emoji emoji = state.emoji(last(request));
            Pack pack = emoji == null ? null : state.packages.get(emoji.packageId);
            return pack == null ? status(404, "no such emoji", null) : status(0, "ok", pack(pack, true));
        });

        // emojis of the packages this user has not downloaded, as of the newest package
        server.route("/api/v1/emoji/new/count", request -> {
            String denied = storeDenied(state, request, false);
            if (denied != null) {
                return denied;
            }
            List<String> downloaded = state.downloads.getOrDefault(request.get("openid"), Collections.emptyList());
            int count = 0;
            long newest = 0;
            synchronized (state.packages) {
                for (Pack pack : state.packages.values()) {
                    newest = Math.max(newest, pack.addedAt);
                    count += downloaded.contains(pack.guid) ? 0 : pack.emojis.size();
                }
            }
            return status(0, "ok", map("newEmojiCount", count, "newEmojiCountTimestamp", String.valueOf(newest)));
        });

        server.route("/api/v1/callback/package/*", request -> {
            String denied = storeDenied(state, request, false);
            if (denied != null) {
                return denied;
            }
            String guid = last(request);
            if ("download".equals(request.get("action"))) {
                state.downloads.computeIfAbsent(request.get("openid"), k -> Collections.synchronizedList(new ArrayList<>())).add(guid);
            }
            state.reports.add(request.path + " " + request.get("action"));
            return status(0, "ok", request.get("action") + " " + guid);
        });

        server.route("/api/v1/callback/emojis", request -> {
            String denied = storeDenied(state, request, false);
            if (denied != null) {
                return denied;
            }
            state.reports.add(request.path + " " + request.body);
            return status(0, "ok", String.valueOf(json(request).getAsJsonArray("usages").size()));
        });

        server.route("/private/v2/user/collect/list", request -> {
            String openId = signedIn(state, request);
            return openId == null ? status(40001, "unknown openid", null) : status(0, "ok", items(state, collection(state, openId)));
        });

        server.route("/private/v2/user/collect/add", request -> {
            String openId = signedIn(state, request);
            if (openId == null) {
                return status(40001, "unknown openid", null);
            }
            String[] item = {request.get("emoji_type"), request.get("emoji_data")};
            Object json = item(state, item);
            if (json == null) {
                return status(404, "nothing to collect under " + item[1], null);
            }
            LinkedList<String[]> collection = collection(state, openId);
            synchronized (collection) {
                collection.removeIf(old -> old[0].equals(item[0]) && old[1].equals(item[1]));
                collection.addFirst(item);
            }
            return status(0, "ok", json);
        });

        server.route("/private/v2/user/collect/del", request -> {
            String openId = signedIn(state, request);
            if (openId == null) {
                return status(40001, "unknown openid", null);
            }
            List<String> codes = strings(json(request).getAsJsonArray("codes"));
            LinkedList<String[]> collection = collection(state, openId);
            synchronized (collection) {
                collection.removeIf(item -> codes.contains(item[1]));
            }
            return status(0, "ok", "true");
        });

        // the listed items move to the front, in the order listed
        server.route("/private/v2/user/collect/top", request -> {
            String openId = signedIn(state, request);
            if (openId == null) {
                return status(40001, "unknown openid", null);
            }
            List<String> codes = strings(json(request).getAsJsonArray("codes"));
            LinkedList<String[]> collection = collection(state, openId);
            synchronized (collection) {
                List<String[]> moved = new ArrayList<>();
                for (String code : codes) {
                    for (Iterator<String[]> it = collection.iterator(); it.hasNext(); ) {
                        String[] item = it.next();
                        if (item[1].equals(code)) {
                            moved.add(item);
                            it.remove();
                        }
                    }
                }
                collection.addAll(0, moved);
            }
            return status(0, "ok", "true");
        });

        // the white list as of the client's version: all of it when the client is behind
        server.route("/private/v2/whitelist/sync", request -> {
            if (signedIn(state, request) == null) {
                return status(40001, "unknown openid", null);
            }
            int version = Integer.parseInt(request.get("version"));
            List<Object> items = new ArrayList<>();
            synchronized (state) {
                if (version < state.whiteListVersion) {
                    for (String word : new ArrayList<>(state.whiteList)) {
                        items.add(map("word", word, "action", 0));
                    }
                }
                return status(0, "ok", map("version", state.whiteListVersion, "reset", !items.isEmpty(), "items", items));
            }
        });

        server.route("/private/v2/gifs/hotwords", request ->
                signedIn(state, request) == null ? status(40001, "unknown openid", null) : status(0, "ok", new ArrayList<>(state.hotWords)));

        server.route("/private/v2/gifs/trending/promotion", request -> gifs(state, request, null));
        server.route("/private/v2/gifs/search/promotion", request -> gifs(state, request, request.get("q")));

        // promotions of codes and stickers: the store runs none
        server.route("/private/v2/new/promotion/codes", request ->
                signedIn(state, request) == null ? status(40001, "unknown openid", null) : status(0, "ok", new ArrayList<>()));
        server.route("/private/v2/emoji/promotion/emo/codes", request ->
                signedIn(state, request) == null ? status(40001, "unknown openid", null) : status(0, "ok", map()));
        // no ad space has slots
        server.route("/private/v2/ad/platform/promotion/config", request ->
                signedIn(state, request) == null ? status(40001, "unknown openid", null) : status(0, "ok", new ArrayList<>()));

        // the SDK's config: its job intervals, promotions and suggestions off
        server.route("/private/v2/promotion/config", request ->
                status(0, "ok", map("config_interval", 3600000, "whitelist_interval", 86400000, "event_upload_interval", 60000,
                        "ad_config_interval", 3600000, "promotion_enabled", false, "suggestions_enabled", false)));

        BackendServer.Route report = request -> {
            if (signedIn(state, request) == null && request.get("app_id") == null) {
                return status(40001, "unknown openid", null);
            }
            state.reports.add(request.path + " " + request.body);
            return status(0, "ok", null);
        };
        server.route("/private/v2/event/callback", report);
        server.route("/private/v2/ad/platform/event/callback", report);
        server.route("/private/v2/user/location", report);
        server.route("/private/v2/promotion/event", report);

        // pictures: a small solid image, its colour from its name (NAME.gif or NAME.png)
        server.route("/store/images/*", request -> image(last(request)));
    }

    /** Null when the request's access token is the one handed to its open id, else the failure. */
    private static String storeDenied(StoreState state, Request request, boolean listAnswer) {
        String token = request.get("access_token");
        String openId = request.get("openid");
        if (token != null && openId != null && openId.equals(state.tokens.get(token))) {
            return null;
        }
        return listAnswer ? "{\"error_code\":40014,\"message\":\"invalid access_token\"}"
                : "{\"status\":40014,\"msg\":\"invalid access_token\"}";
    }

    private static String signedIn(StoreState state, Request request) {
        String openId = request.get("openid");
        return openId != null && state.openIds.containsValue(openId) ? openId : null;
    }

    private Object gifs(StoreState state, Request request, String query) {
        if (signedIn(state, request) == null) {
            return status(40001, "unknown openid", null);
        }
        int page = Integer.parseInt(request.get("p"));
        int size = Integer.parseInt(request.get("size"));
        List<Gif> found = new ArrayList<>();
        synchronized (state.gifs) {
            for (Gif gif : state.gifs.values()) {
                if (query == null || gif.text.contains(query)) {
                    found.add(gif);
                }
            }
        }
        List<Object> list = new ArrayList<>();
        for (Gif gif : found.subList(Math.min(found.size(), (page - 1) * size), Math.min(found.size(), page * size))) {
            list.add(gif(gif));
        }
        return status(0, "ok", list);
    }

    private static LinkedList<String[]> collection(StoreState state, String openId) {
        return state.collections.computeIfAbsent(openId, k -> new LinkedList<>());
    }

    private List<Object> items(StoreState state, LinkedList<String[]> collection) {
        List<Object> list = new ArrayList<>();
        synchronized (collection) {
            for (String[] item : collection) {
                Object json = item(state, item);
                if (json != null) {
                    list.add(json);
                }
            }
        }
        return list;
    }

    /** A collection item {type, code} as the SDK reads it, or null when nothing has that code. */
    private Object item(StoreState state, String[] item) {
        if ("gif".equals(item[0])) {
            Gif gif = state.gifs.get(item[1]);
            return gif == null ? null : map("type", "gif", "content", gif(gif));
        }
        Emoji emoji = state.emoji(item[1]);
        return emoji == null ? null : map("type", "emoji", "content", map("guid", emoji.guid, "emo_code", item[1],
                "emo_text", emoji.text, "package_id", emoji.packageId, "text", emoji.text, "url", url(emoji.guid + ".gif")));
    }

    private Map<String, Object> gif(Gif gif) {
        // the image under each name the SDK's views read it by: the search list, the suggestions, a retry
        return map("id", gif.id, "type", 0, "text", gif.text, "title", gif.text, "url", url(gif.id + ".gif"),
                "main_url", url(gif.id + ".gif"), "thumb_url", url(gif.id + ".png"), "width", gif.width, "height", gif.height,
                "preview_url", url(gif.id + ".gif"), "primary_image_url", url(gif.id + ".gif"), "primary_image", url(gif.id + ".gif"));
    }

    /** A package as the store's models read it; its emojis only in full. */
    private Map<String, Object> pack(Pack pack, boolean full) {
        Map<String, Object> json = map("guid", pack.guid, "name", pack.name, "intro", pack.name + " by " + pack.author,
                "author", pack.author, "copyright", pack.author, "createtime", pack.addedAt, "updatetime", pack.addedAt,
                "type", "emoji", "promotion", 0, "preload", "0", "sdk_type", "bqmm", "is_emoji", false,
                "cover", url(pack.guid + "-cover.png"), "banner", url(pack.guid + "-banner.png"),
                "chat_icon", url(pack.guid + "-icon.png"), "recommend_pic", url(pack.guid + "-cover.png"),
                "author_detail", map("guid", StoreState.guid("author/" + pack.author), "name", pack.author,
                        "icon", url(pack.author + ".png"), "description", pack.author));
        if (full) {
            List<Object> emojis = new ArrayList<>();
            for (Emoji emoji : pack.emojis) {
                emojis.add(emoji(emoji));
            }
            json.put("emoticions", emojis);
        }
        return json;
    }

    private Map<String, Object> emoji(Emoji emoji) {
        return map("guid", emoji.guid, "emo_code", emoji.code, "emo_text", emoji.text, "package_id", emoji.packageId,
                "thumbail", url(emoji.guid + ".png"), "thumbnail", url(emoji.guid + ".png"),
                "main_image", url(emoji.guid + ".gif"), "is_emoji", false);
    }

    private String url(String name) {
        return base + "/store/images/" + name;
    }

    private static byte[] image(String name) {
        int dot = name.lastIndexOf('.');
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        int rgb = new Color(StoreState.guid(name).hashCode()).getRGB();
        for (int x = 0; x < 8; x++) {
            for (int y = 0; y < 8; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, dot < 0 ? "png" : name.substring(dot + 1), out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    private static String last(Request request) {
        return request.path.substring(request.path.lastIndexOf('/') + 1);
    }

    private static JsonObject json(Request request) {
        return JsonParser.parseString(request.body).getAsJsonObject();
    }

    private static List<String> strings(JsonArray array) {
        List<String> list = new ArrayList<>();
        for (JsonElement element : array) {
            list.add(element.getAsString());
        }
        return list;
    }

    private static Map<String, Object> status(int status, String msg, Object data) {
        Map<String, Object> json = map("status", status, "msg", msg);
        if (data != null) {
            json.put("data", data);
        }
        return json;
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }
}
