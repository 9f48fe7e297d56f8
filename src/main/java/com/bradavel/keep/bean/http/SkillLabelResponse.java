/*
 * data is the list itself, with no wrapper object, and getData returns it exactly as stored,
 * possibly null.
 */
package com.bradavel.keep.bean.http;

import com.bradavel.keep.bean.Skill;

import app.net.response.BaseResponse;

import java.util.List;

/**
 * The skill labels a user can pick.
 */
public class SkillLabelResponse extends BaseResponse {
    private List<Skill> data;

    public List<Skill> getData() {
        return data;
    }
}
