/*
 * Builds a Retrofit instance with a Gson converter on the first call and returns that same
 * instance afterwards.
 */
package com.talvedor.naturelife_seller.Notifications;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Retrofit instance for FCM calls, built once with a Gson converter.
 */
public class Client {

    private static Retrofit retrofit = null;

    public static Retrofit getClient(String url) {
        // The url is used only the first time; later calls with another url still get the first
        // instance.
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
