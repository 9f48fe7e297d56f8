/*
 * Carries one history chat entry: the sender's uid and nickname, the message text, several integer
 * level and flag fields, and an optional RoomHonor with badge data. Every accessor reads or writes
 * its field directly, so unset ints read as 0 and unset references as null.
 */
package com.bradavel.keep.bean;

/**
 * <pre>
 *
 *     desc : 历史聊天
 * </pre>
 */
public class RoomHistoryTextMsg {
    /**
     * type is a plain int, and this class gives no meaning to its values or checks them.
     */
    private int type;
    private String uid;
    private String msg;
    /**
     * honor stays null unless it is set, so code reading badge data through it must check first.
     */
    private RoomHonor honor;
    private String nickname;
    private int bindphone;
    private int costlevel;
    private int rcostlevel;
    private int level;
    /**
     * mystery, sex and the three level fields have no range checks; any int, negatives included,
     * is stored as given.
     */
    private int mystery;
    private int sex;

    public int getBindphone() {
        return bindphone;
    }

    public int getCostlevel() {
        return costlevel;
    }

    public RoomHonor getHonor() {
        return honor;
    }

    public int getLevel() {
        return level;
    }

    public String getMsg() {
        return msg;
    }

    public int getMystery() {
        return mystery;
    }

    public String getNickname() {
        return nickname;
    }

    public int getRcostlevel() {
        return rcostlevel;
    }

    public int getSex() {
        return sex;
    }

    public int getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    public void setBindphone(int bindphone) {
        this.bindphone = bindphone;
    }

    public void setCostlevel(int costlevel) {
        this.costlevel = costlevel;
    }

    public void setHonor(RoomHonor honor) {
        this.honor = honor;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setMystery(int mystery) {
        this.mystery = mystery;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setRcostlevel(int rcostlevel) {
        this.rcostlevel = rcostlevel;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
