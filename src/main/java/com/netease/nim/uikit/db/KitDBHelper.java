/*
 * Stores four kinds of message records in one local SQLite database and converts them to and from
 * bean objects. Each table has a column-name array whose indexes drive its create statement and
 * every read and write. The builder methods turn a bean into ContentValues, which an insert or
 * update method then writes. The framework calls onCreate to make all four tables on first open,
 * and onUpgrade drops and recreates them when the version changes. Each data method opens the
 * database, runs its statement or query, and closes it before returning, reusing the shared db
 * field.
 */
package com.netease.nim.uikit.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.bradavel.keep.bean.Feed;
import com.bradavel.keep.bean.MatchMessageBean;
import com.bradavel.keep.bean.OfficialBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Creating an instance opens nothing: the file is opened only when a data method asks the
 * framework for a database, and that same call triggers onCreate or onUpgrade when needed.
 */
public class KitDBHelper extends SQLiteOpenHelper {

    /**
     * The framework resolves this name inside the app's private database directory, so changing it
     * starts a new empty database instead of reading the old file.
     */
    private static final String DB_NAME = "system_message.db";

    /**
     * The framework compares this with the version stored in the file. Raising it makes onUpgrade
     * run, and here that discards every stored message.
     */
    private static final int DB_VERSION = 1;

    /**
     * Holds the handle from the most recent operation. Each method overwrites it at the start and
     * closes it at the end, so it does not stay open between calls.
     */
    private SQLiteDatabase db;

    /**
     * These table names are used by the create statements, the drops in onUpgrade, and every
     * query, insert, update and delete below.
     */
    private final String OFFICIAL_MESSAGE_TABLE = "official_table";
    private final String FANS_MESSAGE_TABLE = "fans_table";
    private final String MATCH_MESSAGE_TABLE = "match_table";
    private final String SUPER_LIKE_TABLE = "super_like_table";

    /**
     * Index 0 is the autoincrement key. The other entries are referenced only by position
     * throughout the class, so inserting or reordering an entry shifts both the schema and every
     * bean-to-column mapping.
     */
    public final String[] OFFICIAL_MESSAGE_TABLE_COLUMNS = {
            "id", "cat", "uid", "timeline", "content", "title", "url"};
    /**
     * The declared type long has no SQLite keyword in it, so the timeline column gets numeric
     * affinity and whole-number times are stored as integers. Here cat and uid are text columns,
     * unlike in the other three tables.
     */
    private final String OFFICIAL_MESSAGE_TABLE_SQL = "create table " + OFFICIAL_MESSAGE_TABLE
            + "(" + OFFICIAL_MESSAGE_TABLE_COLUMNS[0] + " integer primary key autoincrement,"
            + OFFICIAL_MESSAGE_TABLE_COLUMNS[1] + " text,"
            + OFFICIAL_MESSAGE_TABLE_COLUMNS[2] + " text,"
            + OFFICIAL_MESSAGE_TABLE_COLUMNS[3] + " long,"
            + OFFICIAL_MESSAGE_TABLE_COLUMNS[4] + " text,"
            + OFFICIAL_MESSAGE_TABLE_COLUMNS[5] + " text,"
            + OFFICIAL_MESSAGE_TABLE_COLUMNS[6] + " text)";

    /**
     * In this table the key column is named _id, while the other three use id, so reads of the key
     * must go through index 0 rather than a literal name.
     */
    public final String[] FANS_MESSAGE_TABLE_COLUMNS = {
            "_id", "content", "cat", "nickname", "appface", "sex", "age", "level", "timeline", "uid"};
    private final String FANS_MESSAGE_TABLE_SQL = "create table " + FANS_MESSAGE_TABLE
            + "(" + FANS_MESSAGE_TABLE_COLUMNS[0] + " integer primary key autoincrement,"
            + FANS_MESSAGE_TABLE_COLUMNS[1] + " text,"
            + FANS_MESSAGE_TABLE_COLUMNS[2] + " integer,"
            + FANS_MESSAGE_TABLE_COLUMNS[3] + " text,"
            + FANS_MESSAGE_TABLE_COLUMNS[4] + " text,"
            + FANS_MESSAGE_TABLE_COLUMNS[5] + " integer,"
            + FANS_MESSAGE_TABLE_COLUMNS[6] + " integer,"
            + FANS_MESSAGE_TABLE_COLUMNS[7] + " integer,"
            + FANS_MESSAGE_TABLE_COLUMNS[8] + " long,"
            + FANS_MESSAGE_TABLE_COLUMNS[9] + " integer)";

    /**
     * This schema matches the fans table column for column, except that the key is named id.
     */
    public final String[] MATCH_MESSAGE_TABLE_COLUMNS = {
            "id", "content", "cat", "nickname", "appface", "sex", "age", "level", "timeline", "uid"};
    private final String MATCH_MESSAGE_TABLE_SQL = "create table " + MATCH_MESSAGE_TABLE
            + "(" + MATCH_MESSAGE_TABLE_COLUMNS[0] + " integer primary key autoincrement,"
            + MATCH_MESSAGE_TABLE_COLUMNS[1] + " text,"
            + MATCH_MESSAGE_TABLE_COLUMNS[2] + " integer,"
            + MATCH_MESSAGE_TABLE_COLUMNS[3] + " text,"
            + MATCH_MESSAGE_TABLE_COLUMNS[4] + " text,"
            + MATCH_MESSAGE_TABLE_COLUMNS[5] + " integer,"
            + MATCH_MESSAGE_TABLE_COLUMNS[6] + " integer,"
            + MATCH_MESSAGE_TABLE_COLUMNS[7] + " integer,"
            + MATCH_MESSAGE_TABLE_COLUMNS[8] + " long,"
            + MATCH_MESSAGE_TABLE_COLUMNS[9] + " integer)";

    /**
     * This is the fans or match layout plus an eleventh column, who_send, at index 10. Its create
     * statement and every reader reach it only by that index.
     */
    public final String[] SUPER_LIKE_TABLE_COLUMNS = {
            "id", "content", "cat", "nickname", "appface", "sex", "age", "level", "timeline", "uid", "who_send"
    };
    private final String SUPER_LIKE_TABLE_SQL = "create table " + SUPER_LIKE_TABLE
            + "(" + SUPER_LIKE_TABLE_COLUMNS[0] + " integer primary key autoincrement,"
            + SUPER_LIKE_TABLE_COLUMNS[1] + " text,"
            + SUPER_LIKE_TABLE_COLUMNS[2] + " integer,"
            + SUPER_LIKE_TABLE_COLUMNS[3] + " text,"
            + SUPER_LIKE_TABLE_COLUMNS[4] + " text,"
            + SUPER_LIKE_TABLE_COLUMNS[5] + " integer,"
            + SUPER_LIKE_TABLE_COLUMNS[6] + " integer,"
            + SUPER_LIKE_TABLE_COLUMNS[7] + " integer,"
            + SUPER_LIKE_TABLE_COLUMNS[8] + " long,"
            + SUPER_LIKE_TABLE_COLUMNS[9] + " integer,"
            + SUPER_LIKE_TABLE_COLUMNS[10] + " integer)";

    //构建粉丝消息
    public ContentValues buildFansMessageTableContentValues(MatchMessageBean rsp) {
        // Index 0 is left out so SQLite assigns the next autoincrement key. All four builders
        // follow this rule, so passing a builder's result to an update never overwrites a key.
        ContentValues cv = new ContentValues();
        String content = rsp.getContent();
        cv.put(FANS_MESSAGE_TABLE_COLUMNS[1], content);
        cv.put(FANS_MESSAGE_TABLE_COLUMNS[2], rsp.getCat());
        cv.put(FANS_MESSAGE_TABLE_COLUMNS[3], rsp.getNickname());
        cv.put(FANS_MESSAGE_TABLE_COLUMNS[4], rsp.getAppface());
        cv.put(FANS_MESSAGE_TABLE_COLUMNS[5], rsp.getSex());
        cv.put(FANS_MESSAGE_TABLE_COLUMNS[6], rsp.getAge());
        cv.put(FANS_MESSAGE_TABLE_COLUMNS[7], rsp.getLevel());
        cv.put(FANS_MESSAGE_TABLE_COLUMNS[8], rsp.getTimeline());
        // The uid column is the one the update and by-uid lookup methods filter on, so a bean
        // without a uid cannot be found or updated by those methods later.
        cv.put(FANS_MESSAGE_TABLE_COLUMNS[9], rsp.getUid());
        return cv;
    }

    //构建匹配消息
    public ContentValues buildMatchMessageTableContentValues(MatchMessageBean rsp) {
        ContentValues cv = new ContentValues();
        String content = rsp.getContent();
        cv.put(MATCH_MESSAGE_TABLE_COLUMNS[1], content);
        cv.put(MATCH_MESSAGE_TABLE_COLUMNS[2], rsp.getCat());
        cv.put(MATCH_MESSAGE_TABLE_COLUMNS[3], rsp.getNickname());
        cv.put(MATCH_MESSAGE_TABLE_COLUMNS[4], rsp.getAppface());
        cv.put(MATCH_MESSAGE_TABLE_COLUMNS[5], rsp.getSex());
        cv.put(MATCH_MESSAGE_TABLE_COLUMNS[6], rsp.getAge());
        cv.put(MATCH_MESSAGE_TABLE_COLUMNS[7], rsp.getLevel());
        cv.put(MATCH_MESSAGE_TABLE_COLUMNS[8], rsp.getTimeline());
        cv.put(MATCH_MESSAGE_TABLE_COLUMNS[9], rsp.getUid());
        return cv;
    }

    //构建系统通知类消息
    public ContentValues buildOfficialMessageTableContentValues(OfficialBean rsp) {
        // rsp.getFeed() must return non-null, because its content, title and url are read without
        // a check. The three Feed fields are flattened into columns 4 to 6 of the row.
        ContentValues cv = new ContentValues();
        cv.put(OFFICIAL_MESSAGE_TABLE_COLUMNS[1], rsp.getCat());
        cv.put(OFFICIAL_MESSAGE_TABLE_COLUMNS[2], rsp.getUid());
        cv.put(OFFICIAL_MESSAGE_TABLE_COLUMNS[3], rsp.getTimeline());
        cv.put(OFFICIAL_MESSAGE_TABLE_COLUMNS[4], rsp.getFeed().getContent());
        cv.put(OFFICIAL_MESSAGE_TABLE_COLUMNS[5], rsp.getFeed().getTitle());
        cv.put(OFFICIAL_MESSAGE_TABLE_COLUMNS[6], rsp.getFeed().getUrl());
        return cv;
    }

    //构建超级喜欢
    public ContentValues buildSuperTableContentValues(MatchMessageBean rsp) {
        ContentValues cv = new ContentValues();
        cv.put(SUPER_LIKE_TABLE_COLUMNS[1], rsp.getContent());
        cv.put(SUPER_LIKE_TABLE_COLUMNS[2], rsp.getCat());
        cv.put(SUPER_LIKE_TABLE_COLUMNS[3], rsp.getNickname());
        cv.put(SUPER_LIKE_TABLE_COLUMNS[4], rsp.getAppface());
        cv.put(SUPER_LIKE_TABLE_COLUMNS[5], rsp.getSex());
        cv.put(SUPER_LIKE_TABLE_COLUMNS[6], rsp.getAge());
        cv.put(SUPER_LIKE_TABLE_COLUMNS[7], rsp.getLevel());
        cv.put(SUPER_LIKE_TABLE_COLUMNS[8], rsp.getTimeline());
        cv.put(SUPER_LIKE_TABLE_COLUMNS[9], rsp.getUid());
        // This is the only builder that writes index 10, so it is the only one whose values carry
        // who_send.
        cv.put(SUPER_LIKE_TABLE_COLUMNS[10], rsp.getWhoSend());
        return cv;
    }

    /******************建表*******************/
    public KitDBHelper(Context context) {
        // Passing a null cursor factory means the framework's default cursors are used for every
        // query made through this helper.
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The framework runs this once, when the file does not yet exist, inside its own
        // transaction, so if any of the four statements fails none of the tables is kept.
        this.db = db;
        db.execSQL(OFFICIAL_MESSAGE_TABLE_SQL);
        db.execSQL(FANS_MESSAGE_TABLE_SQL);
        db.execSQL(MATCH_MESSAGE_TABLE_SQL);
        db.execSQL(SUPER_LIKE_TABLE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The framework calls this only when the stored version is lower than DB_VERSION, so the
        // check passes whenever the framework calls it. For example, stored version 1 and new
        // version 2 drops all four tables and recreates them empty through onCreate.
        if (newVersion != oldVersion) {
            db.execSQL("DROP TABLE IF EXISTS " + OFFICIAL_MESSAGE_TABLE);
            db.execSQL("DROP TABLE IF EXISTS " + FANS_MESSAGE_TABLE);
            db.execSQL("DROP TABLE IF EXISTS " + MATCH_MESSAGE_TABLE);
            db.execSQL("DROP TABLE IF EXISTS " + SUPER_LIKE_TABLE);
            // This reuses onCreate so the recreated schema always matches the current column
            // arrays.
            onCreate(db);
        }
    }
    /******************增删查改*******************/
    /**
     * 保存粉丝消息
     * @param cv
     */
    public void insertFansMessageTable(ContentValues cv) {
        // Every insert, update and delete method follows the same pattern: get a writable handle,
        // run one statement, then close it. The caller keeps no connection between calls.
        db = getWritableDatabase();
        // The row id that insert returns is not passed back, so callers cannot learn the new key
        // from this method.
        db.insert(FANS_MESSAGE_TABLE, null, cv);
        db.close();
    }

    /**
     * 保存匹配消息
     * @param cv
     */
    public void insertMatchTable(ContentValues cv) {
        db = getWritableDatabase();
        db.insert(MATCH_MESSAGE_TABLE, null, cv);
        db.close();
    }

    /**
     * 保存系统通知类消息
     * @param cv
     */
    public void insertOfficalTable(ContentValues cv) {
        db = getWritableDatabase();
        // insert returns the new row id, or -1 when the row could not be written. That value is
        // only logged, and the method still returns nothing.
        long insert = db.insert(OFFICIAL_MESSAGE_TABLE, null, cv);
        Log.i("lhq", insert + "");
        db.close();
    }

    /**
     * 保存超级喜欢消息
     * @param cv
     */
    public void insertSuperLikeTable(ContentValues cv) {
        db = getWritableDatabase();
        db.insert(SUPER_LIKE_TABLE, null, cv);
        db.close();
    }

    public void updateFansMessageById(String uid, ContentValues cv) {
        db = getWritableDatabase();
        // This matches on uid, not the primary key, so every row with that uid receives the values
        // in cv, and zero matches changes nothing. The column has integer affinity, so SQLite
        // converts a numeric string such as "42" to 42 before comparing.
        db.update(FANS_MESSAGE_TABLE, cv, FANS_MESSAGE_TABLE_COLUMNS[9] + " = ?", new String[]{uid});
        db.close();
    }

    public void updateMatchMessageById(String uid, ContentValues cv) {
        db = getWritableDatabase();
        // This works the same way as the fans update, but on the match table. Columns missing from
        // cv keep their stored values.
        db.update(MATCH_MESSAGE_TABLE, cv, MATCH_MESSAGE_TABLE_COLUMNS[9] + " = ?", new String[]{uid});
        db.close();
    }

    public void updateSuperLikeById(String uid, ContentValues cv) {
        db = getWritableDatabase();
        // The uid filter is at index 9 here as well. Because the who_send column sits after uid,
        // it is updated only if cv contains it.
        db.update(SUPER_LIKE_TABLE, cv, SUPER_LIKE_TABLE_COLUMNS[9] + " = ?", new String[]{uid});
        db.close();
    }

    public List<MatchMessageBean> queryFansMessageAll() {
        List<MatchMessageBean> list = new ArrayList<>();
        db = getReadableDatabase();
        // Rows come back newest first: stored timelines 100, 300 and 200 are read back as 300,
        // 200, 100.
        String descOrderBy = FANS_MESSAGE_TABLE_COLUMNS[8] + " DESC";
        Cursor c = db.query(FANS_MESSAGE_TABLE, null, null, null, null, null, descOrderBy);
        MatchMessageBean rsp;
        // On an empty table moveToNext returns false immediately, so the caller gets an empty
        // list, never null.
        while (c.moveToNext()) {
            rsp = new MatchMessageBean();
            // The key is read through _id at index 0. Among the four list queries, only this one
            // copies the key into the bean.
            rsp.setId(c.getInt(c.getColumnIndex(FANS_MESSAGE_TABLE_COLUMNS[0])));
            rsp.setContent(c.getString(c.getColumnIndex(FANS_MESSAGE_TABLE_COLUMNS[1])));
            rsp.setCat(c.getInt(c.getColumnIndex(FANS_MESSAGE_TABLE_COLUMNS[2])));
            rsp.setNickname(c.getString(c.getColumnIndex(FANS_MESSAGE_TABLE_COLUMNS[3])));
            rsp.setAppface(c.getString(c.getColumnIndex(FANS_MESSAGE_TABLE_COLUMNS[4])));
            rsp.setSex(c.getInt(c.getColumnIndex(FANS_MESSAGE_TABLE_COLUMNS[5])));
            rsp.setAge(c.getInt(c.getColumnIndex(FANS_MESSAGE_TABLE_COLUMNS[6])));
            rsp.setLevel(c.getInt(c.getColumnIndex(FANS_MESSAGE_TABLE_COLUMNS[7])));
            rsp.setTimeline(c.getLong(c.getColumnIndex(FANS_MESSAGE_TABLE_COLUMNS[8])));
            rsp.setUid(c.getInt(c.getColumnIndex(FANS_MESSAGE_TABLE_COLUMNS[9])));
            list.add(rsp);
        }
        // The cursor is closed before the database, because it reads from that connection.
        c.close();
        db.close();
        return list;
    }

    public MatchMessageBean queryFansMessageById(String uid) {
        MatchMessageBean rsp = null;
        db = getReadableDatabase();
        Cursor c = db.query(FANS_MESSAGE_TABLE, null, FANS_MESSAGE_TABLE_COLUMNS[9] + " = ?", new String[]{uid}, null, null, null);
        // Each matching row replaces rsp, so when several rows share a uid, the last one the
        // cursor returns wins. With no match, the initial null is returned.
        while (c.moveToNext()) {
            rsp = new MatchMessageBean();
            rsp.setId(c.getInt(c.getColumnIndex(FANS_MESSAGE_TABLE_COLUMNS[0])));
            rsp.setContent(c.getString(c.getColumnIndex(FANS_MESSAGE_TABLE_COLUMNS[1])));
            rsp.setCat(c.getInt(c.getColumnIndex(FANS_MESSAGE_TABLE_COLUMNS[2])));
            rsp.setNickname(c.getString(c.getColumnIndex(FANS_MESSAGE_TABLE_COLUMNS[3])));
            rsp.setAppface(c.getString(c.getColumnIndex(FANS_MESSAGE_TABLE_COLUMNS[4])));
            rsp.setSex(c.getInt(c.getColumnIndex(FANS_MESSAGE_TABLE_COLUMNS[5])));
            rsp.setAge(c.getInt(c.getColumnIndex(FANS_MESSAGE_TABLE_COLUMNS[6])));
            rsp.setLevel(c.getInt(c.getColumnIndex(FANS_MESSAGE_TABLE_COLUMNS[7])));
            rsp.setTimeline(c.getLong(c.getColumnIndex(FANS_MESSAGE_TABLE_COLUMNS[8])));
            rsp.setUid(c.getInt(c.getColumnIndex(FANS_MESSAGE_TABLE_COLUMNS[9])));
        }
        c.close();
        db.close();
        return rsp;
    }

    public List<MatchMessageBean> queryMatchMessageAll() {
        List<MatchMessageBean> list = new ArrayList<>();
        db = getReadableDatabase();
        // The sort order is the same as in the fans list, with the latest timeline first.
        String descOrderBy = MATCH_MESSAGE_TABLE_COLUMNS[8] + " DESC";
        Cursor c = db.query(MATCH_MESSAGE_TABLE, null, null, null, null, null, descOrderBy);
        MatchMessageBean rsp;
        while (c.moveToNext()) {
            // The key column is not read here, so the id on these beans is left unset.
            rsp = new MatchMessageBean();
            rsp.setContent(c.getString(c.getColumnIndex(MATCH_MESSAGE_TABLE_COLUMNS[1])));
            rsp.setCat(c.getInt(c.getColumnIndex(MATCH_MESSAGE_TABLE_COLUMNS[2])));
            rsp.setNickname(c.getString(c.getColumnIndex(MATCH_MESSAGE_TABLE_COLUMNS[3])));
            rsp.setAppface(c.getString(c.getColumnIndex(MATCH_MESSAGE_TABLE_COLUMNS[4])));
            rsp.setSex(c.getInt(c.getColumnIndex(MATCH_MESSAGE_TABLE_COLUMNS[5])));
            rsp.setAge(c.getInt(c.getColumnIndex(MATCH_MESSAGE_TABLE_COLUMNS[6])));
            rsp.setLevel(c.getInt(c.getColumnIndex(MATCH_MESSAGE_TABLE_COLUMNS[7])));
            rsp.setTimeline(c.getLong(c.getColumnIndex(MATCH_MESSAGE_TABLE_COLUMNS[8])));
            rsp.setUid(c.getInt(c.getColumnIndex(MATCH_MESSAGE_TABLE_COLUMNS[9])));
            list.add(rsp);
        }
        c.close();
        db.close();
        return list;
    }

    public MatchMessageBean queryMatchMessageById(String uid) {
        MatchMessageBean rsp = null;
        db = getReadableDatabase();
        Cursor c = db.query(MATCH_MESSAGE_TABLE, null, MATCH_MESSAGE_TABLE_COLUMNS[9] + " = ? ", new String[]{uid}, null, null, null);
        while (c.moveToNext()) {
            rsp = new MatchMessageBean();
            // Only content is copied, so every other field of the returned bean stays unset. As in
            // the other by-uid lookups, the last matching row wins, and no match gives null.
            rsp.setContent(c.getString(c.getColumnIndex(MATCH_MESSAGE_TABLE_COLUMNS[1])));
        }
        c.close();
        db.close();
        return rsp;
    }

    public long queryMatchMessageCount() {
        db = getReadableDatabase();
        // count(*) without grouping always yields exactly one row, so moveToFirst succeeds and an
        // empty table gives 0.
        Cursor c = db.rawQuery("select count(*) from " + MATCH_MESSAGE_TABLE, null);
        c.moveToFirst();
        long count = c.getLong(0);
        c.close();
        db.close();
        return count;
    }

    public int deleteOfficalById(int id) {
        db = getWritableDatabase();
        // This deletes by the autoincrement key, so id 7 becomes the argument "7". It returns the
        // number of rows removed, which is 0 when no row had that key.
        int delete = db.delete(OFFICIAL_MESSAGE_TABLE, OFFICIAL_MESSAGE_TABLE_COLUMNS[0] + " = ? ", new String[]{id+""});
        db.close();
        return delete;
    }

    public List<OfficialBean> queryOfficalMessageAll() {
        db = getReadableDatabase();
        List<OfficialBean> list = new ArrayList<OfficialBean>();
        // There is no ordering clause, so rows arrive in whatever order SQLite scans the table.
        Cursor c = db.query(OFFICIAL_MESSAGE_TABLE, null, null, null, null, null, null);
        while (c.moveToNext()) {
            OfficialBean rsp = new OfficialBean();
            // cat sits in a text column but is read with getInt, which converts numeric text such
            // as "3" to 3. Text that is not a number reads as 0.
            rsp.setCat(c.getInt(c.getColumnIndex(OFFICIAL_MESSAGE_TABLE_COLUMNS[1])));
            rsp.setUid(c.getString(c.getColumnIndex(OFFICIAL_MESSAGE_TABLE_COLUMNS[2])));
            rsp.setTimeline(c.getLong(c.getColumnIndex(OFFICIAL_MESSAGE_TABLE_COLUMNS[3])));
            // The three feed columns are rebuilt into a new Feed, reversing the flattening done in
            // buildOfficialMessageTableContentValues.
            Feed feed = new Feed();
            feed.setContent(c.getString(c.getColumnIndex(OFFICIAL_MESSAGE_TABLE_COLUMNS[4])));
            feed.setTitle(c.getString(c.getColumnIndex(OFFICIAL_MESSAGE_TABLE_COLUMNS[5])));
            feed.setUrl(c.getString(c.getColumnIndex(OFFICIAL_MESSAGE_TABLE_COLUMNS[6])));
            rsp.setFeed(feed);
            list.add(rsp);
        }
        c.close();
        db.close();
        return list;
    }

    public OfficialBean queryOfficialMessageByTimeline(long timeline) {
        db = getReadableDatabase();
        OfficialBean rsp = null;
        // timeline is bound as a decimal string, so 1500 becomes "1500", and the numeric-affinity
        // column converts it back before comparing. If several rows share that timeline, the last
        // one read is returned, and no match gives null.
        Cursor c = db.query(OFFICIAL_MESSAGE_TABLE, null, OFFICIAL_MESSAGE_TABLE_COLUMNS[3] + " = ?", new String[]{timeline + ""}, null, null, null);
        while (c.moveToNext()) {
            rsp = new OfficialBean();
            rsp.setCat(c.getInt(c.getColumnIndex(OFFICIAL_MESSAGE_TABLE_COLUMNS[1])));
            rsp.setUid(c.getString(c.getColumnIndex(OFFICIAL_MESSAGE_TABLE_COLUMNS[2])));
            rsp.setTimeline(c.getLong(c.getColumnIndex(OFFICIAL_MESSAGE_TABLE_COLUMNS[3])));
            Feed feed = new Feed();
            feed.setContent(c.getString(c.getColumnIndex(OFFICIAL_MESSAGE_TABLE_COLUMNS[4])));
            feed.setTitle(c.getString(c.getColumnIndex(OFFICIAL_MESSAGE_TABLE_COLUMNS[5])));
            feed.setUrl(c.getString(c.getColumnIndex(OFFICIAL_MESSAGE_TABLE_COLUMNS[6])));
            rsp.setFeed(feed);
        }
        c.close();
        db.close();
        return rsp;
    }

    public List<MatchMessageBean> querySuperLikeAll() {
        List<MatchMessageBean> list = new ArrayList<>();
        db = getReadableDatabase();
        // Unordered like the official list.
        Cursor c = db.query(SUPER_LIKE_TABLE, null, null, null, null, null, null);
        MatchMessageBean rsp;
        while (c.moveToNext()) {
            rsp = new MatchMessageBean();
            // The key is not copied here. The remaining ten columns are mapped in array order,
            // ending with who_send at index 10.
            rsp.setContent(c.getString(c.getColumnIndex(SUPER_LIKE_TABLE_COLUMNS[1])));
            rsp.setCat(c.getInt(c.getColumnIndex(SUPER_LIKE_TABLE_COLUMNS[2])));
            rsp.setNickname(c.getString(c.getColumnIndex(SUPER_LIKE_TABLE_COLUMNS[3])));
            rsp.setAppface(c.getString(c.getColumnIndex(SUPER_LIKE_TABLE_COLUMNS[4])));
            rsp.setSex(c.getInt(c.getColumnIndex(SUPER_LIKE_TABLE_COLUMNS[5])));
            rsp.setAge(c.getInt(c.getColumnIndex(SUPER_LIKE_TABLE_COLUMNS[6])));
            rsp.setLevel(c.getInt(c.getColumnIndex(SUPER_LIKE_TABLE_COLUMNS[7])));
            rsp.setTimeline(c.getLong(c.getColumnIndex(SUPER_LIKE_TABLE_COLUMNS[8])));
            rsp.setUid(c.getInt(c.getColumnIndex(SUPER_LIKE_TABLE_COLUMNS[9])));
            rsp.setWhoSend(c.getInt(c.getColumnIndex(SUPER_LIKE_TABLE_COLUMNS[10])));
            list.add(rsp);
        }
        c.close();
        db.close();
        return list;
    }

    public MatchMessageBean querySuperLikeById(String uid) {
        MatchMessageBean rsp = null;
        db = getReadableDatabase();
        // This filters on uid like the other by-uid lookups, and it returns the last matching row
        // with all ten non-key fields filled, or null.
        Cursor c = db.query(SUPER_LIKE_TABLE, null, SUPER_LIKE_TABLE_COLUMNS[9] + " = ? ", new String[]{uid}, null, null, null);
        while (c.moveToNext()) {
            rsp = new MatchMessageBean();
            rsp.setContent(c.getString(c.getColumnIndex(SUPER_LIKE_TABLE_COLUMNS[1])));
            rsp.setCat(c.getInt(c.getColumnIndex(SUPER_LIKE_TABLE_COLUMNS[2])));
            rsp.setNickname(c.getString(c.getColumnIndex(SUPER_LIKE_TABLE_COLUMNS[3])));
            rsp.setAppface(c.getString(c.getColumnIndex(SUPER_LIKE_TABLE_COLUMNS[4])));
            rsp.setSex(c.getInt(c.getColumnIndex(SUPER_LIKE_TABLE_COLUMNS[5])));
            rsp.setAge(c.getInt(c.getColumnIndex(SUPER_LIKE_TABLE_COLUMNS[6])));
            rsp.setLevel(c.getInt(c.getColumnIndex(SUPER_LIKE_TABLE_COLUMNS[7])));
            rsp.setTimeline(c.getLong(c.getColumnIndex(SUPER_LIKE_TABLE_COLUMNS[8])));
            rsp.setUid(c.getInt(c.getColumnIndex(SUPER_LIKE_TABLE_COLUMNS[9])));
            rsp.setWhoSend(c.getInt(c.getColumnIndex(SUPER_LIKE_TABLE_COLUMNS[10])));
        }
        c.close();
        db.close();
        return rsp;
    }

    public long querySuperLikeCount() {
        db = getReadableDatabase();
        // As with the match count, the single count row guarantees that moveToFirst succeeds and
        // that an empty table reports 0.
        Cursor c = db.rawQuery("select count(*) from " + SUPER_LIKE_TABLE, null);
        c.moveToFirst();
        long count = c.getLong(0);
        c.close();
        db.close();
        return count;
    }

    /**
     * 删除全部的东西。
     */
    public void deleteAll(){
        // Each step opens and closes the database on its own, outside any shared transaction. If
        // one throws, the tables emptied before it stay empty and the later ones are left
        // untouched.
        deleteFansAll();
        deleteMatchAll();
        deleteOfficialAll();
        deleteSuperAll();
    }

    /**
     * 删除粉丝消息
     */
    public void deleteFansAll() {
        db = getReadableDatabase();
        // A null where clause removes every row. AUTOINCREMENT counters are not reset, so rows
        // inserted afterwards still get higher ids than any deleted row.
        db.delete(FANS_MESSAGE_TABLE, null, null);
        db.close();
    }

    /**
     * 删除匹配消息
     */
    public void deleteMatchAll() {
        db = getReadableDatabase();
        // This empties the match table, so queryMatchMessageCount returns 0 afterwards.
        db.delete(MATCH_MESSAGE_TABLE, null, null);
        db.close();
    }

    /**
     * 删除系统通知类消息
     */
    public void deleteOfficialAll() {
        db = getReadableDatabase();
        // Removing every official row also means deleteOfficalById and
        // queryOfficialMessageByTimeline find nothing until new inserts arrive.
        db.delete(OFFICIAL_MESSAGE_TABLE, null, null);
        db.close();
    }

    /**
     * 删除超级喜欢消息
     */
    public void deleteSuperAll() {
        db = getReadableDatabase();
        // This clears the super-like table, so querySuperLikeCount returns 0 and querySuperLikeAll
        // returns an empty list afterwards.
        db.delete(SUPER_LIKE_TABLE, null, null);
        db.close();
    }

}
