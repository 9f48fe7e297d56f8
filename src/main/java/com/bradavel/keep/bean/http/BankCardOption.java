/*
 * Pairs a bank code with a bank name, exposing the name as display text and the code as the value.
 */
package com.bradavel.keep.bean.http;

public class BankCardOption {

    private String bankCode = "";
    private String bankName = "";

    public BankCardOption() {
        bankCode = "";
        bankName = "";
    }

    public BankCardOption(String bankCode, String bankName) {
        this.bankCode = bankCode;
        this.bankName = bankName;
    }

    public String getText() {
        return bankName;
    }

    public String getValue() {
        return bankCode;
    }

    /**
     * Returns the name, so anything that renders an option through toString shows the bank name; a
     * null name passed to the two-argument constructor comes back as null.
     */
    @Override
    public String toString() {
        return bankName;
    }
}
