/*
 * A PayBase with a title, a title bar colour kept as the server's string and not parsed here, and
 * a list of PayPkgDetail cells.
 */
package com.bradavel.keep.bean.pay;

import java.util.List;

/**
 * A gift pack: its title bar colour and what it holds.
 */
public class PayPkg extends PayBase {
    private String title;
    private String bgcolor;
    private List<PayPkgDetail> detail;

    public String getTitle() {
        return title;
    }

    public String getBgcolor() {
        return bgcolor;
    }

    public List<PayPkgDetail> getDetail() {
        return detail;
    }
}
