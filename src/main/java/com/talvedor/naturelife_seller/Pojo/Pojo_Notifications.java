/*
 * Carries one notification as five strings filled one by one through the setters, with no checks
 * or defaults, so any field not set stays null.
 */
package com.talvedor.naturelife_seller.Pojo;

/**
 * One notification of the user's list.
 */
public class Pojo_Notifications {

    private String id;
    /**
     * Kept as received text, with no parsing or time zone handling; any formatting for display
     * happens in the caller.
     */
    private String datetime;
    private String notification_title;
    private String notification_message;
    private String notification_type;

    public void setId(String id) {
        this.id = id;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public String getNotification_title() {
        return notification_title;
    }

    public void setNotification_title(String notification_title) {
        this.notification_title = notification_title;
    }

    public String getNotification_message() {
        return notification_message;
    }

    public void setNotification_message(String notification_message) {
        this.notification_message = notification_message;
    }

    public void setNotification_type(String notification_type) {
        this.notification_type = notification_type;
    }
}
