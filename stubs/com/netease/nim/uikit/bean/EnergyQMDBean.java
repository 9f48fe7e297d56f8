// Stand-in for the IM UI kit's EnergyQMDBean: what the server tells about a chat with one user
// (the ENERGY_QMD answer): the sender's coins, the sweetness level of the pair, whether private
// messages are open, and the chat bubbles the sender has (left and right side).
package com.netease.nim.uikit.bean;

import java.io.Serializable;

public class EnergyQMDBean implements Serializable {
    private int coin;
    private int sweetLevel;
    private int privateMsg;
    private Object bleft;
    private Object bright;

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public int getSweetLevel() {
        return sweetLevel;
    }

    public int getPrivateMsg() {
        return privateMsg;
    }

    public Object getBleft() {
        return bleft;
    }

    public Object getBright() {
        return bright;
    }
}
