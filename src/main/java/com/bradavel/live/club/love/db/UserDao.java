/*
 * Stores and reads login records in the UserLoginInfoTb table, matched by openid, through the
 * helper held by SqliteHelperHolder. saveUser asks hasUser and then either updates the rows
 * matching openid or inserts a new one. findUser copies the first matching row onto the object
 * obtained from UserLoginInfo.getInstance(). Each method opens its own database handle, closes it
 * with DbUtils.closeQuietly, and prints and swallows errors instead of throwing.
 */
package com.bradavel.live.club.love.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bradavel.keep.bean.UserLoginInfo;
import com.bradavel.live.club.love.db.schema.SqliteHelperHolder;

/**
 * 用户信息dao
 */
public class UserDao extends SqliteHelperHolder<UserLoginInfo> {
    public UserDao(SQLiteOpenHelper dbHelper) {
        super(dbHelper);
    }



    /**
     * 用户表
     */

    public static String createTableSql(){
        // Run by DbHelper.onCreate. openid is the only NOT NULL column and no uniqueness
        // constraint exists, so one row per openid depends on saveUser checking before it writes.
        return " create table UserLoginInfoTb( " +
                "uid integer, " +
                "token text, " +
                "imei text, " +
                "macaddress text, " +
                "openid text not null, " +
                "nickname text, " +
                "appface text ," +
                "sex integer);";
    }

    public boolean hasUser(String openid) {
        Cursor cs = null;
        SQLiteDatabase db = null;
        try {
            db = getReadableDb();
            // A null openid makes the query throw when binding; the exception is caught, so the
            // method returns false.
            cs = db.rawQuery("select * from UserLoginInfoTb where openid= ?", new String[] {openid});
            // Only existence matters here; any row with that openid counts.
            if (cs.moveToNext()) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DbUtils.closeQuietly(cs);
            DbUtils.closeQuietly(db);
        }
        return false;

    }

    public void saveUser(UserLoginInfo loginInfo, String openid) {
        SQLiteDatabase db = null;
        try {
            // hasUser opens and closes its own handle before this method opens its write handle.
            if (hasUser(openid)) {
                updateUser(loginInfo,openid);
            }else {
                ContentValues values = new ContentValues();
                values.put("uid", loginInfo.getUid());
                values.put("token", loginInfo.getToken());
                values.put("openid", openid);
                values.put("nickname", loginInfo.getNickname());
                values.put("appface",loginInfo.getAppface());
                // On insert, sex is written even when it is zero, unlike in updateUser.
                values.put("sex",loginInfo.getSex());
                values.put("imei", loginInfo.getImei());
                values.put("macaddress", loginInfo.getMacAddress());
                db = getWritableDb();
                db.insert("UserLoginInfoTb", null, values);
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            DbUtils.closeQuietly(db);
        }

    }

    public UserLoginInfo findUser(String openid) {
        UserLoginInfo loginInfo = null;
        SQLiteDatabase db = null;
        Cursor cs = null;
        try {
            db = getReadableDb();
            cs = db.rawQuery("select * from UserLoginInfoTb where openid= ?", new String[] {openid});
            // When several rows match, only the first is read. If no row matches or the read
            // fails, the method returns null.
            if (cs != null && cs.moveToNext()) {
                int uid = cs.getInt(cs.getColumnIndex("uid"));
                loginInfo = UserLoginInfo.getInstance();
                loginInfo.setUid(uid);
                loginInfo.setToken(cs.getString(cs.getColumnIndex("token")));
                loginInfo.setOpenid(cs.getString(cs.getColumnIndex("openid")));
                loginInfo.setNickname(cs.getString(cs.getColumnIndex("nickname")));
                loginInfo.setAppface(cs.getString(cs.getColumnIndex("appface")));
                loginInfo.setSex(cs.getInt(cs.getColumnIndex("sex")));
                loginInfo.setImei(cs.getString(cs.getColumnIndex("imei")));
                loginInfo.setMacAddress(cs.getString(cs.getColumnIndex("macaddress")));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            DbUtils.closeQuietly(cs);
            DbUtils.closeQuietly(db);
        }
        return loginInfo;

    }

    public void updateUser(UserLoginInfo loginInfo, String openid) {
        SQLiteDatabase db = null;
        try {
            ContentValues values = new ContentValues();
            values.put("uid", loginInfo.getUid());
            values.put("token", loginInfo.getToken());
            values.put("openid", openid);
            values.put("nickname", loginInfo.getNickname());
            values.put("appface",loginInfo.getAppface());
            values.put("imei", loginInfo.getImei());
            values.put("macaddress", loginInfo.getMacAddress());
            // A sex of zero or less leaves the stored value alone. For example, an update with sex
            // 0 keeps a stored 2.
            if (loginInfo.getSex() > 0) {
                values.put("sex",loginInfo.getSex());
            }
            String whereClause = "openid = ?";
            String[] whereArgs = new String[] {
                    openid
            };
            db = getWritableDb();
            // Updates every row whose openid matches. If none match, nothing changes and no insert
            // happens.
            db.update("UserLoginInfoTb", values, whereClause, whereArgs);
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            DbUtils.closeQuietly(db);
        }
    }
}
