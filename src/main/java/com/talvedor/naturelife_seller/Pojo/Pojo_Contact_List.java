/*
 * Holds one user's id, username, image URL and location as strings with getters and setters; the
 * default constructor and setters allow filling it by property name.
 */
package com.talvedor.naturelife_seller.Pojo;

/**
 * One user of the "Users" node of the realtime database.
 */
public class Pojo_Contact_List {

    private String id;
    private String username;
    /**
     * imageurl is null until set, so callers must check it before loading an image.
     */
    private String imageurl;
    private String location;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}
