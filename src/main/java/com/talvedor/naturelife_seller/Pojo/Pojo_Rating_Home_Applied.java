/*
 * Pairs a float rating with a review text; rating starts at 0.0f and review at null until set,
 * with no range check on the rating.
 */
package com.talvedor.naturelife_seller.Pojo;

/**
 * The rating and review the user gave one product on the home page.
 */
public class Pojo_Rating_Home_Applied {

    private float rating;
    private String review;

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
