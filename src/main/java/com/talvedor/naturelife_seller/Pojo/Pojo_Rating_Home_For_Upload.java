/*
 * Bundles a product id with a float rating and review text; no range or emptiness check is done,
 * so an unset rating reads back as 0.0 and an unset review as null.
 */
package com.talvedor.naturelife_seller.Pojo;

/**
 * One product review as it is sent to the server.
 */
public class Pojo_Rating_Home_For_Upload {

    private String id;
    private float rating;
    private String review;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    public String getReview() {
        return review;
    }

    public void setReview(String review) {
        this.review = review;
    }
}
