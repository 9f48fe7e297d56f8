// Stand-in for the app's backend: the feed's paths (area 07-dynamic), computed from FeedState: the
// list in pages, a post's detail, likes, gifts on posts paid in coins, the chat check and the message
// record (a chat message paid in coins, or a comment on a post) and the feed messages.
package server;

import com.bradavel.live.club.love.http.api.ApiUrls;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import server.BackendServer.Reply;

class FeedRoutes {

    static final int PAGE_SIZE = 10;

    static void install(BackendServer server) {
        State state = server.state;
        FeedState feed = state.feed;

        // DynamicListActivity: type 0 the posts of the user and of those they follow, type 1 everyone
        // else's; page from 1
        server.route(ApiUrls.DYNAMIC_LIST, request -> {
            State.User user = state.signedIn(request);
            if (user == null) {
                return Reply.fail("not signed in");
            }
            Set<Integer> followed = feed.follows.getOrDefault(user.uid, Set.of());
            boolean own = !"1".equals(request.get("type"));
            List<FeedState.Post> posts = new ArrayList<>();
            for (FeedState.Post post : feed.posts) {
                if (own == (post.uid == user.uid || followed.contains(post.uid))) {
                    posts.add(post);
                }
            }
            List<Object> list = new ArrayList<>();
            boolean last = page(posts, request, list, post -> post(state, user, post));
            return Reply.ok(Map.of("islast", last ? 1 : 0, "list", list));
        });

        // UserDynamicFragment, a profile's moments: the posts of "tuid", paged as the feed is
        server.route(ApiUrls.USER_DYNAMIC_LIST, request -> {
            State.User user = state.signedIn(request);
            if (user == null) {
                return Reply.fail("not signed in");
            }
            List<FeedState.Post> posts = new ArrayList<>();
            for (FeedState.Post post : feed.posts) {
                if (String.valueOf(post.uid).equals(request.get("tuid"))) {
                    posts.add(post);
                }
            }
            List<Object> list = new ArrayList<>();
            boolean last = page(posts, request, list, post -> post(state, user, post));
            return Reply.ok(Map.of("islast", last ? 1 : 0, "list", list));
        });

        server.route(ApiUrls.DYNAMIC_DETAIL, request -> {
            State.User user = state.signedIn(request);
            FeedState.Post post = feed.find(String.valueOf(request.get("dynamic_id")));
            if (user == null) {
                return Reply.fail("not signed in");
            }
            return post == null ? Reply.fail("this post has been deleted") : Reply.ok(post(state, user, post));
        });

        server.route(ApiUrls.LIKE, request -> {
            State.User user = state.signedIn(request);
            FeedState.Post post = feed.find(String.valueOf(request.get("dynamic_id")));
            if (user == null || post == null) {
                return Reply.fail(user == null ? "not signed in" : "this post has been deleted");
            }
            if (post.uid == user.uid || !post.likers.add(user.uid)) {
                return Reply.fail(post.uid == user.uid ? "you can't like your own post" : "already liked");
            }
            feed.interact(user.uid, post, "like");
            return new Reply(1, "liked", null);
        });

        server.route(ApiUrls.UNLIKE, request -> {
            State.User user = state.signedIn(request);
            FeedState.Post post = feed.find(String.valueOf(request.get("dynamic_id")));
            if (user == null || post == null) {
                return Reply.fail(user == null ? "not signed in" : "this post has been deleted");
            }
            return post.likers.remove(user.uid) ? new Reply(1, "unliked", null) : Reply.fail("not liked");
        });

        // DynamicListAdapter's gift on a post: SEND_GIFT (PayRoutes) with its dynamic_id
        server.route(ApiUrls.SEND_DYNAMIC_GIFT, request -> request.get("dynamic_id") == null
                ? Reply.fail("no post") : server.routes.get(ApiUrls.SEND_GIFT).answer(request));

        // RechargeHelper.imCheck before a chat message: the sender's coins must pay its price (-5 when
        // too few); a comment on a post (chat_from feed) is free and needs its text
        server.route(ApiUrls.IM_CHECK, request -> {
            State.User user = state.signedIn(request);
            if (user == null) {
                return Reply.fail("not signed in");
            }
            boolean comment = "feed".equals(request.get("chat_from"));
            if (comment && request.form.getOrDefault("msg", "").trim().isEmpty()) {
                return Reply.fail("Please write a comment first");
            }
            if (!comment && state.pay.coins(user.uid) < state.messagePrice) {
                return new Reply(-5, "not enough coins", null);
            }
            Map<String, Object> data = new HashMap<>();
            data.put("_mycoin", state.pay.coins(user.uid));
            data.put("price", comment ? 0 : state.messagePrice);
            return Reply.ok(data);
        });

        // RechargeHelper.sendMessageKF, the record of a sent message, paid from the sender's coins; with
        // dynamic_id it is a comment on that post (RechargeSuccessResponse)
        server.route(ApiUrls.SEND_MESSAGE_KF, request -> {
            State.User user = state.signedIn(request);
            if (user == null) {
                return Reply.fail("not signed in");
            }
            String id = request.get("dynamic_id");
            if (id == null) {
                synchronized (state.pay) {
                    if (state.pay.coins(user.uid) < state.messagePrice) {
                        return new Reply(-5, "not enough coins", Map.of("_mycoin", state.pay.coins(user.uid)));
                    }
                    state.pay.coins.merge(user.uid, -state.messagePrice, Integer::sum);
                }
            } else {
                FeedState.Post post = feed.find(id);
                if (post == null) {
                    return Reply.fail("this post has been deleted");
                }
                post.comments.add(new FeedState.Comment(user.uid, "comment", request.form.getOrDefault("msg", ""), null, 0));
                feed.interact(user.uid, post, "comment");
            }
            Map<String, Object> data = new HashMap<>();
            data.put("_mycoin", state.pay.coins(user.uid));
            data.put("wealthLevel", user.level);
            data.put("charmLevel", user.level);
            return Reply.ok(data);
        });

        // DynamicMsgActivity: without type, what others did on the user's posts; type 1, others'
        // posts to look at
        server.route(ApiUrls.DYNAMIC_MSG_LIST, request -> {
            State.User user = state.signedIn(request);
            if (user == null) {
                return Reply.fail("not signed in");
            }
            List<Object> list = new ArrayList<>();
            boolean last;
            if ("1".equals(request.get("type"))) {
                List<FeedState.Post> posts = new ArrayList<>();
                for (FeedState.Post post : feed.posts) {
                    if (post.uid != user.uid) {
                        posts.add(post);
                    }
                }
                last = page(posts, request, list, post -> message(state, post.uid, post, post.time));
            } else {
                last = page(feed.interactions.getOrDefault(user.uid, List.of()), request, list,
                        done -> message(state, done.uid, done.post, done.time));
            }
            return Reply.ok(Map.of("islast", last ? 1 : 0, "list", list));
        });
    }

    interface Json<T> {
        Object of(T item);
    }

    /** Puts the request's page (from 1) of items into out; true when it is the last one. */
    static <T> boolean page(List<T> items, BackendServer.Request request, List<Object> out, Json<T> json) {
        int page;
        try {
            page = Math.max(1, Integer.parseInt(request.form.getOrDefault("page", "1")));
        } catch (NumberFormatException e) {
            page = 1;
        }
        int from = (page - 1) * PAGE_SIZE;
        for (int i = from; i < Math.min(items.size(), from + PAGE_SIZE); i++) {
            out.add(json.of(items.get(i)));
        }
        return from + PAGE_SIZE >= items.size();
    }

    /** A post as Dynamic reads it, liked or not by the viewer. */
    static Map<String, Object> post(State state, State.User viewer, FeedState.Post post) {
        Map<String, Object> map = author(state, post.uid);
        map.put("dynamic_id", post.id);
        map.put("type", post.type);
        map.put("content", post.content);
        map.put("time", time(post.time));
        map.put("zannum", post.likers.size());
        map.put("zanflg", post.likers.contains(viewer.uid) ? 1 : 0);
        map.put("giftnum", post.giftnum);
        map.put("commentnum", post.comments.size());
        map.put("imgs", media(post.imgs));
        if (post.video != null) {
            map.put("video", media(List.of(post.video)).get(0));
        }
        List<Object> comments = new ArrayList<>();
        for (FeedState.Comment comment : post.comments) {
            Map<String, Object> c = author(state, comment.uid);
            c.put("type", comment.type);
            c.put("content", comment.content);
            c.put("ctime", time(comment.time));
            if (comment.giftid != null) {
                PayState.Gift gift = state.pay.gifts.get(comment.giftid);
                c.put("giftid", comment.giftid);
                c.put("giftname", gift == null ? "" : gift.name);
                c.put("giftnum", String.valueOf(comment.giftnum));
            }
            comments.add(c);
        }
        map.put("comments", comments);
        return map;
    }

    /** A feed message (DynamicLoveMsg): who, and the post it is about. */
    static Map<String, Object> message(State state, int uid, FeedState.Post post, long time) {
        Map<String, Object> map = author(state, uid);
        map.put("dynamic_id", post.id);
        map.put("type", post.type);
        map.put("time", time(time));
        map.put("location", "");
        map.put("imgs", media(post.imgs));
        if (post.video != null) {
            map.put("video", media(List.of(post.video)).get(0));
        }
        return map;
    }

    private static Map<String, Object> author(State state, int uid) {
        State.User user = state.users.get(uid);
        Map<String, Object> map = new HashMap<>();
        map.put("uid", String.valueOf(uid));
        map.put("uname", user == null ? "" : user.nickname);
        map.put("appface", user == null ? "" : user.appface);
        map.put("sex", user == null ? 0 : user.sex);
        map.put("level", user == null ? 0 : user.level);
        return map;
    }

    private static List<Map<String, Object>> media(List<FeedState.Media> media) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (FeedState.Media m : media) {
            Map<String, Object> map = new HashMap<>();
            map.put("url", m.url);
            map.put("url2", m.url);
            map.put("post", m.post);
            map.put("width", m.width);
            map.put("height", m.height);
            list.add(map);
        }
        return list;
    }

    private static String time(long millis) {
        return new SimpleDateFormat("MM-dd HH:mm", Locale.US).format(new Date(millis));
    }

    /** A gift sent on a post (PayRoutes' SEND_GIFT with a dynamic_id): the post counts it and shows it among its comments. */
    static void giftOnPost(State state, State.User user, FeedState.Post post, PayState.Gift gift, int num) {
        post.giftnum++;
        post.comments.add(new FeedState.Comment(user.uid, "gift", "", gift.giftid, num));
        state.feed.interact(user.uid, post, "gift");
    }
}
