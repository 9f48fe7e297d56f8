/*
 * Four read-only strings per cell. tips and tips_bgcolor belong together as the corner tip's text
 * and colour.
 */
package com.bradavel.keep.bean.pay;

import java.io.Serializable;

/**
 * One cell of a gift pack: picture, text, and a corner tip with its colour.
 */
public class PayPkgDetail implements Serializable {
    private String pic;
    private String info;
    private String tips;
    private String tips_bgcolor;

    public String getPic() {
        return pic;
    }

    public String getInfo() {
        return info;
    }

    public String getTips() {
        return tips;
    }

    public String getTips_bgcolor() {
        return tips_bgcolor;
    }
}
