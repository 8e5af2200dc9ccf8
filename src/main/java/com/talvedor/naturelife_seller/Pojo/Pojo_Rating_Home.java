/*
 * Holds one rateable product, with its id, name and image as strings plus the order id it came
 * from, so a rating can be linked back to both the product and the order.
 */
package com.talvedor.naturelife_seller.Pojo;

/**
 * One product of a recent order that the user may rate.
 */
public class Pojo_Rating_Home {

    private String id;
    private String name;
    private String image;
    private String orderid;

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

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }
}
