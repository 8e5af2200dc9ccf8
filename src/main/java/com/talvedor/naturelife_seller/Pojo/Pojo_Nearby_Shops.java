/*
 * Holds one shop's record as plain strings, set one field at a time through the setters and read
 * back unchanged through the getters. It does no parsing, checking or conversion, so callers turn
 * latitude, longitude, distance, rating and rating_count into numbers themselves. Any field never
 * set reads back as Java null.
 */
package com.talvedor.naturelife_seller.Pojo;

/**
 * One shop, every value as text ("null" when the server sent none).
 */
public class Pojo_Nearby_Shops {

    private String id;
    private String user_id;
    private String name;
    private String phone;
    /**
     * Kept as the exact text received and never mapped to a boolean, so any test on it must
     * compare strings with equals.
     */
    private String certified;
    /**
     * Coordinates stay strings; Double.parseDouble is needed before any map or distance math, and
     * it throws NumberFormatException on text that is not a number.
     */
    private String latitude;
    private String longitude;
    private String distance;
    private String image;
    private String rating_count;
    private String rating;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCertified() {
        return certified;
    }

    public void setCertified(String certified) {
        this.certified = certified;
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

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getRating_count() {
        return rating_count;
    }

    public void setRating_count(String rating_count) {
        this.rating_count = rating_count;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }
}
