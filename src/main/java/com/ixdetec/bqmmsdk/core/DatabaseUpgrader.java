/*
 * Runs each schema migration that the stored database version lacks.
 */
package com.ixdetec.bqmmsdk.core;

import android.database.sqlite.SQLiteDatabase;

import com.ixdetec.baseframe.database.DatabaseDao;

final class DatabaseUpgrader implements DatabaseDao.UpgradeListener {
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Separate ifs chain the steps: from version 1 all four run, and from version 3 only the
		// last two run.
		if (oldVersion < 2) {
            EmojiDatabase.migrateEmojiFlags(db);
		}

		if (oldVersion < 3) {
            EmojiDatabase.migratePreload(db);
		}

        if (oldVersion < 4) {
            EmojiDatabase.migrateAuthors(db);
        }

        if (oldVersion < 5) {
            EmojiDatabase.migrateOpenId(db);
        }
	}
}
