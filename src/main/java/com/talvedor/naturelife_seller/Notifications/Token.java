/*
 * Wraps one token string; the empty constructor and the setter let a reflection-based mapper
 * create the object and fill it.
 */
package com.talvedor.naturelife_seller.Notifications;

/**
 * A device's FCM token, stored at "Tokens/<uid>" in the realtime database.
 */
public class Token {

    private String token;

    public Token() {
    }

    public Token(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
