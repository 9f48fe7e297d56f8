// Stand-in for the app's backend: what it keeps for profiles (area 06): each user's profile,
// who follows whom, the uploaded files and albums, the wallet records, reports, and the lists
// the profile editor picks from.
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class ProfileState {

    /** What a user filled in about themselves; keys point into the lists below. */
    public static class Profile {
        public String birthday = "1995/06/15";
        public int marriage;
        public String intro = "";
        public int tradeId;
        public List<String> languages = new ArrayList<>();
        public List<Integer> skills = new ArrayList<>();
        /** Tag class (1 sport, 2 food, 3 music) to the tag ids picked in it. */
        public Map<Integer, List<String>> tags = new ConcurrentHashMap<>();
        public List<String> location = new ArrayList<>();
        public String defaultLocation = "";
        /** The album: upload keys in the user's order. */
        public List<String> photos = new CopyOnWriteArrayList<>();
        public String appfaceKey = "";
        /** The face photo's score, 0 until one is scored. */
        public int faceScore;
        /** 0 not verified, 1 verified, 2 under review. */
        public int realPersonVerify;
        public String homepageVideo = "";
        /** 0 none, 1 under review, 2 passed. */
        public int homepageVideoStatus;
        public int online = 1;
        public int acceptsCalls = 1;
        /** What others said of the user (the profile's impressions). */
        public List<String> impressions = new CopyOnWriteArrayList<>();
    }

    /** An uploaded file: whose it is, its type and bytes. */
    public static class Upload {
        public final int uid;
        public final String type;
        public final byte[] bytes;

        Upload(int uid, String type, byte[] bytes) {
            this.uid = uid;
            this.type = type;
            this.bytes = bytes;
        }
    }

    /** A wallet record (RECORD_DETAILS) or a cash record (CASH_DETAILS, coin 0). */
    public static class Record {
        public final String msg;
        public final int coin;
        public final int coinType;
        public final int bean;
        public final int gold;
        public final long time;

        public Record(String msg, int coin, int coinType, int bean, int gold, long time) {
            this.msg = msg;
            this.coin = coin;
            this.coinType = coinType;
            this.bean = bean;
            this.gold = gold;
            this.time = time;
        }
    }

    public ProfileState(Map<Integer, Set<Integer>> follows) {
        this.follows = follows;
    }

    public static final int MAX_PHOTOS = 6;
    public static final int RECORDS_PER_PAGE = 20;
    /** The intro the app is given to show while a user has written none (the app's own default_user_intro). */
    public String defaultIntro = "Tell others a little about yourself";

    public final Map<Integer, Profile> profiles = new ConcurrentHashMap<>();
    /** A user to the users they follow. */
    public final Map<Integer, Set<Integer>> follows;
    public final Map<String, Upload> uploads = new ConcurrentHashMap<>();
    public final Map<Integer, List<Record>> records = new ConcurrentHashMap<>();
    public final Map<Integer, List<Record>> cashRecords = new ConcurrentHashMap<>();
    /** "from,to,reason" of each report, then ",key" of its screenshot's upload when it has one. */
    public final List<String> reports = new CopyOnWriteArrayList<>();
    private final AtomicInteger nextUpload = new AtomicInteger(1);

    public final Map<String, String> languageNames = names("en", "English", "zh", "Chinese", "es", "Spanish", "ar", "Arabic");
    public final Map<String, String> skillNames = names("1", "Singing", "2", "Dancing", "3", "Cooking", "4", "Photography");
    public final Map<String, String> industryNames = names("1", "IT", "2", "Finance", "3", "Education", "4", "Medicine");
    public final Map<Integer, Map<String, String>> tagNames = Map.of(
            1, names("11", "Running", "12", "Swimming", "13", "Yoga", "14", "Tennis"),
            2, names("21", "Sushi", "22", "Pizza", "23", "Noodles", "24", "Curry"),
            3, names("31", "Jazz", "32", "Pop", "33", "Rock", "34", "Classical"));
    /** The relationship states, key 1 first (EmotionStatePicker's order). */
    public final Map<String, String> marriageNames = names("1", "Single", "2", "In a relationship", "3", "Married", "4", "Divorced");
    public final Map<String, String> countries = names("US", "United States", "JP", "Japan", "BR", "Brazil");
    public final Map<String, Map<String, String>> cities = Map.of(
            "US", names("NYC", "New York", "LA", "Los Angeles"),
            "BR", names("SP", "Sao Paulo", "RIO", "Rio de Janeiro"));
    public final Map<String, String> reportReasons = names("1", "Spam", "2", "Fake profile", "3", "Harassment");

    public Profile profile(int uid) {
        return profiles.computeIfAbsent(uid, u -> new Profile());
    }

    public Set<Integer> following(int uid) {
        return follows.computeIfAbsent(uid, u -> ConcurrentHashMap.newKeySet());
    }

    public int fans(int uid) {
        int count = 0;
        for (Set<Integer> followed : follows.values()) {
            count += followed.contains(uid) ? 1 : 0;
        }
        return count;
    }

    /** Keeps an upload and gives its key. */
    public String upload(int uid, String type, byte[] bytes) {
        String key = type + "/" + uid + "-" + nextUpload.getAndIncrement();
        uploads.put(key, new Upload(uid, type, bytes));
        return key;
    }

    public void addRecord(int uid, Record record, boolean cash) {
        (cash ? cashRecords : records).computeIfAbsent(uid, u -> new CopyOnWriteArrayList<>()).add(record);
    }

    private static Map<String, String> names(String... pairs) {
        Map<String, String> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        return map;
    }
}
