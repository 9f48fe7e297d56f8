// Stand-in for the app's backend: what the call, match and mission paths keep (AvchatRoutes).
package server;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class AvchatState {

    /** One call: caller and callee, 3 audio or 4 video, its price a minute, where it stands. */
    public static class Call {
        public final String rtId;
        public final int caller;
        public final int callee;
        public final int type;
        public final int price;
        /** ringing, accepted, refused (connecting_state kept), ended */
        public String state = "ringing";
        public int refusedIn = -1;
        public int minutesCharged;
        public int coinsCharged;

        Call(String rtId, int caller, int callee, int type, int price) {
            this.rtId = rtId;
            this.caller = caller;
            this.callee = callee;
            this.type = type;
            this.price = price;
        }
    }

    /** A mission: a match the backend made for a user, offered as system tip 218 (MISSION_GET reads it). */
    public static class Mission {
        public final int id;
        public final int owner;
        public final int peer;
        public final int type;
        public final String rtId;
        public String state = "offered";
        /** "match" for a pairing from the pool, "im" for a call placed to a user waiting there */
        public String fromType = "match";
        public final long time = System.currentTimeMillis();

        Mission(int id, int owner, int peer, int type, String rtId) {
            this.id = id;
            this.owner = owner;
            this.peer = peer;
            this.type = type;
            this.rtId = rtId;
        }
    }

    /** Each user's coins (the wallet, PayState); a minute of a call costs the callee's price (callPrice unless set). */
    public final Map<Integer, Integer> coins;

    public AvchatState(Map<Integer, Integer> coins) {
        this.coins = coins;
    }
    public final Map<Integer, Integer> prices = new ConcurrentHashMap<>();
    public int callPrice = 60;
    public final Map<String, Call> calls = new ConcurrentHashMap<>();
    public final Map<Integer, Mission> missions = new ConcurrentHashMap<>();
    /** Seconds an offered mission waits for its answer (MissionIncomingView counts them down). */
    public int missionTimeout = 30;
    /** Users waiting in the match pool (MATCH) by type 3/4; MISSION_STOP takes them out. */
    public final Map<Integer, Integer> matching = new ConcurrentHashMap<>();
    /** Users who applied for missions (MISSION_STATUS): uid to status 0 none, 1 under review, 2 passed. */
    public final Map<Integer, Integer> missionApplied = new ConcurrentHashMap<>();
    /** The match config (CoreRoutes' CFG_RESOURCE), waits in ms as AvMatchTask's defaults: the first match requests',
     * then each one's; after av_Interrupt offers turned down, the wait and each one's after it; the guide calls (CallTimeTask). */
    public final Map<String, Object> matchConfig = new ConcurrentHashMap<>(Map.of("av_time_list", List.of(60_000L),
            "av_norm_time", 5 * 60_000L, "av_Interrupt", 3, "av_Interrupt_time", 30 * 60_000L,
            "av_Interrupt_interval_time", 10 * 60_000L, "av_Interrupt_tips", "No more offers for a while?",
            "call_time_list", List.of(2 * 60_000L)));

    final AtomicInteger nextMission = new AtomicInteger(1);

    public int coinsOf(int uid) {
        return coins.getOrDefault(uid, 0);
    }

    public int priceOf(int uid) {
        return prices.getOrDefault(uid, callPrice);
    }

    Call newCall(String rtId, int caller, int callee, int type) {
        Call call = new Call(rtId, caller, callee, type, priceOf(callee));
        calls.put(rtId, call);
        return call;
    }

    Mission newMission(int owner, int peer, int type, String rtId) {
        Mission mission = new Mission(nextMission.getAndIncrement(), owner, peer, type, rtId);
        missions.put(mission.id, mission);
        return mission;
    }
}
