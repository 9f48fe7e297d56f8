/*
 * Callback for the chosen item or package, passed as their common PayBase type.
 */
package com.bradavel.live.club.love.pay;

import com.bradavel.keep.bean.pay.PayBase;

/**
 * Told which recharge item or gift package the user chose to buy.
 */
public interface PayResultListener {

    void onPayResult(PayBase payData);
}
