/*
 * Holds a category's id, name and image as three strings, set and read back unchanged; any unset
 * field is null, and image is stored as given with no path or URL built here.
 */
package com.talvedor.naturelife_seller.Pojo;

/**
 * One product category.
 */
public class Pojo_category_home {

    private String id;
    private String name;
    private String image;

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
}
