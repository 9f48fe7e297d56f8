// Stand-in for the app's backend, the feed (FeedRoutes): posts with their likes, comments and
// gifts (paid from the wallet, PayState), what each user follows (State.follows), and the
// interactions on each user's posts (the feed messages).
package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class FeedState {

    /** A picture of a post, or a video with its poster. */
    public static class Media {
        public final String url;
        public final String post;
        public final int width;
        public final int height;

        public Media(String url, String post, int width, int height) {
            this.url = url;
            this.post = post;
            this.width = width;
            this.height = height;
        }
    }

    /** A comment or a gift on a post. */
    public static class Comment {
        public final int uid;
        public final String type;
        public final String content;
        public final String giftid;
        public final int giftnum;
        public final long time = System.currentTimeMillis();

        public Comment(int uid, String type, String content, String giftid, int giftnum) {
            this.uid = uid;
            this.type = type;
            this.content = content;
            this.giftid = giftid;
            this.giftnum = giftnum;
        }
    }

    /** A post: "pic" with pictures, "video" with one video, or text only. */
    public static class Post {
        public final String id;
        public final int uid;
        public final String type;
        public final String content;
        public final List<Media> imgs;
        public final Media video;
        public final long time = System.currentTimeMillis();
        public final Set<Integer> likers = ConcurrentHashMap.newKeySet();
        public final List<Comment> comments = new CopyOnWriteArrayList<>();
        public int giftnum;

        Post(String id, int uid, String type, String content, List<Media> imgs, Media video) {
            this.id = id;
            this.uid = uid;
            this.type = type;
            this.content = content;
            this.imgs = imgs;
            this.video = video;
        }
    }

    /** Something another user did on a post: "like", "comment" or "gift". */
    public static class Interaction {
        public final int uid;
        public final Post post;
        public final String what;
        public final long time = System.currentTimeMillis();

        Interaction(int uid, Post post, String what) {
            this.uid = uid;
            this.post = post;
            this.what = what;
        }
    }

    /** Newest first. */
    public final List<Post> posts = new CopyOnWriteArrayList<>();
    /** A user's uid to the uids they follow. */
    public final Map<Integer, Set<Integer>> follows;
    /** A post author's uid to the interactions on their posts, newest first. */
    public final Map<Integer, List<Interaction>> interactions = new ConcurrentHashMap<>();
    private final AtomicInteger nextId = new AtomicInteger(1);

    public FeedState(Map<Integer, Set<Integer>> follows) {
        this.follows = follows;
    }

    public Post post(int uid, String type, String content, List<Media> imgs, Media video) {
        Post post = new Post(String.valueOf(nextId.getAndIncrement()), uid, type, content,
                imgs == null ? new ArrayList<>() : imgs, video);
        posts.add(0, post);
        return post;
    }

    public Post find(String id) {
        for (Post post : posts) {
            if (post.id.equals(id)) {
                return post;
            }
        }
        return null;
    }

    public void follow(int uid, int other) {
        follows.computeIfAbsent(uid, u -> ConcurrentHashMap.newKeySet()).add(other);
    }

    /** Records what uid did on the post for its author, unless uid is the author. */
    public void interact(int uid, Post post, String what) {
        if (uid != post.uid) {
            interactions.computeIfAbsent(post.uid, u -> new CopyOnWriteArrayList<>()).add(0, new Interaction(uid, post, what));
        }
    }
}
