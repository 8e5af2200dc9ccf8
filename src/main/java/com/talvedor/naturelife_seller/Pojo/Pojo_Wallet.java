/*
 * Holds one wallet transaction as strings, set through the setters and read through the getters
 * with no parsing. Pojo_Seller_Wallet extends it without adding anything, so both wallets share
 * these fields and accessors.
 */
package com.talvedor.naturelife_seller.Pojo;

/**
 * One transaction of the user's wallet; type "1" is a credit.
 */
public class Pojo_Wallet {

    private String trans_id;
    private String user_id;
    private String amount;
    /**
     * Kept as text; nothing here recomputes it from amount and type.
     */
    private String closing_balance;
    private String date;
    private String particulars;
    private String ref_number;
    /**
     * Kept as text, so any check on it must compare strings with equals, not ==.
     */
    private String type;

    public void setTrans_id(String trans_id) {
        this.trans_id = trans_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setClosing_balance(String closing_balance) {
        this.closing_balance = closing_balance;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getParticulars() {
        return particulars;
    }

    public void setParticulars(String particulars) {
        this.particulars = particulars;
    }

    public String getRef_number() {
        return ref_number;
    }

    public void setRef_number(String ref_number) {
        this.ref_number = ref_number;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
