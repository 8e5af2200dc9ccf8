/*
 * Holds static helpers that null-check values, build form-style key=value& pairs and pick random
 * numbers.
 */
package com.talvedor.naturelife_seller.CCAvenue;

import java.util.Random;

/**
 * Small helpers for building the payment gateway's request.
 */
public class ServiceUtility {

    /** Returns "" for null, else the value itself. */
    public static Object chkNull(Object pData) {
        return (pData == null ? "" : pData);
    }

    /** Returns "key=value&", or "" when the value is null. */
    public static String addToPostParams(String paramKey, String paramValue) {
        // For example, key "amount" with value "100" gives "amount=100&"; the trailing "&" is left
        // for the caller to trim.
        if (paramValue != null)
            return paramKey.concat("=").concat(paramValue).concat("&");
        return "";
    }

    /** A random int from min to max, both included. */
    public static int randInt(int min, int max) {
        // min must not exceed max; with min 1 and max 6, nextInt(6) gives 0 to 5, and adding 1
        // gives 1 to 6.
        return new Random().nextInt((max - min) + 1) + min;
    }
}
