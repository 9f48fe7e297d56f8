/*
 * Holds one shared trie of sensitive words and scans text against it. setSensitiveWords must run
 * first: until then the trie is null, matchLength returns 0 at every position, and nothing is
 * found or replaced. findSensitiveWords, containsSensitiveWord and replaceSensitiveWords all call
 * matchLength at successive start positions.
 */
package com.bradavel.live.club.love.sensitive;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class SensitiveWordFilter {
    public static int MAX_MATCH_TYPE = 2;
    public static int MIN_MATCH_TYPE = 1;
    private static SensitiveWordFilter _self;
    private Map wordTree = null;

    private SensitiveWordFilter() {
    }

    public static SensitiveWordFilter getInstance() {
        if (_self == null) {
            synchronized (SensitiveWordFilter.class) {
                if (_self == null) {
                    _self = new SensitiveWordFilter();
                }
            }
        }
        return _self;
    }

    private String repeatString(String str, int count) {
        String repeated = str;
        for (int i = 1; i < count; i++) {
            repeated = repeated + str;
        }
        return repeated;
    }

    /**
     * Returns the length of a listed word starting at beginIndex, or 0 if there is none. It
     * follows one child per character and records the length at each node marked isEnd.
     * MIN_MATCH_TYPE stops at the first such node; any other type keeps going for the longest
     * match. With the words "ab" and "abc", text "abcd" from index 0 gives 2 under MIN and 3 under
     * MAX, and the walk stops at "d".
     */
    public int matchLength(String txt, int beginIndex, int matchType) {
        int flag = 0;
        char word = 0;
        Map nowMap = this.wordTree;
        int length = 0;
        for (int i = beginIndex; i < txt.length(); i++) {
            word = txt.charAt(i);
            if (nowMap != null) {
                nowMap = (Map) nowMap.get(Character.valueOf(word));
                if (nowMap != null) {
                    length++;
                    String s = (String) nowMap.get("isEnd");
                    if ("1".equals(s)) {
                        flag = length;
                        if (MIN_MATCH_TYPE == matchType) {
                            break;
                        }
                    }
                } else {
                    break;
                }
            } else {
                break;
            }
        }
        if (length < 1 || flag == 0) {
            length = 0;
        }
        return flag;
    }

    public Set<String> findSensitiveWords(String txt, int matchType) {
        Set<String> sensitiveWordList = new HashSet<>();
        for (int i = 0; i < txt.length(); i++) {
            int length = matchLength(txt, i, matchType);
            if (length > 0) {
                sensitiveWordList.add(txt.substring(i, i + length));
                // Jumps past the match, so words inside it are not collected again. With "abc"
                // listed, "xabcx" adds "abc" at index 1 and resumes at index 4.
                i = (i + length) - 1;
            }
        }
        return sensitiveWordList;
    }

    public void setSensitiveWords(String[] sens_words) {
        this.wordTree = new WordTreeBuilder().build(sens_words);
    }

    public boolean containsSensitiveWord(String txt, int matchType) {
        boolean flag = false;
        for (int i = 0; i < txt.length(); i++) {
            int matchFlag = matchLength(txt, i, matchType);
            if (matchFlag > 0) {
                flag = true;
            }
        }
        return flag;
    }

    public String replaceSensitiveWords(String txt, int matchType, String replaceChar) {
        String resultTxt = txt;
        Iterator<String> it = findSensitiveWords(txt, matchType).iterator();
        while (it.hasNext()) {
            String word = it.next();
            // String.replace swaps every occurrence of the word, including ones the scan skipped.
            // Each occurrence becomes as many copies of replaceChar as the word has characters.
            resultTxt = resultTxt.replace(word, repeatString(replaceChar, word.length()));
        }
        return resultTxt;
    }
}
