/*
 * Holds one promocode with its percentage and date range as strings and the products it covers as
 * a list; setters and getters pass values straight through with no checks.
 */
package com.talvedor.naturelife_seller.Pojo;

import java.util.ArrayList;

/**
 * One promocode with the names of the products it applies to.
 */
public class Pojo_Promocode_List {

    private String promocode_id;
    private String promocode;
    private String percentage;
    private String from_date;
    private String to_date;
    /**
     * The list object itself is stored and returned, not copied, so later changes a caller makes
     * to it show up here and the other way round; it stays null until setProducts is called.
     */
    private ArrayList<String> products;

    public void setPromocode_id(String promocode_id) {
        this.promocode_id = promocode_id;
    }

    public String getPromocode() {
        return promocode;
    }

    public void setPromocode(String promocode) {
        this.promocode = promocode;
    }

    public String getPercentage() {
        return percentage;
    }

    public void setPercentage(String percentage) {
        this.percentage = percentage;
    }

    public void setFrom_date(String from_date) {
        this.from_date = from_date;
    }

    public String getTo_date() {
        return to_date;
    }

    public void setTo_date(String to_date) {
        this.to_date = to_date;
    }

    public ArrayList<String> getProducts() {
        return products;
    }

    public void setProducts(ArrayList<String> products) {
        this.products = products;
    }
}
