/*
 * Holds one pending wallet request as plain string fields with a getter and setter for each.
 * Nothing is parsed or checked here, so amounts stay text and timestamps stay unformatted until a
 * caller converts them.
 */
package com.talvedor.naturelife_seller.Pojo;

public class Pojo_Pending_Wallet {

    private String id;
    private String user_id;
    /**
     * The requested amount is kept apart from processed_amt, so both can be held at once and need
     * not match.
     */
    private String amount;
    private String status;
    private String requested_on;
    private String updated_on;
    /**
     * Unlike the other fields, this one has its own getter and setter, but no logic ties it to
     * status. Callers decide when it is relevant.
     */
    private String reject_reason;
    private String process_on;
    /**
     * Kept as text like amount, so it must be parsed before any arithmetic or comparison.
     */
    private String processed_amt;
    private String reference_number;
    private String payment_mode;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRequested_on() {
        return requested_on;
    }

    public void setRequested_on(String requested_on) {
        this.requested_on = requested_on;
    }

    public String getReject_reason() {
        return reject_reason;
    }

    public void setReject_reason(String reject_reason) {
        this.reject_reason = reject_reason;
    }

    public String getUpdated_on() {
        return updated_on;
    }

    public void setUpdated_on(String updated_on) {
        this.updated_on = updated_on;
    }

    public String getProcess_on() {
        return process_on;
    }

    public void setProcess_on(String process_on) {
        this.process_on = process_on;
    }

    public String getProcessed_amt() {
        return processed_amt;
    }

    public void setProcessed_amt(String processed_amt) {
        this.processed_amt = processed_amt;
    }

    public String getReference_number() {
        return reference_number;
    }

    public void setReference_number(String reference_number) {
        this.reference_number = reference_number;
    }

    public String getPayment_mode() {
        return payment_mode;
    }

    public void setPayment_mode(String payment_mode) {
        this.payment_mode = payment_mode;
    }
}
