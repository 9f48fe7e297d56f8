/*
 * Builds the nested-map trie that the filter searches. Words first go into a set, which drops
 * duplicates. Each character then picks or creates a child map keyed by Character; every new child
 * starts with isEnd "0", and the node for a word's last character is set to "1". A word that is a
 * prefix of another word marks an inner node and leaves the longer path intact, while an empty
 * word adds nothing.
 */
package com.bradavel.live.club.love.sensitive;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class WordTreeBuilder {
    public HashMap wordTree;

    private void buildTree(Set sens_words) {
        this.wordTree = new HashMap(sens_words.size());
        Iterator it = sens_words.iterator();
        while (it.hasNext()) {
            String word = (String) it.next();
            HashMap oldMap = this.wordTree;
            for (int i = 0; i < word.length(); i++) {
                char key = word.charAt(i);
                Object map = oldMap.get(Character.valueOf(key));
                HashMap childMap = null;
                if (map != null) {
                    childMap = (HashMap) map;
                } else {
                    childMap = new HashMap();
                    childMap.put("isEnd", "0");
                    oldMap.put(Character.valueOf(key), childMap);
                }
                oldMap = childMap;
                if (i == word.length() - 1) {
                    oldMap.put("isEnd", "1");
                }
            }
        }
    }

    private Set<String> toSet(String[] sens_words) {
        Set<String> set = new HashSet<>();
        set.addAll(Arrays.asList(sens_words));
        return set;
    }

    public Map build(String[] sens_words) {
        // A failure is only printed. A null array leaves the tree null, while a null word stops
        // the build, keeping whatever words were already added.
        try {
            buildTree(toSet(sens_words));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this.wordTree;
    }
}
