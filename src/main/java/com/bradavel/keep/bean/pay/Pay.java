/*
 * Adds a reference name, a picture and tips to the id and price it inherits from PayBase. All of
 * them are read-only.
 */
package com.bradavel.keep.bean.pay;

/**
 * A coin item of the pay list.
 */
public class Pay extends PayBase {
    private String reference_name;
    private String product_img;
    private String tips;

    public String getReference_name() {
        return reference_name;
    }

    public String getProduct_img() {
        return product_img;
    }

    public String getTips() {
        return tips;
    }
}
