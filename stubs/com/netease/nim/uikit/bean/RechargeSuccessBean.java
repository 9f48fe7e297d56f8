// Stand-in for the IM UI kit's RechargeSuccessBean: the server's answer to a charged message
// (coins left, and the sender's levels).
package com.netease.nim.uikit.bean;

import java.io.Serializable;

public class RechargeSuccessBean implements Serializable {
    private int _mycoin;
    private int wealthLevel;
    private int charmLevel;

    public int get_mycoin() {
        return _mycoin;
    }

    public int getWealthLevel() {
        return wealthLevel;
    }

    public int getCharmLevel() {
        return charmLevel;
    }
}
