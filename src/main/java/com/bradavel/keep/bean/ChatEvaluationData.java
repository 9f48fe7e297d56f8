/*
 * Holds two string lists, level_3 and level_5; the setters keep the caller's list reference, so
 * later changes to that list show through the getters.
 */
package com.bradavel.keep.bean;

import java.util.List;

public class ChatEvaluationData {
    private List<String> level_3;
    private List<String> level_5;

    public List<String> getLevel_3() {
        return level_3;
    }

    public List<String> getLevel_5() {
        return level_5;
    }

    public void setLevel_3(List<String> level_3) {
        this.level_3 = level_3;
    }

    public void setLevel_5(List<String> level_5) {
        this.level_5 = level_5;
    }
}
