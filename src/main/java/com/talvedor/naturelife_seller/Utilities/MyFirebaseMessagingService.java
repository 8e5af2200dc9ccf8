/*
 * Receives Firebase Cloud Messaging callbacks and turns incoming data payloads into system
 * notifications. onNewToken passes each new registration token to GlobalValues under "GCMId".
 * onMessageReceived checks two data keys independently. A JSON string under "message" leads to
 * ShowNotification, which opens MainActivity and offers a dial action. A user id under "sented"
 * that matches the signed-in Firebase user leads to sendNotifications, which opens
 * Activity_MessageView. Both paths call CreateNotificationChannel first and post on the same
 * channel, so one message carrying both keys yields two notifications.
 */
package com.talvedor.naturelife_seller.Utilities;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.TaskStackBuilder;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.talvedor.naturelife_seller.Activity.Activity_MessageView;
import com.talvedor.naturelife_seller.Activity.MainActivity;
import com.talvedor.naturelife_seller.R;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService
{
    /**
     * Channel id shared by both notification builders and by CreateNotificationChannel; changing
     * it makes the app register a separate channel on Android 8.0 and later.
     */
    private final String CHANNEL_ID="NatureLife_notifications";
    /**
     * Fixed id for ShowNotification, so a newer notification of that kind replaces the one still
     * on screen instead of stacking beside it.
     */
    private final int NOTIFICATION_ID=3;
    GlobalValues globalValues;

    /**
     * Set on both builders; on Android 8.0 and later the channel's own sound is used instead, so
     * this value matters only on older versions.
     */
    Uri defaultSound= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

    @Override
    public void onNewToken(@NonNull String s)
    {
        super.onNewToken(s);

        // Called by Firebase whenever a registration token is issued or rotated; a new
        // GlobalValues is built here because the field is assigned only in this method.
        globalValues=new GlobalValues(this);
        Log.e("testing","New Token received");
        globalValues.put("GCMId", s);
        Log.e("testing","GCMId stored");
    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage)
    {
        Log.e("testing","Message is : "+remoteMessage.getData());

        // A missing key yields null, and the checks below treat the literal text "null" the same
        // way.
        String message=remoteMessage.getData().get("message");
        String message_backgrond=remoteMessage.getData().get("sented");

        Log.e("testing","message data is : "+message);
        Log.e("testing","message chatdata is : "+message_backgrond);

        if (message!=null&&!message.equals("null"))
        {
            try
            {
                // A non-JSON value or any of the four keys missing throws JSONException, which is
                // printed; no notification is shown for this branch, but the "sented" check below
                // still runs.
                JSONObject jsonobject=new JSONObject(message);

                String notification_title=jsonobject.getString("notification_title");
                String notification_message=jsonobject.getString("notification_message");
                String notification_type=jsonobject.getString("notification_type");
                String notification_phone=jsonobject.getString("notification_phone");

                Log.e("testing","notification type is : "+notification_type);

                ShowNotification(notification_title,notification_message,notification_type,notification_phone);

            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }

        // Runs whether or not the first branch succeeded; nothing is shown when no one is signed
        // in or when the id belongs to another account.
        if (message_backgrond!=null&&!message_backgrond.equals("null"))
        {
            FirebaseUser firebaseUser= FirebaseAuth.getInstance().getCurrentUser();
            if (firebaseUser!=null&&message_backgrond.equals(firebaseUser.getUid()))
            {
                sendNotifications(remoteMessage);
            }
        }

        super.onMessageReceived(remoteMessage);
    }

    /**
     * Builds the message notification from the "title" and "body" data values, with a tap that
     * opens Activity_MessageView.
     */
    private void sendNotifications(RemoteMessage remoteMessage)
    {
        CreateNotificationChannel();

        String user=remoteMessage.getData().get("user");
        String icon=remoteMessage.getData().get("icon");
        String title=remoteMessage.getData().get("title");
        String body=remoteMessage.getData().get("body");

        RemoteMessage.Notification notification=remoteMessage.getNotification();
        // The digits of "user" are joined into one number, e.g. "a1b2" gives 12. That number
        // serves as both the PendingIntent request code and the notification id, so each sender
        // gets its own slot. If "user" is missing, has no digits, or its digits do not fit in an
        // int, 0 is used.
        int j=0;
        if (user!=null)
        {
            try
            {
                j=Integer.parseInt(user.replaceAll("[\\D]",""));
            }
            catch (NumberFormatException e)
            {
                e.printStackTrace();
            }
        }

        Intent intent=new Intent(this, Activity_MessageView.class);

        // The intent carries no extras. Instead the sender id is written to the "userdata"
        // preferences as "userid" and replaced on every such message, so the file holds the latest
        // sender. commit() writes synchronously before the notification is posted, and a null
        // sender removes the key.
        SharedPreferences.Editor editor=this.getSharedPreferences("userdata",
                Context.MODE_PRIVATE).edit();
        editor.putString("userid",user);
        editor.commit();

        // CLEAR_TOP removes any activities above an existing Activity_MessageView in the task when
        // the notification is tapped.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets this PendingIntent fire once. Using j as request code keeps senders
        // apart: the same intent with different request codes gives distinct PendingIntents.
        PendingIntent pendingIntent=PendingIntent.getActivity(this,j,intent,
                PendingIntent.FLAG_ONE_SHOT);

        NotificationCompat.Builder builder=new NotificationCompat.Builder(this,
                CHANNEL_ID)
                .setSmallIcon(R.drawable.logo)
                .setContentTitle(title)
                .setContentText(body)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(body))
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setAutoCancel(true)
                .setSound(defaultSound)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager=(NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // Notification id is the sender's digit number from above. For example, user "a1b2" posts
        // under id 12, so a newer message from that sender replaces its earlier one, while senders
        // without digits share id 0.
        int i=0;
        if (j>0)
            i=j;

        notificationManager.notify(i,builder.build());
    }

    private void ShowNotification(String notification_title, String notification_message,
                                  String notification_type,String number)
    {
        CreateNotificationChannel();

        Intent intent= new Intent(this, MainActivity.class);

        // Places any parent activities declared for MainActivity in the manifest beneath it, so
        // Back from the opened screen walks that chain.
        TaskStackBuilder stackBuilder=TaskStackBuilder.create(this);
        stackBuilder.addNextIntentWithParentStack(intent);

        // Both PendingIntents here use request code 0, but they stay separate because their
        // intents differ in action and target.
        PendingIntent pendingIntent=stackBuilder.getPendingIntent(0,
                PendingIntent.FLAG_UPDATE_CURRENT);

        // For example, number "12345" gives "tel:12345". ACTION_DIAL only fills in the dialer and
        // the user still presses call, so no call permission is needed.
        Uri data = Uri.parse("tel:" + number);
        Intent callintent = new Intent(Intent.ACTION_DIAL, data);

        TaskStackBuilder callstackBuilder=TaskStackBuilder.create(this);
        callstackBuilder.addNextIntentWithParentStack(callintent);

        PendingIntent pendingcallIntent=callstackBuilder.getPendingIntent(0,
                PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder=new NotificationCompat.Builder(this,
                CHANNEL_ID)
                .setSmallIcon(R.drawable.logo)
                .setContentTitle(notification_title)
                .setContentText(notification_message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(notification_message))
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setAutoCancel(true)
                .setSound(defaultSound)
                .addAction(R.mipmap.ic_launcher,
                        "Call",pendingcallIntent)
                .setContentIntent(pendingIntent);

        // Uses NotificationManagerCompat here, while sendNotifications uses the framework
        // NotificationManager; both post to the same channel.
        NotificationManagerCompat notificationManagerCompat=NotificationManagerCompat.from(this);
        notificationManagerCompat.notify(NOTIFICATION_ID,builder.build());
    }

    /**
     * On Android 8.0 and later a notification posted to a missing channel is not shown, so this
     * runs before every post. Re-creating an existing channel keeps the user's importance and
     * sound settings and updates only its name and description. Below 8.0 nothing is done.
     */
    private void CreateNotificationChannel()
    {
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O)
        {
            NotificationChannel notificationChannel=new NotificationChannel(CHANNEL_ID,
                    "NatureLife notifications",
                    NotificationManager.IMPORTANCE_DEFAULT);

            notificationChannel.setDescription("include all the NatureLife notifications");

            NotificationManager notificationManager=(NotificationManager)
                    getSystemService(NOTIFICATION_SERVICE);

            notificationManager.createNotificationChannel(notificationChannel);
        }
    }
}
