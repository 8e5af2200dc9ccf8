/*
 * Carries the five push values as private fields with no getters; a Gson serializer reads the
 * fields directly, so renaming a field changes its JSON key.
 */
package com.talvedor.naturelife_seller.Notifications;

/**
 * The data payload of a chat push. Its field names are the keys MyFirebaseMessagingService reads:
 * user (the sender's uid), icon, body, title and sented (the receiver's uid).
 */
public class Data {

    private String user;
    private int icon;
    private String body;
    private String title;
    private String sented;

    public Data(String user, int icon, String body, String title, String sented) {
        this.user = user;
        this.icon = icon;
        this.body = body;
        this.title = title;
        this.sented = sented;
    }
}
