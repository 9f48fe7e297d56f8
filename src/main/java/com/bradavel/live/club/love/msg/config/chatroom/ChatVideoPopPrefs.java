/*
 * Stores objects as JSON strings in a private SharedPreferences file behind one shared instance;
 * putObject serializes with Gson through a single reused editor, getObject deserializes into the
 * requested class, and one static lock guards both.
 */
package com.bradavel.live.club.love.msg.config.chatroom;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.bradavel.live.club.love.LoveClubApplication;

public class ChatVideoPopPrefs {
    private final SharedPreferences prefs;
    private final SharedPreferences.Editor editor;
    private Gson gson;
    private static final Object lock = new Object();

    /**
     * The holder class defers construction until getInstance is first called, and JVM class
     * initialization makes that creation happen once.
     */
    private static class InstanceHolder {
        static final ChatVideoPopPrefs instance = new ChatVideoPopPrefs();
    }

    private ChatVideoPopPrefs() {
        prefs = LoveClubApplication.getInstance().getSharedPreferences("ChatVideoPopControl", Context.MODE_PRIVATE);
        editor = prefs.edit();
        gson = new GsonBuilder().create();
    }

    public static ChatVideoPopPrefs getInstance() {
        return InstanceHolder.instance;
    }

    public <T> T getObject(String key, Class<T> clazz) {
        synchronized (lock) {
            String jsonString = prefs.getString(key, null);
            // Returns null when the key is absent or holds an empty string; malformed JSON makes
            // Gson throw.
            if (!TextUtils.isEmpty(jsonString)) {
                return gson.fromJson(jsonString, clazz);
            }
            return null;
        }
    }

    public void putObject(String key, Object obj) {
        synchronized (lock) {
            String jsonObject = gson.toJson(obj);
            editor.putString(key, jsonObject);
            editor.apply();
        }
    }
}
