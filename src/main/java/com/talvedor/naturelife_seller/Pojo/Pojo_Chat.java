/*
 * Holds one message's sender, receiver, text, date and product with getters and setters; the
 * default constructor lets a reflection-based mapper fill it.
 */
package com.talvedor.naturelife_seller.Pojo;

/**
 * One chat message, read from the "Chats" node of the realtime database (also used for discussion comments).
 */
public class Pojo_Chat {

    private String sender;
    private String receiver;
    private String message;
    /**
     * The date is stored as ready-made text and Adapter_Discussion_Comments shows it unchanged.
     */
    private String date;
    /**
     * It may be null, empty or the text "null"; Adapter_Discussion_Comments hides the product line
     * in all three cases.
     */
    private String product;

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }
}
