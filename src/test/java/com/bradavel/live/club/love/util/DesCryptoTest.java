/*
 * With no native security key available, DesCrypto.decrypt returns null for an encrypted string
 * rather than its plain text.
 */
package com.bradavel.live.club.love.util;

import static org.junit.Assert.assertNull;

import com.bradavel.jni.Checker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DesCryptoTest {

    @Test
    public void hiddenStringsStayClosedWithoutTheNativeKey() {
        assertNull(Checker.getSecurityKey());
        // the sign key ApiClient asks for
        assertNull(DesCrypto.decrypt("3FB76C01EF35193F606DA93413981F8939AEF9A4BA28DD34"));
    }
}
