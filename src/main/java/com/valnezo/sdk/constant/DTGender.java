/*
 * Public gender enum, mapped onto the core Gender type.
 */
package com.valnezo.sdk.constant;

import com.valnezo.core.user.Gender;

public enum DTGender {
    MALE,
    FEMALE;

    public static Gender toGender(DTGender gender) {
        // A null gender maps to null, and every value other than MALE becomes FEMALE.
        if (gender == null) {
            return null;
        }
        return gender == MALE ? Gender.MALE : Gender.FEMALE;
    }
}
