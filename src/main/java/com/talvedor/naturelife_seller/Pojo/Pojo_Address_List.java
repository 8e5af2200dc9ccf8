/*
 * Holds one address's id, name, phone and address text with getter and setter pairs; the id is
 * kept as a string.
 */
package com.talvedor.naturelife_seller.Pojo;

/**
 * One saved delivery address of the user.
 */
public class Pojo_Address_List {

    private String id;
    private String name;
    /**
     * The phone is text, so leading zeros and a plus sign are kept.
     */
    private String phone;
    private String address;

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

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
