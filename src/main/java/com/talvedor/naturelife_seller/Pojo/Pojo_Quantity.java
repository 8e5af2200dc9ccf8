/*
 * Holds one variant of a product, with its size, list price and offer values, all as strings
 * passed straight through setters and getters. The offer fields and the from/to dates are
 * independent strings; nothing here checks that an offer is current or that offer_price is below
 * actual_price, so callers decide which price to show.
 */
package com.talvedor.naturelife_seller.Pojo;

/**
 * One variant of a product on its details page.
 */
public class Pojo_Quantity {

    private String product_id;
    private String name;
    private String size;
    private String actual_price;
    private String offer_id;
    /**
     * Kept as the text received; its values are not defined here, so branch on it only with the
     * exact strings the source sends.
     */
    private String offer_type;
    private String offer_price;
    private String value_price;
    private String from_date;
    private String to_date;

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getActual_price() {
        return actual_price;
    }

    public void setActual_price(String actual_price) {
        this.actual_price = actual_price;
    }

    public void setOffer_id(String offer_id) {
        this.offer_id = offer_id;
    }

    public String getOffer_type() {
        return offer_type;
    }

    public void setOffer_type(String offer_type) {
        this.offer_type = offer_type;
    }

    public String getOffer_price() {
        return offer_price;
    }

    public void setOffer_price(String offer_price) {
        this.offer_price = offer_price;
    }

    public String getValue_price() {
        return value_price;
    }

    public void setValue_price(String value_price) {
        this.value_price = value_price;
    }

    public void setFrom_date(String from_date) {
        this.from_date = from_date;
    }

    public void setTo_date(String to_date) {
        this.to_date = to_date;
    }
}
