/*
 * Pairs a language code, held in key, with the name shown for it; both are strings with getters
 * and setters.
 */
package com.talvedor.naturelife_seller.Pojo;

/**
 * One language of the language dialog: its shown name and its code.
 */
public class Pojo_Language {

    private String key;
    private String name;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
