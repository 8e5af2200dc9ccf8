/*
 * Holds one product card's values as strings, passed through setters and getters unchanged. It has
 * every field of Pojo_Wishlist plus wishlist, but neither type extends the other, so converting
 * between them means copying field by field.
 */
package com.talvedor.naturelife_seller.Pojo;

/**
 * One product card, every value as text ("null" when the server sent none).
 */
public class Pojo_product_home {

    private String id;
    private String product_id;
    private String name;
    private String image;
    private String actual_price;
    /**
     * offer_type, offer_price and value_price are stored independently of actual_price; no offer
     * is applied or checked here.
     */
    private String offer_type;
    private String offer_price;
    private String value_price;
    /**
     * Text with no unit attached here; parse before sorting, since "9" sorts after "10" as
     * strings.
     */
    private String distance;
    private String rating;
    private String rating_count;
    /**
     * Kept as text rather than boolean, so any test on it must compare the exact string with
     * equals; setWishlist changes only this object.
     */
    private String wishlist;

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

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getRating_count() {
        return rating_count;
    }

    public void setRating_count(String rating_count) {
        this.rating_count = rating_count;
    }

    public String getWishlist() {
        return wishlist;
    }

    public void setWishlist(String wishlist) {
        this.wishlist = wishlist;
    }
}
