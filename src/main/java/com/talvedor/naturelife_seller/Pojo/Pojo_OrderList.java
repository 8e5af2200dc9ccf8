/*
 * Holds one order's summary as strings set through the setters and read through the getters, with
 * no conversion or validation; a field never set reads back as null.
 */
package com.talvedor.naturelife_seller.Pojo;

/**
 * One order of the buyer's or the seller's order list.
 */
public class Pojo_OrderList {

    private String id;
    private String order_number;
    /**
     * Amount as text; parse it before any arithmetic, since adding two of these strings with +
     * gives "100" + "50" = "10050", not 150.
     */
    private String grand_total;
    private String order_date;
    /**
     * The status comes as both an id and a display name; nothing here keeps the two consistent, so
     * setting one leaves the other unchanged.
     */
    private String order_status_id;
    private String order_status_name;
    private String payment_mode;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrder_number() {
        return order_number;
    }

    public void setOrder_number(String order_number) {
        this.order_number = order_number;
    }

    public String getGrand_total() {
        return grand_total;
    }

    public void setGrand_total(String grand_total) {
        this.grand_total = grand_total;
    }

    public String getOrder_date() {
        return order_date;
    }

    public void setOrder_date(String order_date) {
        this.order_date = order_date;
    }

    public String getOrder_status_id() {
        return order_status_id;
    }

    public void setOrder_status_id(String order_status_id) {
        this.order_status_id = order_status_id;
    }

    public String getOrder_status_name() {
        return order_status_name;
    }

    public void setOrder_status_name(String order_status_name) {
        this.order_status_name = order_status_name;
    }

    public String getPayment_mode() {
        return payment_mode;
    }

    public void setPayment_mode(String payment_mode) {
        this.payment_mode = payment_mode;
    }
}
