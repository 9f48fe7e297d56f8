/*
 * Parcel helpers for nullable Date and enum values; reads must mirror the write order.
 */
package com.linecorp.linesdk.k;

import android.os.Parcel;

import java.util.Date;

public final class c {

    public static Date a(Parcel in) {
        // -1 is the null marker, so a Date of exactly -1 ms round-trips as null.
        long time = in.readLong();
        return time != -1 ? new Date(time) : null;
    }

    public static void c(Parcel out, Date date) {
        long time = date != null ? date.getTime() : -1;
        out.writeLong(time);
    }

    public static <T extends Enum<T>> T b(Parcel in, Class<T> enumClass) {
        String name = in.readString();
        // Enum.valueOf throws IllegalArgumentException if the written name is no longer a constant
        // of enumClass.
        return name != null ? Enum.valueOf(enumClass, name) : null;
    }

    public static <T extends Enum> void d(Parcel out, T enumValue) {
        String name = enumValue != null ? enumValue.name() : null;
        out.writeString(name);
    }
}
