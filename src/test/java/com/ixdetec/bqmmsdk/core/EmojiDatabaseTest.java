/*
 * Checks the sticker SDK's database in two ways: beans saved through EmojiDatabase must read back
 * with their fields intact, and DatabaseUpgrader must bring a hand-built first-version file up to
 * the current schema. The first test goes through the running SDK; the second builds an in-memory
 * SQLite file under the ORM's own table names, calls onUpgrade on it directly, then reads columns
 * and values back with raw SQL.
 */
package com.ixdetec.bqmmsdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixdetec.baseframe.database.table.TableUtil;
import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.ixdetec.sop.api.models.open.forms.BQMMEvent;
import com.valnezo.store.StoreSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** The sticker SDK's database over its ORM: the mapping of its beans, and the upgrade of an old file. */
@RunWith(RobolectricTestRunner.class)
public class EmojiDatabaseTest {

    @Test
    public void mapsPackagesAndEmojisToRows() throws Exception {
        // Starting the SDK opens the database that getInstance returns.
        StoreSdk.start(RuntimeEnvironment.getApplication());
        EmojiDatabase db = EmojiDatabase.getInstance();
        EmojiPackage pack = new EmojiPackage();
        pack.setGuid("orm-pack");
        // Names with an apostrophe must survive the round trip, here and in the emoji code.
        pack.setName("It's mine");
        pack.setCreatetime(new Date(1700000000000L));
        pack.setIs_emoji(true);
        db.savePackage(pack);
        Emoji emoji = new Emoji();
        emoji.setGuid("orm-1");
        emoji.setEmoCode("it's");
        emoji.setPackageId("orm-pack");
        db.saveEmoji(emoji);
        emoji.setEmoText("updated");
        // Saving the same emoji twice must update its row, so exactly one emoji is found for the
        // code afterwards.
        db.saveEmoji(emoji);

        EmojiPackage found = db.findPackagesByGuid("orm-pack").get(0);
        assertEquals("It's mine", found.getName());
        assertEquals(1700000000000L, found.getCreatetime().getTime());
        assertTrue(found.is_emoji());
        List<Emoji> emojis = db.findEmojisByCode("it's");
        assertEquals(1, emojis.size());
        assertEquals("updated", emojis.get(0).getEmoText());
        db.deleteEmojisByPackageId("orm-pack");
        assertTrue(db.findEmojisByPackageId("orm-pack").isEmpty());
    }

    @Test
    public void upgradesAVersionOneFile() {
        // create(null) gives an in-memory database that lives only as long as this object.
        SQLiteDatabase file = SQLiteDatabase.create(null);
        String packages = TableUtil.getTableName(EmojiPackage.class);
        String emojis = TableUtil.getTableName(Emoji.class);
        // Only the version-one columns that the upgrade reads or rewrites are created.
        file.execSQL("CREATE TABLE " + packages + " (id INTEGER PRIMARY KEY AUTOINCREMENT, guid TEXT, isDefaultPackage INTEGER)");
        file.execSQL("CREATE TABLE " + emojis + " (id INTEGER PRIMARY KEY AUTOINCREMENT, guid TEXT, isDefaultEmoji INTEGER)");
        file.execSQL("CREATE TABLE " + TableUtil.getTableName(BQMMEvent.class) + " (id INTEGER PRIMARY KEY AUTOINCREMENT, event TEXT)");
        file.execSQL("INSERT INTO " + packages + " (guid, isDefaultPackage) VALUES ('builtin', 1), ('cats', 0)");
        file.execSQL("INSERT INTO " + emojis + " (guid, isDefaultEmoji) VALUES ('cat', 0)");

        // Upgrades from version 1 to 5 in one call on the same open file.
        new DatabaseUpgrader().onUpgrade(file, 1, 5);

        assertTrue(columns(file, packages).containsAll(List.of("is_emoji", "preload", "authorGUID", "recommend_pic")));
        assertTrue(columns(file, TableUtil.getTableName(BQMMEvent.class)).contains("open_id"));
        Cursor cursor = file.rawQuery("SELECT guid, is_emoji FROM " + packages + " ORDER BY guid", null);
        List<String> flags = new ArrayList<>();
        while (cursor.moveToNext()) {
            flags.add(cursor.getString(0) + "=" + cursor.getInt(1));
        }
        cursor.close();
        // The flag ends up inverted: builtin, stored with isDefaultPackage 1, gets is_emoji 0, and
        // cats, stored with 0, gets 1.
        assertEquals(List.of("builtin=0", "cats=1"), flags);
        Cursor emoji = file.rawQuery("SELECT isEmoji FROM " + emojis, null);
        assertTrue(emoji.moveToFirst());
        // Likewise the emoji stored with isDefaultEmoji 0 ends up with isEmoji 1.
        assertEquals(1, emoji.getInt(0));
        emoji.close();
    }

    private static List<String> columns(SQLiteDatabase file, String table) {
        List<String> names = new ArrayList<>();
        Cursor cursor = file.rawQuery("PRAGMA table_info(" + table + ")", null);
        while (cursor.moveToNext()) {
            names.add(cursor.getString(cursor.getColumnIndex("name")));
        }
        cursor.close();
        return names;
    }
}
