/*
 * Holds the signed-in user's details in fields that the constructor sets once and getters read. No
 * value is checked, so any of them may be null.
 */
package com.valnezo.core;

import com.valnezo.core.user.Gender;

import org.json.JSONObject;

/**
 * The app's user as the SDK signs it in: the user id is the third-party key of the account.
 */
public class UserProfile {
    private final String userId;
    private final String name;
    private final Gender gender;
    private final String email;
    private final String phone;
    private final String address;
    private final JSONObject extra;

    public UserProfile(String userId, String name, Gender gender, String email, String phone, String address, JSONObject extra) {
        this.userId = userId;
        this.name = name;
        this.gender = gender;
        this.email = email;
        this.phone = phone;
        this.address = address;
        this.extra = extra;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Returns the same field as getUserId. The account's third-party key is the user id, with no
     * separate field.
     */
    public String getThirdKey() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public Gender getGender() {
        return gender;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }

    /**
     * Returns the stored object itself, so a caller that edits it changes this profile's extra
     * data for every later reader.
     */
    public JSONObject getExtra() {
        return extra;
    }
}
