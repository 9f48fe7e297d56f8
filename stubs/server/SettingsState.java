// Stand-in for the app's backend: what the settings screens and the face check keep (SettingsRoutes).
package server;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Keeps the settings data in memory, one concurrent map per kind keyed by uid, written and read
 * only through SettingsRoutes; blacklist(uid) creates an empty copy-on-write list on first use, so
 * callers can remove from it without a null check.
 */
public class SettingsState {

    /** An offered upgrade (UpgradeChecker reads it as ProfileRecord): version, force, text, limits. */
    public static class Upgrade {
        public int version;
        public int force;
        public String content = "";
        public String url = "";
        public List<Integer> versions;
        public List<Long> dailyIntervals;
        public int dailyLimit;
        public List<Long> intervals;
        public int limit;
    }

    /** The face check's verdict for a user: the photos compared and the reason (1 passed, 2 under review, 0 failed). */
    public static class FaceVerdict {
        public String appface_img;
        public String realPerson_img;
        public int reason;
    }

    /** The last code sent to an account's phone to confirm its deletion. */
    public final Map<Integer, String> logoutCodes = new ConcurrentHashMap<>();
    /** The language each account chose (lang_set). */
    public final Map<Integer, String> languages = new ConcurrentHashMap<>();
    /** Each account's default area: its code and name, and whether it may still be changed. */
    public final Map<Integer, String[]> defaultAreas = new ConcurrentHashMap<>();
    public final Map<Integer, Integer> areaChangeable = new ConcurrentHashMap<>();
    /** Each account's blocked users. */
    public final Map<Integer, List<Integer>> blacklists = new ConcurrentHashMap<>();
    /** The upgrade offered to every client, or null; how many checks asked for it. */
    public volatile Upgrade upgrade;
    public final AtomicInteger upgradeChecks = new AtomicInteger();
    public final Map<Integer, FaceVerdict> faceVerdicts = new ConcurrentHashMap<>();

    public List<Integer> blacklist(int uid) {
        return blacklists.computeIfAbsent(uid, u -> new CopyOnWriteArrayList<>());
    }
}
