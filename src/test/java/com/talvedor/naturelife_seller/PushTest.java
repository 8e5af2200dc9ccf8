/*
 * Exercises MyFirebaseMessagingService, built directly by Robolectric, and reads what it posts
 * from the shadow NotificationManager. One test checks that the manifest routes the messaging
 * action to this service, and that onNewToken keeps the token under "GCMId" in GlobalValues for
 * sign-in to write to the user's fcm_token. The other tests feed RemoteMessages to the service: an
 * order payload carried as a JSON string under "message", and chat payloads whose "sented" field
 * names the receiver's uid.
 */
package com.talvedor.naturelife_seller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.messaging.RemoteMessage;
import com.talvedor.naturelife_seller.Activity.Activity_MessageView;
import com.talvedor.naturelife_seller.Activity.MainActivity;
import com.talvedor.naturelife_seller.Utilities.GlobalValues;
import com.talvedor.naturelife_seller.Utilities.MyFirebaseMessagingService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.List;

import stubserver.Store;

/** Push messages: the FCM service keeps the device token and shows order and chat messages. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private MyFirebaseMessagingService service;
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() {
        App.freshServer();
        StartTest.locationOn();
        Context app = RuntimeEnvironment.getApplication();
        new GlobalValues(app).put("is_firsttime_location", 1);
        // create() runs the service's onCreate; the same instance is used for every call within a
        // test.
        service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @Test
    public void declaredServiceKeepsANewTokenWhichSignInSends() {
        Context app = RuntimeEnvironment.getApplication();
        List<ResolveInfo> found = app.getPackageManager().queryIntentServices(
                new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName()), 0);
        assertEquals(MyFirebaseMessagingService.class.getName(), found.get(0).serviceInfo.name);

        service.onNewToken("device-token-1");
        assertEquals("device-token-1", new GlobalValues(app).getString("GCMId"));
        // Sign-in comes after the token is stored, so the token is sent with it and ends up on the
        // user row.
        SignInTest.signIn("9876543241");
        assertEquals("device-token-1", Store.table("users").all().get(0).get("fcm_token"));
    }

    @Test
    public void orderMessageShowsANotificationWithACallAction() {
        service.onMessageReceived(new RemoteMessage.Builder("app@fcm.googleapis.com")
                .addData("message", "{\"notification_title\":\"Order placed\",\"notification_message\":\"Your order #12 is placed\","
                        + "\"notification_type\":\"order\",\"notification_phone\":\"9876500000\"}")
                .build());

        // The order notification is expected under id 3.
        Notification shown = notifications.getNotification(3);
        assertEquals("Order placed", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your order #12 is placed", shown.extras.getString(Notification.EXTRA_TEXT));
        // Tapping the notification opens MainActivity.
        assertEquals(MainActivity.class.getName(),
                shadowOf(shown.contentIntent).getSavedIntents()[0].getComponent().getClassName());
        // The first action dials the number from notification_phone, as "tel:" followed by the
        // number.
        Intent call = shadowOf(shown.actions[0].actionIntent).getSavedIntents()[0];
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:9876500000", call.getDataString());
    }

    @Test
    public void chatMessageForThisUserShowsOneThatOpensTheConversation() {
        SignInTest.signIn("9876543242");
        String me = FirebaseAuth.getInstance().getCurrentUser().getUid();
        // A seller message to this user is put in place before any push arrives.
        ChatsTest.sellerWrote(me, "Your apples are packed");

        // A chat for a different receiver uid must post nothing.
        service.onMessageReceived(chat("someone-else"));
        assertTrue(notifications.getAllNotifications().isEmpty());

        service.onMessageReceived(chat(me));
        // A chat for the signed-in uid posts exactly one notification.
        assertEquals(1, notifications.getAllNotifications().size());
        Notification shown = notifications.getAllNotifications().get(0);
        assertEquals("New Message", shown.extras.getString(Notification.EXTRA_TITLE));
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(Activity_MessageView.class.getName(), open.getComponent().getClassName());
        // The notification's intent is used to start the conversation screen, which should load
        // the seller's name "Green Farm".
        Activity_MessageView talk = Robolectric.buildActivity(Activity_MessageView.class, open).setup().get();
        App.waitFor("the conversation", () -> ((TextView) talk.findViewById(R.id.textseller)).getText().length() > 0);
        assertEquals("Green Farm", ((TextView) talk.findViewById(R.id.textseller)).getText().toString());
    }

    /** A chat push as the sender's app sends it (Notifications.Data) for the receiver's uid. */
    private static RemoteMessage chat(String receiver) {
        // The keys match the sender's payload, including the field "sented", which carries the
        // receiver's uid that the service compares with the signed-in user.
        return new RemoteMessage.Builder("app@fcm.googleapis.com")
                .addData("user", ChatsTest.SELLER)
                .addData("icon", "0")
                .addData("body", "Green Farm: Your apples are packed")
                .addData("title", "New Message")
                .addData("sented", receiver)
                .build();
    }
}
