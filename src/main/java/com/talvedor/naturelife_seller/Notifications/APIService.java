/*
 * A Retrofit interface that POSTs a Sender as JSON to "fcm/send" with fixed headers and returns a
 * MyResponse.
 */
package com.talvedor.naturelife_seller.Notifications;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface APIService {
    @Headers(
            {
                    "Content-Type:application/json",
                    "Authorization:key=YOUR_FCM_SERVER_KEY"
            }
    )

    @POST("fcm/send")
    Call<MyResponse> sendNotification(@Body Sender body);
}
