/*
 * Holds one product variant's name, prices, offer type, size and offer dates as plain strings with
 * getter and setter pairs, so parsing and validation fall to the code that fills or reads it.
 */
package com.talvedor.naturelife_seller.Pojo;

/**
 * One variant of a product being created or edited, every value as text.
 */
public class Pojo_Addproduct {

    private String name;
    /**
     * Prices are text, so an unset price reads as null, not zero.
     */
    private String actual_price;
    /**
     * offer_type is kept beside offer_price and value_price, and no rule in this class links them.
     */
    private String offer_type;
    private String offer_price;
    private String value_price;
    private String size;
    /**
     * Dates are kept as entered; nothing here checks that from_date comes before to_date.
     */
    private String from_date;
    private String to_date;
    /**
     * True for a variant the product already had. Nothing sets it, so every variant reads as new.
     */
    private boolean oldvariance;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getActual_price() {
        return actual_price;
    }

    public void setActual_price(String actual_price) {
        this.actual_price = actual_price;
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

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getFrom_date() {
        return from_date;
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

    public boolean isOldvariance() {
        return oldvariance;
    }
}
