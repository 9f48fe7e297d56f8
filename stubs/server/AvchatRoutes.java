// Stand-in for the app's backend: the paths of calls, matching and missions (areas 04 and 05):
// the call check and its channel (rt_id), accept, refuse, the charge a minute and the end of a
// call; the match pool, missions offered to a user as IM system tip 218, their logs and status;
// reports. The caller pays each minute at the callee's price.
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

        // AgoraAVChatControl.requestFileCheck: the call's screenshot passes
        server.route(ApiUrls.FILE_CHECK_PATH, request -> new Reply(1, "ok", null));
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
