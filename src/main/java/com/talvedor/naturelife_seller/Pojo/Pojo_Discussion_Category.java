/*
 * Holds one category's id, name, image URL, subscription flag and subscriber count as strings with
 * getters and setters.
 */
package com.talvedor.naturelife_seller.Pojo;

/**
 * One discussion category; subscribed is "0" or "1".
 */
public class Pojo_Discussion_Category {

    private String id;
    private String name;
    private String imageUrl;
    /**
     * The flag is text, so checks compare it with "1" rather than test a boolean.
     */
    private String subscribed;
    /**
     * The subscriber count is text too; adding or removing a subscriber means parsing the string,
     * changing it and writing it back.
     */
    private String subscribers;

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

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getSubscribed() {
        return subscribed;
    }

    public void setSubscribed(String subscribed) {
        this.subscribed = subscribed;
    }

    public String getSubscribers() {
        return subscribers;
    }

    public void setSubscribers(String subscribers) {
        this.subscribers = subscribers;
    }
}
