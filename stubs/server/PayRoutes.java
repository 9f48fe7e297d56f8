// Stand-in for the app's backend, wallet and gifts: the recharge list and gift packages, the coin
// balance, orders and the check of a store purchase that credits the coins (and a package's gifts), the first-recharge
// offer, recharge records, the IM kit's gift list, sending a gift for coins or from the backpack (its IM
// gift message to both sides), the backpack, the withdrawals, gift files and gift pictures.
// State in PayState (State.pay).
package server;

import com.bradavel.live.club.love.http.api.ApiUrls;
import com.google.gson.Gson;
import com.netease.nim.uikit.impl.cache.GiftCache;
import com.netease.nimlib.ImServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.imageio.ImageIO;

public class PayRoutes {

    /** Rows of a page of records. */
    static final int PAGE_SIZE = 20;

    static void install(BackendServer server) {
        PayState pay = server.state.pay;

        // PayManager.requestPayList (PayListResponse): balance, banners, the first-recharge offer, items
        server.route(ApiUrls.PAY_LIST, request -> {
            State.User user = server.state.signedIn(request);
            if (user == null) {
                return BackendServer.Reply.fail("not signed in");
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (PayState.Item item : pay.items) {
                list.add(Map.of("id", item.id, "price", item.price, "reference_name", item.coin + " coins",
                        "product_img", server.url() + "/pay/image/" + item.id + ".png", "tips", item.tips));
            }
            Map<String, Object> data = new HashMap<>();
            data.put("_mycoin", pay.coins(user.uid));
            data.put("banner", new ArrayList<>());
            data.put("list", list);
            if (pay.recharges(user.uid).isEmpty()) {
                data.put("dialog", Map.of("img", firstRechargeImage(server), "regtime", pay.firstRechargeMillis));
            }
            return BackendServer.Reply.ok(data);
        });

        // PayManager.requestPkgList (PayPkgResponse): the gift packages
        server.route(ApiUrls.PAY_PKG_LIST, request -> {
            if (server.state.signedIn(request) == null) {
                return BackendServer.Reply.fail("not signed in");
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (PayState.Item pack : pay.packs) {
                List<Map<String, Object>> detail = new ArrayList<>();
                for (String content : pack.contents) {
                    detail.add(Map.of("pic", server.url() + "/pay/image/" + pack.id + ".png", "info", content, "tips", "", "tips_bgcolor", ""));
                }
                list.add(Map.of("id", pack.id, "price", pack.price, "title", pack.title, "bgcolor", "", "detail", detail));
            }
            return BackendServer.Reply.ok(Map.of("list", list));
        });

        // the balance (CoinResponse): coins, gold, and the first-recharge banner while there is no recharge
        BackendServer.Route coin = request -> {
            State.User user = server.state.signedIn(request);
            if (user == null) {
                return BackendServer.Reply.fail("not signed in");
            }
            Map<String, Object> data = new HashMap<>();
            data.put("coin", pay.coins(user.uid));
            data.put("gold", pay.gold.getOrDefault(user.uid, 0));
            data.put("imgUrl", pay.recharges(user.uid).isEmpty() ? firstRechargeImage(server) : "");
            return BackendServer.Reply.ok(data);
        };
        server.route(ApiUrls.USER_COIN, coin);
        server.route(ApiUrls.COIN_INFO, coin);

        // PayManager.startPay (PayCreateResponse): an order for an item or package
        server.route(ApiUrls.PAY, request -> {
            State.User user = server.state.signedIn(request);
            if (user == null) {
                return BackendServer.Reply.fail("not signed in");
            }
            PayState.Item item = pay.item(request.get("id"));
            if (item == null) {
                return BackendServer.Reply.fail("no such item");
            }
            PayState.Order order = pay.order(user.uid, item);
            return BackendServer.Reply.ok(Map.of("charge_no", order.chargeNo,
                    "meta", Map.of("platform", request.form.getOrDefault("channel", ""), "product_id", item.productId)));
        });

        // PayManager.verifyPurchase: the store's purchase for an order is checked, then the coins credited
        server.route(ApiUrls.PAY_VERIFY, request -> {
            State.User user = server.state.signedIn(request);
            if (user == null) {
                return BackendServer.Reply.fail("not signed in");
            }
            PayState.Order order = pay.orders.get(request.form.getOrDefault("charge_no", ""));
            if (order == null || order.uid != user.uid) {
                return BackendServer.Reply.fail("no such order");
            }
            String receipt = request.get("receipt");
            // The signature must come from PayState.sign in this same process, because the store
            // key is generated at startup. A purchase reported by the real Google Play is refused
            // here.
            if (receipt == null || !pay.signedByStore(receipt, request.get("signature"))) {
                return BackendServer.Reply.fail("the purchase is not signed by the store");
            }
            try {
                JSONObject purchase = new JSONObject(receipt);
                if (!order.item.productId.equals(purchase.optString("productId"))
                        || purchase.optInt("purchaseState", -1) != 0) {
                    return BackendServer.Reply.fail("the purchase is not this order's");
                }
            } catch (JSONException e) {
                return BackendServer.Reply.fail("unreadable purchase");
            }
            synchronized (order) {
                if (order.credited) {
                    return BackendServer.Reply.fail("order already credited");
                }
                order.credited = true;
            }
            pay.coins.merge(user.uid, order.item.coin, Integer::sum);
            order.item.gifts.forEach((giftId, count) -> pay.backpack(user.uid).merge(giftId, count, Integer::sum));
            pay.recharges(user.uid).add(0, new PayState.Record(order.item.coin, "Google Play", System.currentTimeMillis()));
            return BackendServer.Reply.ok(null);
        });

        // FirstRechargeDialog (PayFirstResponse): the offer, while the user has no recharge
        server.route(ApiUrls.FIRST_RECHARGE_INFO, request -> {
            State.User user = server.state.signedIn(request);
            if (user == null) {
                return BackendServer.Reply.fail("not signed in");
            }
            if (!pay.recharges(user.uid).isEmpty() || pay.items.isEmpty()) {
                return BackendServer.Reply.fail("no offer");
            }
            PayState.Item first = pay.items.get(0);
            return BackendServer.Reply.ok(Map.of("img", firstRechargeImage(server), "regtime", pay.firstRechargeMillis,
                    "dialog_title", "First recharge",
                    "dialog_content", List.of(first.coin + " coins for " + first.price, "Once per account")));
        });

        // PayDetailActivity (RechargeDetailResponse): the user's recharges, newest first, a page at a time
        server.route(ApiUrls.RECHARGE_DETAIL, request -> {
            State.User user = server.state.signedIn(request);
            if (user == null) {
                return BackendServer.Reply.fail("not signed in");
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (PayState.Record record : page(pay.recharges(user.uid), request)) {
                list.add(Map.of("coin", record.coin, "paymethod", record.what, "timeline", time(record.time)));
            }
            return BackendServer.Reply.ok(Map.of("list", list));
        });

        // PresentDetailActivity (PresentDetailResponse): the user's withdrawals, newest first, a page at a time
        server.route(ApiUrls.PRESENT_DETAIL, request -> {
            State.User user = server.state.signedIn(request);
            if (user == null) {
                return BackendServer.Reply.fail("not signed in");
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (PayState.Withdrawal withdrawal : page(pay.withdrawals(user.uid), request)) {
                list.add(Map.of("datetime", time(withdrawal.time), "money", withdrawal.money, "mode", withdrawal.mode, "state", withdrawal.state));
            }
            return BackendServer.Reply.ok(Map.of("list", list));
        });

        // sending a gift (IMSendGiftNewResponse): its price times the number, from the sender's coins (-5 when too
        // few), or from the backpack (from=bag), answering the gift and how many are left
        server.route(ApiUrls.SEND_GIFT, request -> {
            State.User user = server.state.signedIn(request);
            if (user == null) {
                return BackendServer.Reply.fail("not signed in");
            }
            String giftId = request.form.getOrDefault("giftid", request.get("giftId"));
            PayState.Gift gift = giftId == null ? null : pay.gifts.get(giftId);
            if (gift == null) {
                return BackendServer.Reply.fail("no such gift");
            }
            int num;
            try {
                num = Integer.parseInt(request.form.getOrDefault("giftnum", request.form.getOrDefault("giftNum", "1")));
            } catch (NumberFormatException e) {
                return BackendServer.Reply.fail("bad number");
            }
            if (num < 1) {
                return BackendServer.Reply.fail("bad number");
            }
            // a gift on a post (DynamicDetailActivity) also names the post
            FeedState.Post post = request.get("dynamic_id") == null ? null : server.state.feed.find(request.get("dynamic_id"));
            if (request.get("dynamic_id") != null && post == null) {
                return BackendServer.Reply.fail("this post has been deleted");
            }
            int price = gift.coin * num;
            boolean bag = "bag".equals(request.get("from"));
            int left = 0;
            synchronized (pay) {
                if (bag) {
                    Map<String, Integer> backpack = pay.backpack(user.uid);
                    left = backpack.getOrDefault(gift.giftid, 0) - num;
                    if (left < 0) {
                        return BackendServer.Reply.fail("not enough of this gift in the backpack");
                    }
                    if (left == 0) {
                        backpack.remove(gift.giftid);
                    } else {
                        backpack.put(gift.giftid, left);
                    }
                } else if (pay.coins(user.uid) < price) {
                    return new BackendServer.Reply(-5, "not enough coins", null);
                } else {
                    pay.coins.merge(user.uid, -price, Integer::sum);
                }
            }
            if (post != null) {
                FeedRoutes.giftOnPost(server.state, user, post, gift, num);
            }
            // the receiver: the post's author, the chat's (touid) or the call's peer (peer_id)
            String to = post != null ? String.valueOf(post.uid) : request.form.getOrDefault("touid", request.get("peer_id"));
            if (to != null && !to.equals(String.valueOf(user.uid))) {
                deliverGift(server, user, to, gift, num, post);
            }
            Map<String, Object> data = new HashMap<>();
            data.put("id", bag ? Integer.parseInt(gift.giftid) : 0);
            data.put("_num", left);
            data.put("_mycoin", pay.coins(user.uid));
            data.put("giftID", gift.giftid);
            data.put("wealthLevel", user.level);
            data.put("charmLevel", user.level);
            return BackendServer.Reply.ok(data);
        });

        // the IM kit's GiftCache (IMGiftBean): the gifts, the special ones and the flower, by id
        server.route(GiftCache.GIFT_LIST, request -> {
            List<PayState.Gift> gifts = new ArrayList<>(pay.gifts.values());
            gifts.sort(Comparator.comparing(gift -> gift.giftid));
            List<Map<String, Object>> list = new ArrayList<>();
            List<Map<String, Object>> special = new ArrayList<>();
            for (PayState.Gift gift : gifts) {
                (gift.special ? special : list).add(gift(server, gift));
            }
            Map<String, Object> data = new HashMap<>();
            data.put("gift", list);
            data.put("special_gift", special);
            if (pay.gifts.containsKey(pay.flower)) {
                data.put("flower", gift(server, pay.gifts.get(pay.flower)));
            }
            return BackendServer.Reply.ok(data);
        });

        // GiftPanel's backpack (BackpackGetResponse): the gifts the user holds, by id, each with its count
        server.route(ApiUrls.BACKPACK_LIST, request -> {
            State.User user = server.state.signedIn(request);
            if (user == null) {
                return BackendServer.Reply.fail("not signed in");
            }
            List<Map<String, Object>> list = new ArrayList<>();
            new TreeMap<>(pay.backpack(user.uid)).forEach((giftId, count) -> {
                PayState.Gift gift = pay.gifts.get(giftId);
                if (gift != null) {
                    list.add(Map.of("id", Integer.parseInt(giftId), "name", gift.name, "coin", gift.coin, "num", count,
                            "pic", server.url() + "/gift/icon/" + giftId + ".png"));
                }
            });
            return BackendServer.Reply.ok(list);
        });

        // the gift files (GiftDownloadManager, GiftDownloadService)
        server.route("/gift/file/*", request -> {
            String name = request.path.substring(request.path.lastIndexOf('/') + 1);
            pay.giftFetches.merge(name, 1, Integer::sum);
            byte[] file = pay.giftFiles.get(name);
            return file == null ? BackendServer.Reply.fail("no such file") : file;
        });

        // pictures: gift icons and images, item and offer pictures, a small solid PNG
        BackendServer.Route picture = request -> picture(request.path);
        server.route("/gift/icon/*", picture);
        server.route("/gift/image/*", picture);
        server.route("/pay/image/*", picture);
    }

    private static Map<String, Object> gift(BackendServer server, PayState.Gift gift) {
        return Map.of("giftid", gift.giftid, "name", gift.name, "coin", gift.coin, "giftUrl", server.url() + "/gift/icon/" + gift.giftid + ".png");
    }

    /**
     * The IM gift message of a sent gift (GiftAttachment, type 1; on a post DynamicGiftAttachment,
     * type 6 with the post) from the sender to the receiver through the IM service: both keep it.
     * A gift with a movie among the gift files is a super gift, its movie's address and kind with it.
     */
    private static void deliverGift(BackendServer server, State.User from, String to, PayState.Gift gift, int num, FeedState.Post post) {
        Map<String, Object> data = new HashMap<>();
        data.put("giftID", gift.giftid);
        data.put("giftName", gift.name);
        data.put("t_giftName", gift.name);
        data.put("giftNum", num);
        data.put("pic", server.url() + "/gift/icon/" + gift.giftid + ".png");
        data.put("bean", gift.coin * num);
        String movie = server.state.pay.movie(gift);
        data.put("supergift", movie == null ? 0 : 1);
        data.put("svgaurl", movie == null ? null : server.url() + "/gift/file/" + movie);
        data.put("is_mp4", movie != null && movie.endsWith(".mp4") ? 1 : 0);
        data.put("effect", gift.effect ? 1 : 0);
        if (post != null) {
            data.put("dynamic", FeedRoutes.post(server.state, from, post));
        }
        ImServer.get().receiveCustom(String.valueOf(from.uid), to, new Gson().toJson(Map.of("type", post == null ? 1 : 6, "data", data)));
    }

    private static String firstRechargeImage(BackendServer server) {
        return server.url() + "/pay/image/first-recharge.png";
    }

    private static <T> List<T> page(List<T> records, BackendServer.Request request) {
        int page;
        try {
            page = Math.max(1, Integer.parseInt(request.form.getOrDefault("page", "1")));
        } catch (NumberFormatException e) {
            page = 1;
        }
        List<T> all = new ArrayList<>(records);
        int from = Math.min(all.size(), (page - 1) * PAGE_SIZE);
        return all.subList(from, Math.min(all.size(), from + PAGE_SIZE));
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(millis));
    }

    static byte[] picture(String path) {
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        Color color = new Color(path.hashCode() & 0xffffff);
        for (int x = 0; x < 16; x++) {
            for (int y = 0; y < 16; y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
