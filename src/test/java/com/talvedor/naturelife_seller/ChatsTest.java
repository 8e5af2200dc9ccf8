/*
 * Tests the chat list and conversation screens against the Firebase Realtime Database.
 * signInWithEmail inserts a buyer whose users row already carries an e-mail and signs them in,
 * which gives them a Firebase uid. sellerWrote then writes the seller's Users entry, push token
 * and one Chats message addressed to that uid. The tests open the list from the notification icon
 * or the drawer and check its rows, the opened conversation and the push sent on reply. They also
 * check that a destroyed list keeps its adapter when data changes, and that a denied read still
 * ends the wait with the empty state.
 */
package com.talvedor.naturelife_seller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.talvedor.naturelife_seller.Activity.Activity_Chat_List;
import com.talvedor.naturelife_seller.Activity.Activity_MessageView;
import com.talvedor.naturelife_seller.Activity.MainActivity;
import com.talvedor.naturelife_seller.Notifications.Token;
import com.talvedor.naturelife_seller.Utilities.GlobalValues;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import stubserver.StubServer;
import stubserver.Store;

/** Chats: the list of people the user has chatted with, and a conversation over the database's Chats. */
@RunWith(RobolectricTestRunner.class)
public class ChatsTest {

    /** A seller who has a chat account, with a Firebase-style uid. */
    static final String SELLER = "Qm4XzT8kLp2VnR7wBc5YdH9sJf3a";

    @Before
    public void setUp() {
        App.freshServer();
        StartTest.locationOn();
        new GlobalValues(RuntimeEnvironment.getApplication()).put("is_firsttime_location", 1);
    }

    /** Signs in a buyer whose profile has an e-mail, so sign-in makes their chat account. */
    static MainActivity signInWithEmail(String phone, String email) {
        // Every listed field is first put in with a null value, so the row carries all of these
        // keys beside the filled-in ones below.
        Map<String, Object> user = new LinkedHashMap<>();
        for (String f : new String[] {"alt_phone", "image", "latitude", "longitude", "delivery_radius", "about",
                "order_delivery", "fcm_token", "firebase_id", "last_login"}) {
            user.put(f, null);
        }
        user.put("phone", phone);
        user.put("name", "Asha");
        user.put("email", email);
        // The flags are stored as the string "0", not as numbers or booleans.
        user.put("is_seller", "0");
        user.put("notify", "0");
        user.put("created_at", Store.now());
        Store.table("users").insert(user);
        return SignInTest.signIn(phone);
    }

    /** The seller's chat account and a message from the seller to this user, as the seller's app writes them. */
    static void sellerWrote(String to, String message) {
        HashMap<String, String> seller = new HashMap<>();
        seller.put("id", SELLER);
        seller.put("username", "Green Farm");
        seller.put("imageurl", "default");
        seller.put("location", "Pune");
        // The Users entry is keyed by SELLER, and its username is the name that the list row and
        // the conversation header are expected to show.
        FirebaseDatabase.getInstance().getReference("Users").child(SELLER).setValue(seller);
        // The token under Tokens/SELLER is where the reply's push goes; the first test expects
        // "seller-device" as its "to".
        FirebaseDatabase.getInstance().getReference("Tokens").child(SELLER).setValue(new Token("seller-device"));
        HashMap<String, String> chat = new HashMap<>();
        chat.put("sender", SELLER);
        chat.put("receiver", to);
        chat.put("message", message);
        chat.put("date", "15 Dec 2026, 9:00AM");
        chat.put("product", "Apples");
        // push() adds the message under a newly generated key, so each call adds one more Chats
        // entry rather than replacing the last.
        FirebaseDatabase.getInstance().getReference().child("Chats").push().setValue(chat);
    }

    static RecyclerView laidOut(RecyclerView list) {
        // Without a measure and layout pass the RecyclerView binds no rows, so
        // findViewHolderForAdapterPosition would return null; the 1000 × 2000 size leaves room for
        // the rows used here.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    @Test
    public void listShowsWhoWroteAndATapOpensTheConversationToReadAndSend() {
        MainActivity main = signInWithEmail("9876543231", "asha31@mail.example");
        String me = FirebaseAuth.getInstance().getCurrentUser().getUid();
        sellerWrote(me, "Your apples are packed");

        main.findViewById(R.id.notification_layout).performClick();
        Activity_Chat_List chats = App.follow(main, Activity_Chat_List.class);
        RecyclerView people = chats.findViewById(R.id.recyclerview);
        // The adapter may only be set once the database answers, so the wait checks for null
        // before counting.
        App.waitFor("the people", () -> people.getAdapter() != null && people.getAdapter().getItemCount() == 1);
        View row = laidOut(people).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Green Farm", ((TextView) row.findViewById(R.id.text)).getText().toString());
        // The tap goes to the row's linearlayout, not to the row view itself.
        row.findViewById(R.id.linearlayout).performClick();

        Activity_MessageView talk = App.follow(chats, Activity_MessageView.class);
        RecyclerView messages = talk.findViewById(R.id.recyclerview);
        App.waitFor("the message", () -> messages.getAdapter().getItemCount() == 1);
        assertEquals("Green Farm", ((TextView) talk.findViewById(R.id.textseller)).getText().toString());
        ((EditText) talk.findViewById(R.id.editext)).setText("Thanks, coming at five");
        talk.findViewById(R.id.imgsend).performClick();
        // Sending adds the reply to the same list, taking it from 1 message to 2.
        App.waitFor("the sent message", () -> messages.getAdapter().getItemCount() == 2);
        App.waitFor("the push to the seller", () -> !StubServer.fcmMessages().isEmpty());
        Map<String, Object> push = StubServer.fcmMessages().get(0);
        assertEquals("seller-device", push.get("to"));
        Map<?, ?> data = (Map<?, ?>) push.get("data");
        assertEquals(SELLER, data.get("sented"));
        assertEquals(me, data.get("user"));
        // The push carries the sender's e-mail and the text in body, and the two uids in user and
        // sented.
        assertEquals("asha31@mail.example: Thanks, coming at five", data.get("body"));
    }

    @Test
    public void signedOutUserIsSignedBackInWithTheAccountPasswordAndSeesTheList() {
        MainActivity main = signInWithEmail("9876543232", "asha32@mail.example");
        String me = FirebaseAuth.getInstance().getCurrentUser().getUid();
        sellerWrote(me, "Hello");
        // Only the Firebase session ends; the app stays on MainActivity, so opening chats has to
        // sign back in, and the uid check below shows it is the same account.
        FirebaseAuth.getInstance().signOut();

        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_chat, 0);
        Activity_Chat_List chats = App.follow(main, Activity_Chat_List.class);
        RecyclerView people = chats.findViewById(R.id.recyclerview);
        App.waitFor("the people", () -> people.getAdapter() != null && people.getAdapter().getItemCount() == 1);
        assertEquals(me, FirebaseAuth.getInstance().getCurrentUser().getUid());
        assertEquals(View.GONE, chats.findViewById(R.id.layoutnodata).getVisibility());
    }

    @Test
    public void aClosedListIsNoLongerRebuiltByNewMessages() {
        MainActivity main = signInWithEmail("9876543233", "asha33@mail.example");
        String me = FirebaseAuth.getInstance().getCurrentUser().getUid();
        sellerWrote(me, "Hello");
        main.findViewById(R.id.notification_layout).performClick();
        Activity_Chat_List chats = App.follow(main, Activity_Chat_List.class);
        RecyclerView people = chats.findViewById(R.id.recyclerview);
        App.waitFor("the people", () -> people.getAdapter() != null && people.getAdapter().getItemCount() == 1);
        sellerWrote(me, "Packed");
        // Runs pending main-thread work so that the second message is handled while the list is
        // still open.
        shadowOf(Looper.getMainLooper()).idle();

        chats.finish();
        // finish() alone does not run onDestroy here, so it is called directly; the adapter at
        // that moment is kept for comparison.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(chats);
        RecyclerView.Adapter<?> shown = people.getAdapter();
        sellerWrote(me, "On the way");
        // Both a new Chats entry and a change under Users come after destroy, and neither may put
        // a new adapter on the list.
        FirebaseDatabase.getInstance().getReference("Users").child(SELLER).child("location").setValue("Mumbai");
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(shown, people.getAdapter());
    }

    @Test
    public void aDeniedReadOfChatsOrUsersEndsTheWaitWithTheEmptyState() {
        MainActivity main = signInWithEmail("9876543234", "asha34@mail.example");
        sellerWrote(FirebaseAuth.getInstance().getCurrentUser().getUid(), "Hello");
        for (String denied : new String[] {"Users", "Chats"}) {
            // Each pass denies reads of one path and opens the list again from main; the wait ends
            // when the latest dialog is no longer showing.
            FirebaseDatabase.denyReads(denied);
            main.findViewById(R.id.notification_layout).performClick();
            Activity_Chat_List chats = App.follow(main, Activity_Chat_List.class);
            App.waitFor("the wait to end when " + denied + " is denied", () -> !ShadowDialog.getLatestDialog().isShowing());
            // A denied read must still leave the no-data layout visible.
            assertEquals(View.VISIBLE, chats.findViewById(R.id.layoutnodata).getVisibility());
        }
    }
}
