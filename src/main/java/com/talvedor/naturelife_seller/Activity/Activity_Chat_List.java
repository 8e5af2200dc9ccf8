/*
 * Shows the signed-in seller everyone they have exchanged chat messages with, as a list built from
 * the Firebase Realtime Database. A listener on the Chats node collects the ids of the current
 * Firebase user's chat partners into userlist. Each change there calls readchats, which reads the
 * Users node and keeps the users whose id is in that set. If no Firebase user exists when the
 * screen opens, it first signs in with the stored email and then registers the Chats listener
 * again so partner ids can be gathered. The progress dialog opened in onCreate stays up until a
 * users read ends, a read is cancelled or no user is present.
 */
package com.talvedor.naturelife_seller.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.talvedor.naturelife_seller.Adapter.Adapter_Contact_list;
import com.talvedor.naturelife_seller.Notifications.Token;
import com.talvedor.naturelife_seller.Pojo.Pojo_Chat;
import com.talvedor.naturelife_seller.Pojo.Pojo_Contact_List;
import com.talvedor.naturelife_seller.R;
import com.talvedor.naturelife_seller.Utilities.GlobalValues;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class Activity_Chat_List extends AppCompatActivity {
    ImageView imgback;
    LinearLayout layoutmain,layoutnodata;
    RelativeLayout layoutmain1;
    RecyclerView recyclerview;

    Context context;
    /**
     * Read from the "registeruser" preferences in onCreate; the email is what login_firebase signs
     * in with when no Firebase user exists yet.
     */
    String strregisterid,strregistername,strregistermobile,strregisteremail;

    Adapter_Contact_list adapter_contact_list;
    ArrayList<Pojo_Contact_List> pojo_contact_lists = new ArrayList<>();

    FirebaseUser firebaseUser;
    /**
     * Starts out pointing at Chats, but readchats reassigns it to Users, so onDestroy looks both
     * nodes up afresh instead of trusting this field.
     */
    DatabaseReference reference;

    String locatelanguage ;
    GlobalValues globalValues;
    FirebaseAuth auth;

    ProgressDialog dialog;

    /**
     * Being a set, a partner who appears in many chats is stored once, so readchats adds each
     * matching user once rather than once per message.
     */
    Set<String> userlist = new HashSet<>();

    /** Reads Chats; registered again once a late sign-in gives the user it needs */
    ValueEventListener chatsListener;
    /**
     * Kept so readchats can drop the previous Users listener before adding a new one, and so
     * onDestroy can remove it.
     */
    ValueEventListener usersListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // A blank value, the literal "null" and "en" all end up as the empty string.
        SharedPreferences sharedPreferences = getSharedPreferences("language", Context.MODE_PRIVATE);
        locatelanguage = sharedPreferences.getString("language", "");
        if (locatelanguage.trim().length() == 0 || locatelanguage.equals("null")) {
            locatelanguage = "";
        } else if (locatelanguage.equals("en")) {
            locatelanguage = "";
        }

        // The style has to be set before super.onCreate and setContentView so the inflated views
        // pick it up; any stored index other than 0, 1 or 2 falls back to theme0.
        SharedPreferences sh_pref = getSharedPreferences("theme", MODE_PRIVATE);
        int android_palatte = sh_pref.getInt("position", 0);
        if (android_palatte == 0) {
            this.setTheme(R.style.theme0);
        } else if (android_palatte == 1) {
            this.setTheme(R.style.theme1);
        } else if (android_palatte == 2) {
            this.setTheme(R.style.theme2);
        } else {
            this.setTheme(R.style.theme0);
        }

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_chat_list);

        context = Activity_Chat_List.this;
        globalValues = new GlobalValues(context);

        SharedPreferences registeruser = context.getSharedPreferences("registeruser", Context.MODE_PRIVATE);
        strregisterid = registeruser.getString("registerid", "");
        strregistername = registeruser.getString("registername", "");
        strregistermobile = registeruser.getString("registermobile", "");
        strregisteremail = registeruser.getString("registeremail", "");


        imgback = findViewById(R.id.imgback);
        recyclerview = findViewById(R.id.recyclerview);
        layoutnodata = findViewById(R.id.layoutnodata);
        layoutmain1 = findViewById(R.id.layoutmain1);
        layoutmain = findViewById(R.id.layoutmain);

        apply_theme();

        layoutnodata.setVisibility(View.GONE);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerview.setLayoutManager(layoutManager);

        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
        auth = FirebaseAuth.getInstance();

        reference = FirebaseDatabase.getInstance().getReference("Chats");

        dialog = new ProgressDialog(context);
        dialog.setMessage(getString(R.string.please_wait));
        dialog.show();
        dialog.setCancelable(false);

        // The listener is stored so the late sign-in can attach it again and onDestroy can remove
        // it.
        chatsListener = reference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // Without a Firebase user the uid comparisons below can't run, so only the dialog
                // is closed and the sign-in started at the end of onCreate takes over.
                if(firebaseUser != null) {
                    userlist.clear();

                    // collect the ids of everyone the current user has chatted with
                    for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                        Pojo_Chat chat = snapshot.getValue(Pojo_Chat.class);
                        // For current uid A, chats A→B and C→A put B and C into userlist, while a
                        // chat B→C adds nothing.
                        if (chat.getSender().equals(firebaseUser.getUid())) {
                            userlist.add(chat.getReceiver());
                        }
                        if (chat.getReceiver().equals(firebaseUser.getUid())) {
                            userlist.add(chat.getSender());
                        }
                    }
                    // Runs on every change under Chats, so the contact list is rebuilt whenever
                    // any message is written.
                    readchats();
                }else
                {
                    dialog.dismiss();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                dialog.dismiss();
                layoutnodata.setVisibility(View.VISIBLE);
                recyclerview.setVisibility(View.GONE);
            }
        });

        // updateToken dereferences firebaseUser, so it only runs here when a user already exists;
        // otherwise the sign-in callback calls it.
        if(firebaseUser != null){
               String gcmid = globalValues.getString("GCMId");
               updateToken(gcmid);
        }else
        {
            login_firebase(strregisteremail);
        }
    }

    /**
     * Shows its own progress dialog, separate from the one onCreate opened, and closes it on both
     * success and failure.
     */
    private void login_firebase(String email) {

        ProgressDialog mprogressDialog = new ProgressDialog(context);
        mprogressDialog.setMessage(getString(R.string.uploading_data));
        mprogressDialog.show();
        mprogressDialog.setCancelable(false);

        auth.signInWithEmailAndPassword(email,"123456")
            .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(@NonNull Task<AuthResult> task){
               if(task.isSuccessful())
               {
                   // The field is refreshed first because the Chats listener reads firebaseUser on
                   // its next delivery.
                   firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
                   FirebaseDatabase.getInstance().getReference("Chats").addValueEventListener(chatsListener);

                   FirebaseUser fuser = auth.getCurrentUser();
                   String fcmId = globalValues.getString("GCMId");

                   if(fuser != null){
                       updateToken(fcmId);
                   }

                   Log.e("testing","logged in successfully");
                   mprogressDialog.dismiss();
               }else
               {
                    Log.e("testing","logged in failed");
                    mprogressDialog.dismiss();
                   // After a failed sign-in the screen shows the no-data layout, since no partner
                   // ids can be collected.
                   layoutnodata.setVisibility(View.VISIBLE);
                   recyclerview.setVisibility(View.GONE);
               }
            }
        });
    }

    /**
     * Stores the token under Tokens/<uid> of the current user, replacing any earlier value;
     * firebaseUser must be non-null, which both callers check.
     */
    private void updateToken(String token)
    {
        DatabaseReference reference = FirebaseDatabase.getInstance().getReference("Tokens");
        Token token1 = new Token(token);
        reference.child(firebaseUser.getUid()).setValue(token1);
    }

    private void readchats() {
        reference = FirebaseDatabase.getInstance().getReference("Users");
        // each change under Chats reads the users again: the listener of the last read goes first
        if(usersListener != null) {
            reference.removeEventListener(usersListener);
        }
        usersListener = reference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // Cleared on each delivery so a re-read of Users replaces the list instead of
                // appending duplicates.
                pojo_contact_lists.clear();

                for(DataSnapshot snapshot : dataSnapshot.getChildren())
                {
                    Pojo_Contact_List user = snapshot.getValue(Pojo_Contact_List.class);

                    // Every user is checked against every partner id, so the work grows with the
                    // number of users times the number of partners.
                    for(String id : userlist)
                    {
                        if(user.getId().equals(id))
                        {
                            pojo_contact_lists.add(user);
                        }
                    }
                }

                dialog.dismiss();

                // Switches between the no-data layout and the list depending on whether any
                // partner was found among the users.
                if(pojo_contact_lists.isEmpty())
                {
                     layoutnodata.setVisibility(View.VISIBLE);
                     recyclerview.setVisibility(View.GONE);
                }else
                {
                    layoutnodata.setVisibility(View.GONE);
                    recyclerview.setVisibility(View.VISIBLE);
                }

                // A new adapter is built on each delivery rather than updating the existing one,
                // so the list is shown afresh after every change.
                adapter_contact_list = new Adapter_Contact_list(context,pojo_contact_lists);
                recyclerview.setAdapter(adapter_contact_list);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                dialog.dismiss();
                layoutnodata.setVisibility(View.VISIBLE);
                recyclerview.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both nodes are fetched by name here because the reference field may point at either one
        // by now.
        FirebaseDatabase.getInstance().getReference("Chats").removeEventListener(chatsListener);
        if(usersListener != null) {
            FirebaseDatabase.getInstance().getReference("Users").removeEventListener(usersListener);
        }
    }

    private void apply_theme() {
        // Only bg and bg_secondary are applied to the layouts; when nothing has been stored yet,
        // the green defaults are used.
        SharedPreferences sh_pref = getSharedPreferences("theme", MODE_PRIVATE);
        int position = sh_pref.getInt("position", 0);
        String bg = sh_pref.getString("bg", "#007409");
        String bg_secondary = sh_pref.getString("bg_secondary", "#d0f8ce");
        String text = sh_pref.getString("text", "#000000");
        String text_secondary = sh_pref.getString("text_secondary", "#FFFFFF");
        String button = sh_pref.getString("button", "#007409");
        String button_secondary = sh_pref.getString("button_secondary", "#2a36b1");

        layoutmain.setBackgroundColor(Color.parseColor(bg_secondary));
        layoutmain1.setBackgroundColor(Color.parseColor(bg));
    }
}
