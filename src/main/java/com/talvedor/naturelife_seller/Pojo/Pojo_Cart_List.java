/*
 * Holds one cart line's ids, name, image, quantity and prices as strings with accessors, plus a
 * deliverability flag. Numbers stay text, so sums and comparisons need parsing by the caller.
 */
package com.talvedor.naturelife_seller.Pojo;

/**
 * One cart line as the server sends it; is_deliverable is worked out on the confirm page.
 */
public class Pojo_Cart_List {

    private String id;
    private String product_id;
    private String name;
    private String image;
    private String quantity;
    private String actual_price;
    /**
     * Nothing here ties total_price to quantity times actual_price.
     */
    private String total_price;
    /**
     * order_delivery can be set but has no getter here, so nothing reads it back through this
     * class.
     */
    private String order_delivery;
    /**
     * It is false until setIs_deliverable is called, so a line that was never checked counts as
     * not deliverable.
     */
    private boolean is_deliverable;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getActual_price() {
        return actual_price;
    }

    public void setActual_price(String actual_price) {
        this.actual_price = actual_price;
    }

    public String getTotal_price() {
        return total_price;
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }

    public void setOrder_delivery(String order_delivery) {
        this.order_delivery = order_delivery;
    }

    public boolean isIs_deliverable() {
        return is_deliverable;
    }

    public void setIs_deliverable(boolean is_deliverable) {
        this.is_deliverable = is_deliverable;
    }
}
