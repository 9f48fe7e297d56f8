/*
 * Describes one room entry notice. It holds who entered (uid, nickname, rank), how the notice is
 * shown (showType, bgType, tips), an honor id and title, a RoomHonor and a royal_msg string. Apart
 * from toString, the class is getters and setters over plain fields.
 */
package com.bradavel.keep.bean;

/**
 * <pre>
 *
 *     desc : 入场消息
 * </pre>
 */
public class RoomIn {

    private int showType;
    private String uid;
    private int rank;
    private String tips;
    private String nickname;
    private int bgType;
    private int honorId;
    private String honorTitle;


    private RoomHonor honor;

    /**
     * The field keeps its underscore name, so its accessors are getRoyal_msg and setRoyal_msg.
     */
    private String royal_msg;


    public int getBgType() {
        return bgType;
    }

    public RoomHonor getHonor() {
        return honor;
    }

    public int getHonorId() {
        return honorId;
    }

    public String getHonorTitle() {
        return honorTitle;
    }

    public String getNickname() {
        return nickname;
    }

    public int getRank() {
        return rank;
    }

    public String getRoyal_msg() {
        return royal_msg;
    }

    public int getShowType() {
        return showType;
    }

    public String getTips() {
        return tips;
    }

    public String getUid() {
        return uid;
    }

    public void setBgType(int bgType) {
        this.bgType = bgType;
    }

    public void setHonor(RoomHonor honor) {
        this.honor = honor;
    }

    public void setHonorId(int honorId) {
        this.honorId = honorId;
    }

    public void setHonorTitle(String honorTitle) {
        this.honorTitle = honorTitle;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setRoyal_msg(String royal_msg) {
        this.royal_msg = royal_msg;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        // toString prints the eight scalar fields but leaves out honor and royal_msg, so log
        // output won't show them. A null string prints inside its quotes, e.g. uid='null'.
        return "RoomIn{" +
                "showType=" + showType +
                ", uid='" + uid + '\'' +
                ", rank=" + rank +
                ", tips='" + tips + '\'' +
                ", nickname='" + nickname + '\'' +
                ", bgType=" + bgType +
                ", honorId=" + honorId +
                ", honorTitle='" + honorTitle + '\'' +
                '}';
    }
}
