/*
 * Pairs a Data payload with a target token; the public field names data and to become the JSON
 * keys.
 */
package com.talvedor.naturelife_seller.Notifications;

/**
 * The body of an FCM send: the data payload and the token it goes to.
 */
public class Sender {

    public Data data;
    public String to;

    public Sender(Data data, String to) {
        this.data = data;
        this.to = to;
    }
}
