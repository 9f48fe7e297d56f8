/*
 * Plain serializable holder of a package's store fields, plus findByGUID, which returns a package
 * with its emojis attached. findByGUID first reads the local database. A package row found there
 * is completed with the emoji rows whose packageId equals its guid, and it is marked downloaded.
 * Only when no row exists does it fetch the package detail from the store's server and parse it
 * into a new EmojiPackage. The answer is always posted to the main thread, so callers may touch
 * views from it.
 */
package com.ixdetec.bqmmsdk.bean;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ixdetec.baseframe.database.DatabaseDao;
import com.valnezo.store.api.PackageDetailApi;
import com.valnezo.store.model.emoji.EmojiPackageModel;
import com.valnezo.store.remote.ResultCallback;
import com.valnezo.store.remote.model.PackageData;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * An emoji package, also a row of the SDK database; its emojis are rows of their own, linked by
 * their packageId.
 */
public class EmojiPackage implements Serializable {
    /**
     * Row id in the database; guid is the key that findByGUID uses to find packages.
     */
    private int id;
    private String guid;
    private String name;
    private String banner;
    private String intro;
    private String copyright;
    private String author;
    private Date createtime;
    private Date updatetime;
    private String type;
    private String cover;
    private String chatIcon;
    private int promotion;
    private String preload;
    /**
     * True for a package of small inline emojis; the built-in package sets it.
     */
    private boolean is_emoji;
    private String recommend_pic;
    private String tab_type;
    private boolean isDefaultPackage;
    /**
     * Set for packages with an author; the built-in package uses its own guid here.
     */
    private String authorGUID;
    private String authorName;
    private String authorIcon;
    private String authorDescription;
    // "0" not downloaded, "1" downloaded, "2" downloading
    private String downstate = "0";
    /**
     * Not part of the package row: it stays null until set, and findByGUID fills it from the Emoji
     * rows linked by packageId.
     */
    private List<Emoji> emojis;

    /**
     * Result of findByGUID; both methods are called on the main thread.
     */
    public interface FindOneCallback {
        void onSuccess(EmojiPackage emojiPackage);

        void onFailure(String message);
    }

    /**
     * Reads the stored package and its emojis on a background thread, else asks the store's server
     * for its detail, and answers on the main thread; a package found in neither is a failure.
     */
    public static void findByGUID(Context context, final String guid, final FindOneCallback callback) {
        // Taken on the calling thread; only the queries and the fetch run on the worker thread
        // below.
        final DatabaseDao dao = DatabaseDao.getInstance(context);
        // Tied to the main looper so every outcome reaches the callback on the main thread,
        // whichever thread the database or network answers on.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<EmojiPackage> packages = dao.findByWhere(EmojiPackage.class, "guid=?", guid);
                // If several rows share the guid, the first one returned wins; a null or empty
                // result means the package is not stored.
                final EmojiPackage found = packages != null && packages.size() > 0 ? packages.get(0) : null;
                if (found != null) {
                    found.setEmojis(dao.findByWhere(Emoji.class, "packageId=?", guid));
                    // A stored package counts as downloaded, whatever state was saved with it.
                    found.setDownstate("1");
                    handler.post(() -> callback.onSuccess(found));
                    // Returns so the server is not asked for a package that is already stored.
                    return;
                }
                // Runs only when the package is not stored; the fetched package is not saved by
                // this method.
                new PackageDetailApi().fetch(guid, new ResultCallback<PackageData>() {
                    @Override
                    protected void onData(PackageData data, long expiresIn) {
                        // The server's JSON is wrapped under the key "package" because the parser
                        // reads the object from that key, giving {"package": {...}}.
                        JSONObject wrapper = new JSONObject();
                        try {
                            wrapper.put("package", data.getJson());
                        } catch (JSONException e) {
                            throw new IllegalStateException(e);
                        }
                        EmojiPackage fetched = EmojiPackageModel.objectParser.constructObjectFromJSONObject(wrapper, "package").toEmojiPackage();
                        handler.post(() -> callback.onSuccess(fetched));
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        // The message names the guid and the server's code and message, e.g.
                        // "package abc not found: 404 Not Found".
                        handler.post(() -> callback.onFailure("package " + guid + " not found: " + code + " " + message));
                    }
                });
            }
        }).start();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getCopyright() {
        return copyright;
    }

    public void setCopyright(String copyright) {
        this.copyright = copyright;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public Date getCreatetime() {
        return createtime;
    }

    public void setCreatetime(Date createtime) {
        this.createtime = createtime;
    }

    public Date getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(Date updatetime) {
        this.updatetime = updatetime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getChatIcon() {
        return chatIcon;
    }

    public void setChatIcon(String chatIcon) {
        this.chatIcon = chatIcon;
    }

    public int getPromotion() {
        return promotion;
    }

    public void setPromotion(int promotion) {
        this.promotion = promotion;
    }

    public String getPreload() {
        return preload;
    }

    public void setPreload(String preload) {
        this.preload = preload;
    }

    public boolean is_emoji() {
        return is_emoji;
    }

    public void setIs_emoji(boolean is_emoji) {
        this.is_emoji = is_emoji;
    }

    public String getRecommend_pic() {
        return recommend_pic;
    }

    public void setRecommend_pic(String recommend_pic) {
        this.recommend_pic = recommend_pic;
    }

    public void setDefaultPackage(boolean isDefaultPackage) {
        this.isDefaultPackage = isDefaultPackage;
    }

    public String getAuthorGUID() {
        return authorGUID;
    }

    public void setAuthorGUID(String authorGUID) {
        this.authorGUID = authorGUID;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getAuthorIcon() {
        return authorIcon;
    }

    public void setAuthorIcon(String authorIcon) {
        this.authorIcon = authorIcon;
    }

    public String getAuthorDescription() {
        return authorDescription;
    }

    public void setAuthorDescription(String authorDescription) {
        this.authorDescription = authorDescription;
    }

    public String getDownstate() {
        return downstate;
    }

    public void setDownstate(String downstate) {
        this.downstate = downstate;
    }

    public List<Emoji> getEmojis() {
        return emojis;
    }

    public void setEmojis(List<Emoji> emojis) {
        this.emojis = emojis;
    }
}
