/*
 * Exercises the shared sensitive-word filter and its text helper. The tests cover shortest versus
 * longest matching and masking with one mask character per matched character. They also cover
 * masking only for users outside the message cache, checking only for one sex, and the
 * encode/decode round trip.
 */
package com.bradavel.live.club.love.sensitive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bradavel.keep.bean.UserLoginInfo;
import com.bradavel.keep.bean.cache.MsgUserCache;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.HashSet;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SensitiveWordFilterTest {
    /**
     * getInstance returns one shared filter, so words set in one test would still be there in the
     * next.
     */
    private final SensitiveWordFilter filter = SensitiveWordFilter.getInstance();

    @After
    public void noWords() {
        filter.setSensitiveWords(new String[0]);
    }

    @Test
    public void wordsAreFoundShortestOrLongestAndMaskedEverywhere() {
        assertFalse(filter.containsSensitiveWord("sexy", SensitiveWordFilter.MAX_MATCH_TYPE));
        filter.setSensitiveWords(new String[]{"sex", "sexy", "cash"});
        // In "so sexy" both words start at the same "s". MIN_MATCH_TYPE stops at "sex", while
        // MAX_MATCH_TYPE runs on to "sexy".
        assertEquals(Collections.singleton("sex"), filter.findSensitiveWords("so sexy", SensitiveWordFilter.MIN_MATCH_TYPE));
        assertEquals(Collections.singleton("sexy"), filter.findSensitiveWords("so sexy", SensitiveWordFilter.MAX_MATCH_TYPE));
        assertEquals(new HashSet<>(Arrays.asList("sex", "cash")), filter.findSensitiveWords("sex for cash", SensitiveWordFilter.MAX_MATCH_TYPE));
        // The space splits the letters, so no word is matched across it.
        assertFalse(filter.containsSensitiveWord("se x", SensitiveWordFilter.MAX_MATCH_TYPE));
        // Each matched character becomes one "*", so a four-letter word gives "****". Every
        // occurrence is masked, and spaces and punctuation are kept.
        assertEquals("**** ****? **** ****", filter.replaceSensitiveWords("sexy cash? sexy sexy", SensitiveWordFilter.MAX_MATCH_TYPE, "*"));
    }

    @Test
    public void aLongerWordBegunButNotFinishedMasksOnlyTheShorterWord() {
        filter.setSensitiveWords(new String[]{"cash", "cashier"});
        // "cashing" follows "cashier" only as far as "cash" and then differs. So the longest
        // complete word found is "cash", and only its four letters are masked.
        assertEquals(Collections.singleton("cash"), filter.findSensitiveWords("cashing in", SensitiveWordFilter.MAX_MATCH_TYPE));
        assertEquals("****ing in", filter.replaceSensitiveWords("cashing in", SensitiveWordFilter.MAX_MATCH_TYPE, "*"));
    }

    @Test
    public void textIsMaskedForStrangersOnlyAndCheckedForWomenOnly() {
        filter.setSensitiveWords(new String[]{"cash"});
        MsgUserCache cache = new MsgUserCache();
        cache.setList(Collections.singletonList("20002"));
        UserLoginInfo.getInstance().setMsgCache(cache);
        // Only "20002" is in the message cache, so text for "20001" is masked and text for "20002"
        // is left as it is.
        assertEquals("send ****", SensitiveTextHelper.filterTextForUser("send cash", "20001"));
        assertEquals("send cash", SensitiveTextHelper.filterTextForUser("send cash", "20002"));

        UserLoginInfo.getInstance().setSex(1);
        assertFalse(SensitiveTextHelper.needsFiltering("send cash"));
        UserLoginInfo.getInstance().setSex(2);
        assertTrue(SensitiveTextHelper.needsFiltering("send cash"));
        assertFalse(SensitiveTextHelper.needsFiltering("send money"));

        assertEquals("send cash", SensitiveTextHelper.decode(SensitiveTextHelper.encode("send cash")));
        // Text that was never encoded comes back from decode unchanged.
        assertEquals("plain words", SensitiveTextHelper.decode("plain words"));
    }
}
