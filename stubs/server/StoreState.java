// Stand-in for the emoji store's and sticker SDK's servers: what they keep, in memory, for the
// life of the backend stand-in (sticker packages and their emojis, GIFs, the app's users with
// their open ids, access tokens and collections, the GIF white list, and what the SDK reported).
package server;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class StoreState {

    /** A sticker: its guid, the code messages carry, its text and its package. */
    public static class Emoji {
        public final String guid;
        public final String code;
        public final String text;
        public final String packageId;

        Emoji(String guid, String code, String text, String packageId) {
            this.guid = guid;
            this.code = code;
            this.text = text;
            this.packageId = packageId;
        }
    }

    /** A sticker package: its guid, name, author, emojis and when it joined the store. */
    public static class Pack {
        public final String guid;
        public final String name;
        public final String author;
        public final List<Emoji> emojis = new ArrayList<>();
        public final long addedAt = System.currentTimeMillis();

        Pack(String guid, String name, String author) {
            this.guid = guid;
            this.name = name;
            this.author = author;
        }
    }

    /** A GIF of the search and trending lists: its id, text and size. */
    public static class Gif {
        public final String id;
        public final String text;
        public final int width;
        public final int height;

        Gif(String id, String text, int width, int height) {
            this.id = id;
            this.text = text;
            this.width = width;
            this.height = height;
        }
    }

    /** The user (app id and third key, or device) to the open id its sign-in handed out. */
    public final Map<String, String> openIds = new ConcurrentHashMap<>();
    /** Access token to the open id it was handed to. */
    public final Map<String, String> tokens = new ConcurrentHashMap<>();
    public final Map<String, Pack> packages = Collections.synchronizedMap(new LinkedHashMap<>());
    /** Category code ("recommend", "preloads", ...) to the guids of its packages. */
    public final Map<String, List<String>> categories = new ConcurrentHashMap<>();
    public final Map<String, Gif> gifs = Collections.synchronizedMap(new LinkedHashMap<>());
    public final List<String> hotWords = Collections.synchronizedList(new ArrayList<>());
    /** The GIF search's white list; its version grows with each change. */
    public final List<String> whiteList = Collections.synchronizedList(new ArrayList<>());
    public int whiteListVersion;
    /** Open id to its collection, newest first: each item {type, code}. */
    public final Map<String, LinkedList<String[]>> collections = new ConcurrentHashMap<>();
    /** Open id to the packages it reported downloaded. */
    public final Map<String, List<String>> downloads = new ConcurrentHashMap<>();
    /** What the SDK reported: "path body-or-form" per request (events, usages, locations, ads). */
    public final List<String> reports = Collections.synchronizedList(new ArrayList<>());

    /** Adds a package of emojis with these texts to the store (and to its recommended category). */
    public Pack addPackage(String name, String author, String... texts) {
        Pack pack = new Pack(guid("package/" + name), name, author);
        for (String text : texts) {
            String guid = guid(pack.guid + "/" + text);
            pack.emojis.add(new Emoji(guid, guid.substring(0, 12), text, pack.guid));
        }
        packages.put(pack.guid, pack);
        categories.computeIfAbsent("recommend", code -> Collections.synchronizedList(new ArrayList<>())).add(pack.guid);
        return pack;
    }

    public Gif addGif(String text, int width, int height) {
        Gif gif = new Gif(guid("gif/" + text).substring(0, 16), text, width, height);
        gifs.put(gif.id, gif);
        return gif;
    }

    /** Lets the GIF search take this word (a new white list version). */
    public synchronized void allowWord(String word) {
        whiteList.add(word);
        whiteListVersion++;
    }

    /** The emoji whose code, or "text@package" key, is this. */
    public Emoji emoji(String code) {
        synchronized (packages) {
            for (Pack pack : packages.values()) {
                for (Emoji emoji : pack.emojis) {
                    if (emoji.code.equals(code) || (emoji.text + "@" + emoji.packageId).equals(code)) {
                        return emoji;
                    }
                }
            }
        }
        return null;
    }

    static String guid(String seed) {
        return UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
    }
}
