/*
 * Holds a room user's uid, nickname, appface, member string, sort value, score, mystery flag and
 * RoomHonor. equals and hashCode read uid alone, so a HashSet or List.contains treats two entries
 * with the same uid as one user, whatever their other fields.
 */
package com.bradavel.keep.bean;

/**
 * <pre>
 * desc   :   用户信息
 * </pre>
 */
public class RoomUserInfo {

    private String uid;

    private String nickname;

    private int mystery;

    private String member;

    private int sort;

    private String appface;

    private int score;

    private RoomHonor honor;

    public String getAppface() {
        return appface;
    }

    public RoomHonor getHonor() {
        return honor;
    }

    public String getMember() {
        return member;
    }

    public int getMystery() {
        return mystery;
    }

    public String getNickname() {
        return nickname;
    }

    public int getScore() {
        return score;
    }

    public int getSort() {
        return sort;
    }

    public String getUid() {
        return uid;
    }

    public void setAppface(String appface) {
        this.appface = appface;
    }

    public void setHonor(RoomHonor honor) {
        this.honor = honor;
    }

    public void setMember(String member) {
        this.member = member;
    }

    public void setMystery(int mystery) {
        this.mystery = mystery;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RoomUserInfo)) {
            return false;
        }
        RoomUserInfo mem = (RoomUserInfo) obj;

        // Two distinct instances whose uid is null are never equal, though any instance still
        // equals itself through the identity check above.
        if ((this.uid != null) && (mem.getUid() != null))

        {

            return this.uid.equals(mem.getUid());

        }

        return false;
    }

    @Override
    public int hashCode() {

        // hashCode parses uid as a decimal int: "42" gives 31 * 42 = 1302, and a null uid gives
        // 31. A uid that is not a valid int, or is beyond int range, makes Integer.valueOf throw
        // NumberFormatException.
        int uidCode1 = uid == null ? 1 : Integer.valueOf(uid);
        int result = 31 * uidCode1;
        return result;
    }
}
