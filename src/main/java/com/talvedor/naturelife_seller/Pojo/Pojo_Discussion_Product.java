/*
 * Holds one post's id, user_id, name, content, image and like flag as strings with accessors.
 */
package com.talvedor.naturelife_seller.Pojo;

/**
 * One discussion post; like is "0" when the user has not liked it.
 */
public class Pojo_Discussion_Product {

    private String id;
    /**
     * user_id can be set but has no getter here, so it is written and never read through this
     * class.
     */
    private String user_id;
    private String name;
    private String content;
    private String image;
    /**
     * The like value is kept as text, so a toggle must write a new string such as "0" back.
     */
    private String like;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getLike() {
        return like;
    }

    public void setLike(String like) {
        this.like = like;
    }
}
