/*
 * Holds one review's name, rating, text and date as strings; rating is not numeric here, so
 * showing it as stars or averaging it means parsing first, e.g. "4" and "5" average to 4.5.
 */
package com.talvedor.naturelife_seller.Pojo;

/**
 * One review of a shop.
 */
public class Pojo_Shop_Reviewlist {

    private String id;
    private String name;
    private String rating;
    private String description;
    private String date;

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
