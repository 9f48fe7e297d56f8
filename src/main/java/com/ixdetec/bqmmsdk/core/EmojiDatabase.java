/*
 * Singleton data-access layer for the SDK's emoji tables. It builds escaped SQL WHERE clauses and
 * passes them to a shared DatabaseDao for emojis, packages, image records, web-gif visits and
 * queued events. The schema is registered at version 5 through initDatabase, and DatabaseUpgrader
 * calls the static migrate methods in order to add the columns each version brought. The save
 * methods act as upserts keyed on a guid, a url hash or a gif/package pair, and several readers
 * delete what they return, so the event and web-gif tables work as queues.
 */
package com.ixdetec.bqmmsdk.core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.ixdetec.baseframe.database.DatabaseDao;
import com.ixdetec.baseframe.utils.SqlUtil;
import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.ixdetec.bqmmsdk.bean.ImageRecord;
import com.ixdetec.bqmmsdk.bean.WebGifInfo;
import com.ixdetec.bqmmsdk.core.helper.TableUpgradeHelper;
import com.ixdetec.sop.api.models.open.forms.BQMMEvent;

import java.util.ArrayList;
import java.util.List;

public class EmojiDatabase {

    private DatabaseDao dao;
    private static EmojiDatabase instance;

    /**
     * Reads the context from BqmmManager, so initSdk must have run before the first getInstance
     * call, or the DAO is requested with a null context.
     */
    private EmojiDatabase() {
        dao = DatabaseDao.getInstance(BqmmManager.getInstance().getAppContext());
    }

    public static synchronized EmojiDatabase getInstance() {
        if (instance == null) {
            instance = new EmojiDatabase();
            return instance;
        } else {
            return instance;
        }
    }

    public static void initDatabase(Context ctx) {
        // Passes schema version 5 and the upgrader whose steps bring an older stored schema up to
        // that version.
        DatabaseDao.getInstance(ctx, 5, new DatabaseUpgrader());
    }

    // 数据库升级
    static void migrateEmojiFlags(SQLiteDatabase db) {
        // Adds tab_type, promotion, is_emoji and recommend_pic to packages and isEmoji to emojis,
        // then sets each flag as the inverse of the default marker: rows with '1' get 0, rows with
        // '0' get 1, and any other value is left untouched.
        String[] tableNames = new String[]{"tab_type", "promotion", "is_emoji", "recommend_pic"};
        TableUpgradeHelper.addColumns(db, EmojiPackage.class, tableNames);
        TableUpgradeHelper.addColumns(db, Emoji.class, "isEmoji");
        String retSQL = "UPDATE " + com.ixdetec.baseframe.database.table.TableUtil.getTableName(EmojiPackage.class)
                + " SET is_emoji= 0 WHERE isDefaultPackage = '1'";
        String defaultSQL = "UPDATE " + com.ixdetec.baseframe.database.table.TableUtil.getTableName(EmojiPackage.class)
                + " SET is_emoji= 1 WHERE isDefaultPackage = '0'";
        db.execSQL(retSQL);
        db.execSQL(defaultSQL);

        retSQL = "UPDATE " + com.ixdetec.baseframe.database.table.TableUtil.getTableName(Emoji.class)
                + " SET isEmoji= 0 WHERE isDefaultEmoji = '1'";
        defaultSQL = "UPDATE " + com.ixdetec.baseframe.database.table.TableUtil.getTableName(Emoji.class)
                + " SET isEmoji= 1 WHERE isDefaultEmoji = '0'";
        db.execSQL(retSQL);
        db.execSQL(defaultSQL);

    }

    static void migratePreload(SQLiteDatabase db) {
        TableUpgradeHelper.addColumns(db, EmojiPackage.class, "preload");
    }

    static void migrateAuthors(SQLiteDatabase db) {
        String[] tableNames = new String[]{"authorGUID", "authorName", "authorIcon", "authorDescription"};
        TableUpgradeHelper.addColumns(db, EmojiPackage.class, tableNames);
    }

    static void migrateOpenId(SQLiteDatabase db) {
        TableUpgradeHelper.addColumns(db, BQMMEvent.class, "open_id");
    }

    // 查询ImageRecord
    public List<ImageRecord> findImageRecordsByUrlHash(int urlHash) {
        // urlHash is an int, so it is concatenated without quotes or escaping.
        return dao.findByWhere(ImageRecord.class, "urlHash=" + urlHash);
    }

    // 通过表情ID查询表情详情
    public List<Emoji> findEmojisByCode(String emoCode) {
        // A null or empty code returns an empty list without querying.
        if (TextUtils.isEmpty(emoCode)) {
            return new ArrayList<Emoji>();
        }
        // String keys are quoted and escaped through SqlUtil before going into the clause, here
        // and in every string-keyed query below.
        String formatEmojiCode = "'" + SqlUtil.escape(emoCode) + "'";
        return dao.findByWhere(Emoji.class, "emoCode=" + formatEmojiCode);
    }

    public void saveEmoji(Emoji emoji) {
        String formatGUID = "'" + SqlUtil.escape(emoji.getGuid()) + "'";
        List<Emoji> existed = dao.findByWhere(Emoji.class, "guid=" + formatGUID);
        // Each row already holding this guid gets the new data, because the id is switched to that
        // row before each update; all duplicates are overwritten, while savePackage updates only
        // the first match.
        if (existed != null && existed.size() > 0) {
            for (int i = 0; i < existed.size(); i++) {
                Emoji oldEmoji = existed.get(i);
                emoji.setId(oldEmoji.getId());
                dao.update(emoji);
            }
        } else {
            dao.save(emoji);
        }
    }

    public void savePackage(EmojiPackage pkg) {
        String formatGUID = "'" + SqlUtil.escape(pkg.getGuid()) + "'";
        List<EmojiPackage> existed = dao.findByWhere(EmojiPackage.class, "guid=" + formatGUID);
        if (existed != null && existed.size() > 0) {
            EmojiPackage oldPkg = existed.get(0);
            pkg.setId(oldPkg.getId());
            dao.update(pkg);
        } else {
            dao.save(pkg);
        }
    }

    public void saveImageRecord(ImageRecord imageRecord) {
        int urlHash = imageRecord.getUrlHash();
        List<ImageRecord> existed = dao.findByWhere(ImageRecord.class, "urlHash=" + urlHash);
        // Existing rows with the same hash are removed first by giving the new record each old id
        // and deleting it, and the record is then inserted.
        if (existed != null && existed.size() > 0) {
            for (ImageRecord old : existed) {
                imageRecord.setId(old.getId());
                dao.delete(imageRecord);
            }
        }
        dao.save(imageRecord);
    }

    public void saveWebGif(WebGifInfo gifInfo) {
        // The visit time is stamped before saving so that findStaleWebGifs can rank entries by it.
        gifInfo.setLastVisitTime(System.currentTimeMillis());
        String gifGuid = "'" + SqlUtil.escape(gifInfo.getGifGuid()) + "'";
        String packageGuid = "'" + SqlUtil.escape(gifInfo.getPackageGuid()) + "'";
        // Matches on both gif guid and package guid, so the same gif in two packages keeps two
        // rows.
        List<WebGifInfo> existed = dao.findByWhere(WebGifInfo.class, "gifGuid=" + gifGuid
                + " AND packageGuid=" + packageGuid);

        if (existed != null && existed.size() > 0) {
            for (int i = 0; i < existed.size(); i++) {
                WebGifInfo old = existed.get(i);
                gifInfo.setId(old.getId());
                dao.update(gifInfo);
            }
        } else {
            dao.save(gifInfo);
        }

    }

    public void saveEvent(BQMMEvent event) {
        dao.save(event);
    }

    public void saveEvents(List<BQMMEvent> events) {
        dao.saveAll(events);
    }

    // 取出全部WebGif记录并从数据库中删除
    public List<WebGifInfo> loadWebGifs() {
        // Returns every record and deletes each one, leaving the table empty; the cache task uses
        // this when clearing everything.
        List<WebGifInfo> webGifInfoList = dao.findAll(WebGifInfo.class);
        for (int i = 0; i < webGifInfoList.size(); i++) {
            dao.delete(webGifInfoList.get(i));
        }
        return webGifInfoList;
    }

    public List<BQMMEvent> takeEvents(int limit) {
        // Reads the first limit events and then deletes the first limit, so each call hands back
        // and removes one batch of at most limit.
        List<BQMMEvent> events = dao.findFirst(BQMMEvent.class, limit);
        dao.deleteFirst(BQMMEvent.class, limit);
        return events;
    }

    public List<Emoji> findEmojisByImageUrl(String imageUrl) {
        String url = "'" + SqlUtil.escape(imageUrl) + "'";
        // A row matches when either its main image or its thumbnail column equals the url.
        return dao.findByWhere(Emoji.class, "mainImage=" + url + " or thumbail=" + url);
    }

    public List<WebGifInfo> findStaleWebGifs () {
        List<WebGifInfo> list = dao.findAllOrderBy(WebGifInfo.class, "lastVisitTime");
        List<WebGifInfo> staleList = new ArrayList<WebGifInfo>();
        int size = list.size();
        // The first size minus 100 records in lastVisitTime order are deleted and returned: with
        // 130 rows, 30 are removed and 100 stay. With 100 or fewer rows nothing is removed and the
        // list is empty.
        if (size <= 100) {
            return staleList;
        }

        for (int i = 0; i < size - 100; i++) {
            dao.delete(list.get(i));
            staleList.add(list.get(i));
        }
        return staleList;
    }

    public List<Emoji> findEmojisByPackageId(String packageId) {
        String guid = "'" + SqlUtil.escape(packageId) + "'";
        return dao.findByWhere(Emoji.class, "packageId=" + guid);
    }

    public List<Emoji> findAllEmojis() {
        return dao.findAll(Emoji.class);
    }

    public void deleteEmojisByPackageId(String packageId) {
        String guid = "'" + SqlUtil.escape(packageId) + "'";
        dao.deleteByWhere(Emoji.class, "packageId=" + guid);
    }

    public List<EmojiPackage> findAllPackages() {
        return dao.findAll(EmojiPackage.class);
    }

    public List<EmojiPackage> findPackagesByGuid(String pkgGuid) {
        String guid = "'" + SqlUtil.escape(pkgGuid) + "'";
        return dao.findByWhere(EmojiPackage.class, "guid=" + guid);
    }

    public long countEvents() {
        return dao.count(BQMMEvent.class);
    }

    public void deletePackageByGuid(String packageGuid) {
        String guid = "'" + SqlUtil.escape(packageGuid) + "'";
        dao.deleteByWhere(EmojiPackage.class, "guid=" + guid);
    }
}
