/*
 * Holds one ordered product together with its seller's name, phone and position, all as strings
 * that setters fill and getters return with no conversion. The five *_at fields are declared in
 * step order: placed, received, packed, dispatched, delivered. product_status_id and status carry
 * the current step separately, and nothing here checks that they agree with each other or with the
 * times.
 */
package com.talvedor.naturelife_seller.Pojo;

/**
 * One line of an order with its seller; the *_at times are "null" until reached.
 */
public class Pojo_Order_Details {

    private String id;
    private String name;
    private String image;
    /**
     * A line total comes from parsing this and quantity, e.g. "40" and "3" give 40 × 3 = 120;
     * joining the strings would give "403" instead.
     */
    private String actual_price;
    private String quantity;
    private String status;
    private String product_status_id;
    /**
     * Times are kept as text with no parsing, so ordering two steps or measuring the gap between
     * them means parsing both first.
     */
    private String placed_at;
    private String received_at;
    private String packed_at;
    private String dispatched_at;
    private String delivered_at;
    private String sellername;
    private String sellerphone;
    /**
     * Seller position as text; Double.parseDouble turns it into map coordinates and throws
     * NumberFormatException on text that is not a number.
     */
    private String latitude;
    private String longitude;
    private String order_delivery;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getActual_price() {
        return actual_price;
    }

    public void setActual_price(String actual_price) {
        this.actual_price = actual_price;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getProduct_status_id() {
        return product_status_id;
    }

    public void setProduct_status_id(String product_status_id) {
        this.product_status_id = product_status_id;
    }

    public String getPlaced_at() {
        return placed_at;
    }

    public void setPlaced_at(String placed_at) {
        this.placed_at = placed_at;
    }

    public String getReceived_at() {
        return received_at;
    }

    public void setReceived_at(String received_at) {
        this.received_at = received_at;
    }

    public String getPacked_at() {
        return packed_at;
    }

    public void setPacked_at(String packed_at) {
        this.packed_at = packed_at;
    }

    public String getDispatched_at() {
        return dispatched_at;
    }

    public void setDispatched_at(String dispatched_at) {
        this.dispatched_at = dispatched_at;
    }

    public String getDelivered_at() {
        return delivered_at;
    }

    public void setDelivered_at(String delivered_at) {
        this.delivered_at = delivered_at;
    }

    public String getSellername() {
        return sellername;
    }

    public void setSellername(String sellername) {
        this.sellername = sellername;
    }

    public String getSellerphone() {
        return sellerphone;
    }

    public void setSellerphone(String sellerphone) {
        this.sellerphone = sellerphone;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getOrder_delivery() {
        return order_delivery;
    }

    public void setOrder_delivery(String order_delivery) {
        this.order_delivery = order_delivery;
    }
}
