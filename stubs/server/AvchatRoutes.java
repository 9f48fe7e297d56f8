// Stand-in for the app's backend: the paths of calls, matching and missions (areas 04 and 05):
// the call check and its channel (rt_id), accept, refuse, the charge a minute and the end of a
// call; the match pool, missions offered to a user as IM system tip 218, their logs and status.
// The caller pays each minute at the callee's price. Reports are ProfileRoutes'.
package server;

import com.bradavel.live.club.love.http.api.ApiUrls;
import com.netease.nimlib.ImServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import server.BackendServer.Reply;

class AvchatRoutes {

    /** Result codes the app reads: not enough coins (opens the pay dialog). */
    static final int NO_COINS = -5;

    static void install(BackendServer server) {
        State state = server.state;
        AvchatState avchat = state.avchat;

        // RechargeHelper.askForRealtime: may the signed-in user call touid? A new channel (rt_id) if so
        server.route(ApiUrls.ASK_FOR_REALTIME, request -> {
            State.User user = state.signedIn(request);
            State.User callee = user(state, request.get("touid"));
            if (user == null || callee == null) {
                return Reply.fail(user == null ? "not signed in" : "no such user");
            }
            int price = avchat.priceOf(callee.uid);
            if (avchat.coinsOf(user.uid) < price) {
                return new Reply(NO_COINS, "Not enough coins for a minute (" + price + ")", null);
            }
            AvchatState.Call call = avchat.newCall(UUID.randomUUID().toString(), user.uid, callee.uid, type(request));
            if (avchat.matching.containsKey(callee.uid)) {
                // a user waiting on the match screen is offered the call there
                AvchatState.Mission mission = avchat.newMission(callee.uid, user.uid, call.type, call.rtId);
                mission.fromType = "im";
                offer(state, mission);
            }
            return Reply.ok(check(call, avchat.coinsOf(user.uid)));
        });

        // RechargeHelper.agoraAVChatReceiveCheck: the callee asks whether the call rt_id still rings
        server.route(ApiUrls.AGORA_RECEIVE_CHECK, request -> {
            State.User user = state.signedIn(request);
            AvchatState.Call call = avchat.calls.get(String.valueOf(request.get("rt_id")));
            if (user == null || call == null || call.callee != user.uid) {
                return Reply.fail("no such call");
            }
            if (!call.state.equals("ringing")) {
                return Reply.fail("The call has ended");
            }
            return Reply.ok(check(call, avchat.coinsOf(user.uid)));
        });

        // RechargeHelper.receiveAVChat: the callee accepts
        server.route(ApiUrls.RECEIVE_AVCHAT, request -> {
            State.User user = state.signedIn(request);
            AvchatState.Call call = avchat.calls.get(String.valueOf(request.get("rt_id")));
            if (user == null || call == null || call.callee != user.uid || !call.state.equals("ringing")) {
                return Reply.fail("The call has ended");
            }
            call.state = "accepted";
            return Reply.ok(check(call, avchat.coinsOf(user.uid)));
        });

        // RechargeHelper.refuseFastIM: a call not connected is refused (callee) or cancelled (caller)
        server.route(ApiUrls.REFUSE_FAST_IM, request -> {
            State.User user = state.signedIn(request);
            AvchatState.Call call = avchat.calls.get(String.valueOf(request.get("rt_id")));
            if (user == null || call == null || (call.caller != user.uid && call.callee != user.uid)) {
                return Reply.fail("no such call");
            }
            call.state = "refused";
            call.refusedIn = Integer.parseInt(request.get("connecting_state"));
            if (call.callee == user.uid) {
                // the caller hears of it as system tip 203 naming the call (AgoraAVChatBaseView hangs up)
                ImServer.get().receiveCustom("system", String.valueOf(call.caller), "{\"type\":203,\"data\":{\"tuid\":" + user.uid
                        + ",\"rt_id\":\"" + call.rtId + "\",\"msg\":\"" + user.nickname + " declined the call\"}}");
            }
            return new Reply(1, "refused", null);
        });

        // AgoraAVChatControl.sendKoufeiMessage: one minute of the call, paid by the caller
        server.route(ApiUrls.KOUFEI_PATH, request -> {
            State.User user = state.signedIn(request);
            AvchatState.Call call = avchat.calls.get(String.valueOf(request.get("rt_id")));
            if (user == null || call == null || call.state.equals("ended") || call.state.equals("refused")) {
                return Reply.fail("no such call");
            }
            Map<String, Object> data = new HashMap<>();
            if (call.caller != user.uid) {
                data.put("_mycoin", avchat.coinsOf(user.uid));
                return Reply.ok(data);
            }
            int coins = avchat.coinsOf(user.uid);
            if (coins < call.price) {
                call.state = "ended";
                return new Reply(NO_COINS, "Not enough coins, the call ends", null);
            }
            avchat.coins.put(user.uid, coins - call.price);
            call.minutesCharged++;
            call.coinsCharged += call.price;
            data.put("_mycoin", coins - call.price);
            return Reply.ok(data);
        });

        // RechargeHelper.getSessionCost: the end of a connected call and what it cost
        server.route(ApiUrls.SESSION_COST, request -> {
            State.User user = state.signedIn(request);
            AvchatState.Call call = avchat.calls.get(String.valueOf(request.get("rt_id")));
            if (user == null || call == null || (call.caller != user.uid && call.callee != user.uid)) {
                return Reply.fail("no such call");
            }
            call.state = "ended";
            return new Reply(1, call.minutesCharged + " min, " + call.coinsCharged + " coins", null);
        });

        // AgoraAVChatView.loadUserTips: the call's other user (UserTipsResponse.UserTipsInfo), follow 1 when the caller follows them
        server.route(ApiUrls.USER_TIPS, request -> {
            State.User user = state.signedIn(request);
            State.User peer = user(state, request.get("peer_id"));
            if (user == null || peer == null) {
                return Reply.fail(user == null ? "not signed in" : "no such user");
            }
            Map<String, Object> info = new HashMap<>();
            info.put("nickname", peer.nickname);
            info.put("appface", peer.appface);
            info.put("sex", peer.sex);
            info.put("follow", state.profiles.following(user.uid).contains(peer.uid) ? 1 : 0);
            Map<String, Object> data = new HashMap<>();
            data.put("userinfo", info);
            return Reply.ok(data);
        });

        // AgoraAVChatControl.requestFileCheck: the call's screenshot passes
        server.route(ApiUrls.FILE_CHECK_PATH, request -> new Reply(1, "ok", null));

        // MissionMatchActivity.requestMatch: the user waits in the pool for type 3/4 and is offered
        // the first user of the other sex; a man calls, a woman is called (the call rings for her)
        server.route(ApiUrls.MATCH, request -> {
            State.User user = state.signedIn(request);
            if (user == null) {
                return Reply.fail("not signed in");
            }
            int type = type(request);
            avchat.matching.put(user.uid, type);
            State.User peer = partner(state, user, null);
            if (peer != null) {
                String rtId = null;
                if (user.sex == 2) {
                    rtId = avchat.newCall(UUID.randomUUID().toString(), peer.uid, user.uid, type).rtId;
                }
                offer(state, avchat.newMission(user.uid, peer.uid, type, rtId));
            }
            return new Reply(1, peer == null ? "waiting" : "matched", null);
        });

        // AvMatchTask, CallTimeTask, PrepareForMatchTask: a man is offered a woman waiting in the
        // pool (else any woman), on whichever screen he is
        server.route(ApiUrls.PATH_MATCH, request -> {
            State.User user = state.signedIn(request);
            if (user != null) {
                // the scheduled match requests (AvMatchTask type 0, CallTimeTask type 1, PrepareForMatchTask none)
                state.matchRequests.add(user.uid + ":" + request.get("type"));
            }
            if (user == null || user.sex != 1) {
                return Reply.fail("no match");
            }
            State.User peer = partner(state, user, avchat.matching);
            if (peer == null) {
                return Reply.fail("no match");
            }
            offer(state, avchat.newMission(user.uid, peer.uid, avchat.matching.getOrDefault(peer.uid, 4), null));
            return new Reply(1, "matched", null);
        });

        // BaseActivity.getOrCancelMissionInfo: the mission's other user (MissionGetResponse.MissionUserInfo)
        server.route(ApiUrls.MISSION_GET, request -> {
            AvchatState.Mission mission = mission(state, request);
            if (mission == null) {
                return Reply.fail("no such mission");
            }
            State.User peer = state.users.get(mission.peer);
            Map<String, Object> data = new HashMap<>();
            data.put("uid", String.valueOf(peer.uid));
            data.put("nickname", peer.nickname);
            data.put("sex", peer.sex);
            data.put("age", ProfileRoutes.age(state.profiles.profile(peer.uid).birthday));
            data.put("appface", peer.appface);
            data.put("tappface", peer.appface);
            data.put("type", mission.type);
            data.put("avChatType", mission.type == 3 ? 1 : 2);
            data.put("from_type", mission.fromType);
            data.put("content", peer.nickname + " wants to " + (mission.type == 3 ? "talk" : "video chat"));
            data.put("price_content", avchat.priceOf(peer.sex == 2 ? peer.uid : mission.owner) + " coins/min");
            data.put("rt_id", mission.rtId);
            data.put("timeout", avchat.missionTimeout);
            return Reply.ok(data);
        });

        // BaseActivity.accept (match screen) and MissionIncomingView (other screens): taken or turned down
        server.route(ApiUrls.MISSION_ACCEPT, request -> answer(state, request, "accepted"));
        server.route(ApiUrls.MISSION_AGREE, request -> answer(state, request, "accepted"));
        server.route(ApiUrls.MISSION_REFUSE, request -> answer(state, request, "refused"));

        // MissionMatchActivity.stopMission: out of the pool
        server.route(ApiUrls.MISSION_STOP, request -> {
            State.User user = state.signedIn(request);
            if (user == null) {
                return Reply.fail("not signed in");
            }
            avchat.matching.remove(user.uid);
            return new Reply(1, "stopped", null);
        });

        // MissionMatchActivity.fetchMission: the faces of the other sex and how many wait (MissionResponse.MissionData)
        server.route(ApiUrls.MISSION_INFO, request -> {
            State.User user = state.signedIn(request);
            if (user == null) {
                return Reply.fail("not signed in");
            }
            List<Map<String, Object>> faces = state.facesFor(user);
            Map<String, Object> data = new HashMap<>();
            data.put("girl_face", faces);
            // the count shown is drawn from [low, high): from those waiting up to every user
            data.put("online", new int[]{avchat.matching.size(), state.users.size() + 1});
            return Reply.ok(data);
        });

        // MissionLogsActivity.fetchLogs: the user's accepted missions, newest first (MissionLogsResponse.MissionLog)
        server.route(ApiUrls.MISSION_LOGS, request -> {
            State.User user = state.signedIn(request);
            if (user == null) {
                return Reply.fail("not signed in");
            }
            List<Map<String, Object>> logs = new ArrayList<>();
            for (AvchatState.Mission mission : avchat.missions.values()) {
                State.User peer = state.users.get(mission.peer);
                if (mission.owner == user.uid && mission.state.equals("accepted")) {
                    Map<String, Object> log = new HashMap<>();
                    log.put("uid", String.valueOf(peer.uid));
                    log.put("nickname", peer.nickname);
                    log.put("sex", peer.sex);
                    log.put("age", ProfileRoutes.age(state.profiles.profile(peer.uid).birthday));
                    log.put("appface", peer.appface);
                    log.put("type", mission.type);
                    log.put("etime", new java.text.SimpleDateFormat("MM-dd HH:mm").format(new java.util.Date(mission.time)));
                    logs.add(0, log);
                }
            }
            return Reply.ok(logs);
        });

        // MissionApplyActivity.postMissionStatus: the user applies for missions (under review)
        server.route(ApiUrls.MISSION_STATUS, request -> {
            State.User user = state.signedIn(request);
            if (user == null) {
                return Reply.fail("not signed in");
            }
            avchat.missionApplied.putIfAbsent(user.uid, 1);
            return new Reply(1, "under review", null);
        });
    }

    /** The first user of the other sex, not the user; with a pool, one waiting in it if any. */
    static State.User partner(State state, State.User user, Map<Integer, Integer> pool) {
        State.User found = null;
        for (State.User other : state.users.values()) {
            if (other.uid != user.uid && other.sex != user.sex) {
                if (pool != null && pool.containsKey(other.uid)) {
                    return other;
                }
                if (found == null || other.uid < found.uid) {
                    found = other;
                }
            }
        }
        return found;
    }

    /** System tip 218 to the mission's owner: mission id and chat type (MissionTipsObserver reads it). */
    static void offer(State state, AvchatState.Mission mission) {
        ImServer.get().receiveCustom("system", String.valueOf(mission.owner),
                "{\"type\":218,\"data\":{\"id\":" + mission.id + ",\"type\":" + mission.type + "}}");
    }

    static AvchatState.Mission mission(State state, BackendServer.Request request) {
        State.User user = state.signedIn(request);
        try {
            AvchatState.Mission mission = state.avchat.missions.get(Integer.parseInt(request.get("id")));
            return user != null && mission != null && mission.owner == user.uid ? mission : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static Reply answer(State state, BackendServer.Request request, String answer) {
        AvchatState.Mission mission = mission(state, request);
        if (mission == null || !mission.state.equals("offered")) {
            return Reply.fail("The mission has ended");
        }
        mission.state = answer;
        return new Reply(1, answer, null);
    }

    static State.User user(State state, String uid) {
        try {
            return uid == null ? null : state.users.get(Integer.parseInt(uid));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** 3 audio, 4 video (the app's "type" form field) */
    static int type(BackendServer.Request request) {
        return "3".equals(request.get("type")) ? 3 : 4;
    }

    /** ImCheckResponse.ImCheck */
    static Map<String, Object> check(AvchatState.Call call, int coins) {
        Map<String, Object> data = new HashMap<>();
        data.put("rt_id", call.rtId);
        data.put("price", call.price);
        data.put("price_txt", call.price + " coins/min");
        data.put("_mycoin", coins);
        return data;
    }
}
