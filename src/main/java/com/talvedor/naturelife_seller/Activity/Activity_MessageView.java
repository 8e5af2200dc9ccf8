/*
 * Shows and sends a two-person conversation over Firebase Realtime Database. onCreate reads the
 * partner id, builds the list and attaches two lasting listeners: one on the partner's "Users"
 * entry for the header, and one on the whole "Chats" node that rebuilds pojo_chats on every
 * change. onDestroy detaches both. A send writes a new child under "Chats", which the Chats
 * listener then shows. It also reads the sender's own profile for the display name that
 * sendNotifications puts into one push per stored token of the receiver. The notify field ties the
 * send tap to that later asynchronous profile read.
 */
package com.talvedor.naturelife_seller.Activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.talvedor.naturelife_seller.Adapter.Adapter_Chat;
import com.talvedor.naturelife_seller.Notifications.APIService;
import com.talvedor.naturelife_seller.Notifications.Client;
import com.talvedor.naturelife_seller.Notifications.Data;
import com.talvedor.naturelife_seller.Notifications.MyResponse;
import com.talvedor.naturelife_seller.Notifications.Sender;
import com.talvedor.naturelife_seller.Notifications.Token;
import com.talvedor.naturelife_seller.Pojo.Pojo_Chat;
import com.talvedor.naturelife_seller.Pojo.Pojo_Contact_List;
import com.talvedor.naturelife_seller.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One-to-one chat with the Firebase user stored in prefs "userdata"/"userid" (written by the chat
 * list and by the chat notification). Messages live under the Realtime Database node "Chats"; each
 * sent message also pushes a notification to the other user's devices, as the product page's chat
 * does.
 */
public class Activity_MessageView extends AppCompatActivity {

    Context context;
    ImageView imgback, imgsend;
    CircleImageView imgseller;
    TextView textseller, textsellerlocate;
    EditText editext;
    RecyclerView recyclerview;
    LinearLayout toplayout;

    Adapter_Chat adapter;
    /**
     * Shared by reference with the adapter; readMessage clears and refills this same list, and the
     * adapter shows the result after notifyDataSetChanged.
     */
    ArrayList<Pojo_Chat> pojo_chats = new ArrayList<>();
    FirebaseUser firebaseUser;
    APIService apiService;

    /** The other user's Firebase id. */
    String struserid = "";
    /** Set by a tap on send, so only that message sends a notification. */
    boolean notify = false;
    /**
     * Kept so onDestroy can remove exactly the listeners this page added.
     */
    DatabaseReference userRef, chatsRef;
    ValueEventListener userListener, chatsListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SharedPreferences theme = getSharedPreferences("theme", MODE_PRIVATE);
        int themeposition = theme.getInt("position", 0);
        if (themeposition == 1) {
            setTheme(R.style.theme1);
        } else if (themeposition == 2) {
            setTheme(R.style.theme2);
        } else {
            setTheme(R.style.theme0);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_view);
        context = Activity_MessageView.this;

        struserid = getSharedPreferences("userdata", MODE_PRIVATE).getString("userid", "");

        imgback = (ImageView) findViewById(R.id.imgback);
        imgseller = (CircleImageView) findViewById(R.id.imgseller);
        textseller = (TextView) findViewById(R.id.textseller);
        textsellerlocate = (TextView) findViewById(R.id.textsellerlocate);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        editext = (EditText) findViewById(R.id.editext);
        imgsend = (ImageView) findViewById(R.id.imgsend);
        toplayout = (LinearLayout) findViewById(R.id.toplayout);

        toplayout.setBackgroundColor(Color.parseColor(theme.getString("bg", "#007409")));

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        // stackFromEnd anchors the rows to the bottom, so the newest message sits next to the
        // input when the list is short.
        layoutManager.setStackFromEnd(true);
        recyclerview.setLayoutManager(layoutManager);
        adapter = new Adapter_Chat(context, pojo_chats);
        recyclerview.setAdapter(adapter);

        // Built once per page and reused for every push that sendNotifications posts.
        apiService = Client.getClient("https://fcm.googleapis.com/").create(APIService.class);
        firebaseUser = FirebaseAuth.getInstance().getCurrentUser();

        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        imgsend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Raised before sendMessage so the profile listener inside sendMessage sees it
                // when its first snapshot arrives.
                notify = true;
                String msg = editext.getText().toString().trim();
                if (!msg.isEmpty()) {
                    sendMessage(firebaseUser.getUid(), struserid, msg);
                } else {
                    Toast.makeText(context, R.string.empty_string, Toast.LENGTH_SHORT).show();
                }
                // The input is cleared in both branches, whether or not anything was sent.
                editext.setText("");
            }
        });

        /** The other user's name, photo and location for the header */
        userRef = FirebaseDatabase.getInstance().getReference("Users").child(struserid);
        userListener = userRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                Pojo_Contact_List user = dataSnapshot.getValue(Pojo_Contact_List.class);
                if (user != null) {
                    textseller.setText(user.getUsername());
                    textsellerlocate.setText(user.getLocation());
                    Glide.with(context).load(user.getImageurl()).centerCrop().placeholder(R.drawable.chat_user_png).error(R.drawable.chat_user_png).into(imgseller);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

        readMessage(firebaseUser.getUid(), struserid);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing both listeners stops header and message callbacks from touching the views of a
        // destroyed page.
        if (userListener != null) userRef.removeEventListener(userListener);
        if (chatsListener != null) chatsRef.removeEventListener(chatsListener);
    }

    /*********************************
     * Sending message
     ******************************/
    private void sendMessage(final String strsenderId, final String strreceiverId, String message) {
        // Pattern: two-digit day, short month name, year, then 12-hour time with an AM/PM marker,
        // all in the default locale; it is stored as text and shown as written.
        String strdate = new SimpleDateFormat("dd MMM yyyy, h:mma").format(new Date());
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("sender", strsenderId);
        hashMap.put("receiver", strreceiverId);
        hashMap.put("message", message);
        hashMap.put("date", strdate);
        // "product" is always written as an empty string here, so every record this page creates
        // carries the same five keys.
        hashMap.put("product", "");
        // push() makes a new unique, time-ordered child key, so messages never overwrite each
        // other and come back in creation order.
        FirebaseDatabase.getInstance().getReference().child("Chats").push().setValue(hashMap);

        final String msg = message;
        // This is a lasting listener, so later changes to the sender's profile fire it again.
        // notify is reset to false after the first snapshot, so only that one sends a push.
        FirebaseDatabase.getInstance().getReference("Users").child(strsenderId).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                Pojo_Contact_List pojo_contact_list = dataSnapshot.getValue(Pojo_Contact_List.class);
                if (notify) {
                    sendNotifications(strsenderId, strreceiverId, pojo_contact_list.getUsername(), msg);
                }
                notify = false;
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

    private void sendNotifications(final String strsenderId, final String strreceiverId, final String username, final String message) {
        // Tokens are keyed by user id; orderByKey().equalTo selects the receiver's entry, and the
        // single-value read runs once per send.
        Query query = FirebaseDatabase.getInstance().getReference("Tokens").orderByKey().equalTo(strreceiverId);
        query.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // One push is sent per matching token child. The body is the sender's name, ": "
                // and the message text, the title is "New Message", and the sender and receiver
                // ids ride along in Data.
                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                    Token token = snapshot.getValue(Token.class);
                    Data data = new Data(strsenderId, R.mipmap.ic_launcher, username + ": " + message, "New Message",
                            strreceiverId);
                    apiService.sendNotification(new Sender(data, token.getToken()))
                            .enqueue(new Callback<MyResponse>() {
                                // Responses and failures are ignored; the chat record is already
                                // saved, whatever happens to the push.
                                @Override
                                public void onResponse(Call<MyResponse> call, Response<MyResponse> response) {

                                }

                                @Override
                                public void onFailure(Call<MyResponse> call, Throwable t) {

                                }
                            });
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

    /*******************************
     * Reading messages between the two users
     *******************************/
    private void readMessage(final String myid, final String userid) {
        DatabaseReference reference = FirebaseDatabase.getInstance().getReference("Chats");
        chatsRef = reference;
        // The listener covers the whole "Chats" node, so every stored message arrives on each
        // change and is filtered here.
        chatsListener = reference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // Clearing first makes each snapshot a full rebuild, so no message is listed
                // twice.
                pojo_chats.clear();
                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                    Pojo_Chat pojo_chat = snapshot.getValue(Pojo_Chat.class);
                    // && binds tighter than ||, so messages in either direction between the two
                    // ids are kept: with myid A and userid B, A→B and B→A stay and A→C is dropped.
                    if (pojo_chat.getReceiver().equals(myid) && pojo_chat.getSender().equals(userid) ||
                            pojo_chat.getReceiver().equals(userid) && pojo_chat.getSender().equals(myid)) {
                        pojo_chats.add(pojo_chat);
                    }
                }
                // A single full refresh after the loop, not one per added message.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }
}
