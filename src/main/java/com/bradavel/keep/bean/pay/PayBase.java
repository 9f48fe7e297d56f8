package com.bradavel.keep.bean.pay;

import java.io.Serializable;

/**
 * What can be bought: a coin item (Pay) or a gift pack (PayPkg).
 */
public class PayBase implements Serializable {
    private String price;

    public String getPrice() {
        return price;
    }
}
