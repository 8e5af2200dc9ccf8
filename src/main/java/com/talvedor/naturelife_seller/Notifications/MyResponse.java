/*
 * Holds the success count that Retrofit parses from the reply to sendNotification.
 */
package com.talvedor.naturelife_seller.Notifications;

public class MyResponse {

    public int success;
}
