/*
 * Groups badge, tag and color data that the chat, entry, rank and user beans each hold as an honor
 * field. It is Serializable, which also needs HonorTag, HonorRoom and Head to be serializable
 * whenever those fields are non-null.
 */
package com.bradavel.keep.bean;

import java.io.Serializable;
import java.util.List;

/**
 * <pre>
 *
 *     desc : 荣誉信息
 * </pre>
 */
public class RoomHonor implements Serializable {

    private List<HonorTag> medal;//勋章

    private List<Integer> tags;
    private String color;
    /**
     * The getter returns the user array itself and the setter stores the array it is given, so
     * changing the array's elements changes this object.
     */
    private int[] user;

    private HonorRoom room;

    private Head head;
    /**
     * u holds a list of the same HonorRoom type that room holds singly.
     */
    private List<HonorRoom> u;

    public String getColor() {
        return color;
    }

    public Head getHead() {
        return head;
    }

    public List<HonorTag> getMedal() {
        return medal;
    }

    public HonorRoom getRoom() {
        return room;
    }

    public List<Integer> getTags() {
        return tags;
    }

    public List<HonorRoom> getU() {
        return u;
    }

    public int[] getUser() {
        return user;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setHead(Head head) {
        this.head = head;
    }

    public void setMedal(List<HonorTag> medal) {
        this.medal = medal;
    }

    public void setRoom(HonorRoom room) {
        this.room = room;
    }

    public void setTags(List<Integer> tags) {
        this.tags = tags;
    }

    public void setU(List<HonorRoom> u) {
        this.u = u;
    }

    public void setUser(int[] user) {
        this.user = user;
    }
}
