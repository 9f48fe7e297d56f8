/*
 * Wraps one named SharedPreferences file opened in private mode (0) and reads or writes single
 * values, choosing the typed getter or setter from the runtime type of the value passed. Each call
 * fetches the preferences again from the stored context, so instances hold no cached data. Writes
 * go through ApplyCompat, which uses the Editor's asynchronous apply when it exists and otherwise
 * the blocking commit.
 */
package com.bradavel.live.club.love.cache;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PrefsStore {

	private String prefsName = "";

	private Context context;


	private PrefsStore(Context context, String name) {
		this.context = context;
		this.prefsName = name;
	}

	public static PrefsStore open(Context context, String name) {
		return new PrefsStore(context, name);
	}

	public void clear() {
		SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, 0).edit();
		editor.clear();
		ApplyCompat.applyOrCommit(editor);
	}

	/**
	 * The default's type picks the getter: get("n", 0) reads an int and get("n", 0L) reads a long.
	 * A default of another type, or null, returns null without reading. A stored value of a
	 * different type makes SharedPreferences throw ClassCastException.
	 */
	public Object get(String key, Object defaultValue) {
		SharedPreferences preferences = context.getSharedPreferences(prefsName, 0);
		if (defaultValue instanceof String)
			return preferences.getString(key, (String) defaultValue);
		else if (defaultValue instanceof Integer)
			return preferences.getInt(key, (Integer) defaultValue);
		else if (defaultValue instanceof Boolean)
			return preferences.getBoolean(key, (Boolean) defaultValue);
		else if (defaultValue instanceof Float)
			return preferences.getFloat(key, (Float) defaultValue);
		else if (defaultValue instanceof Long)
			return preferences.getLong(key, (Long) defaultValue);
		return null;
	}

	public void put(String key, Object value) {
		SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, 0).edit();
		if (value instanceof String)
			editor.putString(key, (String) value);
		else if (value instanceof Integer)
			editor.putInt(key, (Integer) value);
		else if (value instanceof Boolean)
			editor.putBoolean(key, (Boolean) value);
		else if (value instanceof Float)
			editor.putFloat(key, (Float) value);
		else if (value instanceof Long)
			editor.putLong(key, (Long) value);
		else
			editor.putString(key, value.toString());

		ApplyCompat.applyOrCommit(editor);
	}

	private static class ApplyCompat {

		public static void applyOrCommit(SharedPreferences.Editor editor) {

			try {
				if (applyMethod != null) {
					applyMethod.invoke(editor);
					return;
				}

			} catch (IllegalArgumentException e) {
			} catch (IllegalAccessException e) {
			} catch (InvocationTargetException e) {
			}

			// Also reached when invoking apply throws, so the write is still made.
			editor.commit();

		}

		/**
		 * Looked up once when ApplyCompat is loaded; null means apply is absent and every write
		 * uses commit.
		 */
		private static final Method applyMethod = findApplyMethod();

		private static Method findApplyMethod() {
			try {
				return SharedPreferences.Editor.class.getMethod("apply");
			} catch (NoSuchMethodException e) {
				return null;
			}
		}
	}
}
