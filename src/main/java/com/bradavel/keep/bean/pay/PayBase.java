/*
 * Holds the id and price that both kinds of item share. price is kept as the server's String, not
 * as a number.
 */
package com.bradavel.keep.bean.pay;

import java.io.Serializable;

/**
 * What can be bought: a coin item (Pay) or a gift pack (PayPkg).
 */
public class PayBase implements Serializable {
    private String id;
    private String price;

    /** The item's id, sent when ordering it. */
    public String getId() {
        return id;
    }

    public String getPrice() {
        return price;
    }
}
