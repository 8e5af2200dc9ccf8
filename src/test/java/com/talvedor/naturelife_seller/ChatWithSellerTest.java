/*
 * Covers chatting with a seller from a product page. The seller first signs in once with a push
 * token registered, which gives them a chat uid, and then logs out. The buyer opens the product,
 * gives an e-mail in a dialog, and writes in the chat dialog that follows. The checks read the
 * conversation rows, the push payloads listed by StubServer.fcmMessages() and the buyer's users
 * row, and a second test walks through the e-mail dialog's three error messages.
 */
package com.talvedor.naturelife_seller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.talvedor.naturelife_seller.Activity.Activity_Login;
import com.talvedor.naturelife_seller.Activity.Activity_Product_Details;
import com.talvedor.naturelife_seller.Activity.MainActivity;
import com.talvedor.naturelife_seller.Utilities.GlobalValues;
import com.talvedor.naturelife_seller.Utilities.MyFirebaseMessagingService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import stubserver.Store;
import stubserver.StubServer;

/** Chat with the seller from a product: the message in Chats, the conversation, the push to the seller. */
@RunWith(RobolectricTestRunner.class)
public class ChatWithSellerTest {

    @Before
    public void setUp() {
        App.freshServer();
        StartTest.locationOn();
        new GlobalValues(RuntimeEnvironment.getApplication()).put("is_firsttime_location", 1);
    }

    /** The seller signs in on a device with this push token (which makes their chat account) and logs out; gives their chat id. */
    static String sellerSignsInAndOut(String phone, String token) {
        // The token is handed to the messaging service before sign-in, so it is in place when the
        // seller's account is set up; the first test expects the push to be addressed to it.
        Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken(token);
        MainActivity main = SignInTest.signIn(phone);
        // The uid is read while the seller is signed in, because after logout there is no current
        // user.
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_logout, 0);
        // Logout asks for confirmation; the latest dialog's yes button confirms it, and the app
        // then moves to Activity_Login.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        App.follow(main, Activity_Login.class);
        return uid;
    }

    /** A buyer without an e-mail opens the product and taps the message button: the e-mail dialog. */
    static Dialog emailDialog(Activity_Product_Details d) {
        d.findViewById(R.id.btnmessage).performClick();
        // Returns the newest dialog, which these tests take to be the e-mail dialog because the
        // tap has just opened it.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void messageGoesToChatsShowsAndIsPushedToTheSeller() {
        int s = ProductDetailsTest.seller("9876500001", "chatfarm@example.com");
        ProductDetailsTest.product(s, 0, "Apples", "1 kg", 200, 0);
        String seller = sellerSignsInAndOut("9876500001", "seller-device-token");

        Activity_Product_Details d = ProductDetailsTest.open("9876543210", "Apples");
        // Waits until no Firebase user is signed in before the buyer starts the chat, so the uid
        // compared at the push check further down is the buyer's.
        App.waitFor("the seller's chat id", () -> FirebaseAuth.getInstance().getCurrentUser() == null);
        Dialog email = emailDialog(d);
        ((EditText) email.findViewById(R.id.editemail)).setText("buyer1@example.com");
        email.findViewById(R.id.btnsubmit).performClick();
        // The chat dialog replaces the e-mail dialog as the latest one, and it is recognised by
        // having the editext field.
        App.waitFor("the chat", () -> ShadowDialog.getLatestDialog().findViewById(R.id.editext) != null);
        Dialog chat = ShadowDialog.getLatestDialog();
        assertEquals("Green Farm", ((TextView) chat.findViewById(R.id.textseller)).getText().toString());
        ((EditText) chat.findViewById(R.id.editext)).setText("Are they organic?");
        chat.findViewById(R.id.imgsend).performClick();

        RecyclerView conversation = chat.findViewById(R.id.recyclerview);
        App.waitFor("the message shown", () -> conversation.getChildCount() == 1);
        View row = conversation.getChildAt(0);
        assertEquals("Are they organic?", ((TextView) row.findViewById(R.id.text)).getText().toString());
        // The single message row shows both the text and the product it was sent about.
        assertEquals("Regarding product: Apples", ((TextView) row.findViewById(R.id.textproduct)).getText().toString());
        App.waitFor("the push", () -> StubServer.fcmMessages().size() == 1);
        Map<String, Object> push = StubServer.fcmMessages().get(0);
        assertEquals("seller-device-token", push.get("to"));
        Map<?, ?> data = (Map<?, ?>) push.get("data");
        // The push body is the buyer's e-mail, a colon and the message; user holds the buyer's
        // uid, and sented holds the seller's uid returned by sellerSignsInAndOut.
        assertEquals("buyer1@example.com: Are they organic?", data.get("body"));
        assertEquals(FirebaseAuth.getInstance().getCurrentUser().getUid(), data.get("user"));
        assertEquals(seller, data.get("sented"));
        // The e-mail given in the dialog ends up on the buyer's users row.
        assertEquals("buyer1@example.com", Store.table("users").where(u -> "9876543210".equals(u.get("phone"))).get(0).get("email"));
        assertEquals("[]", StubServer.plainApiCalls().toString());
    }

    @Test
    public void emailForChatMustBeGivenValidAndNotTheSellers() {
        int s = ProductDetailsTest.seller("9876500001", "chatfarm2@example.com");
        ProductDetailsTest.product(s, 0, "Apples", "1 kg", 200, 0);
        Dialog email = emailDialog(ProductDetailsTest.open("9876543210", "Apples"));
        EditText field = email.findViewById(R.id.editemail);

        // The checks run in order on the same field: empty gives Required, the seller's own e-mail
        // gives Already exists, and buyer@example gives Invalid.
        email.findViewById(R.id.btnsubmit).performClick();
        assertEquals("Required", field.getError().toString());
        field.setText("chatfarm2@example.com");
        email.findViewById(R.id.btnsubmit).performClick();
        assertEquals("Already exists", field.getError().toString());
        field.setText("buyer@example");
        email.findViewById(R.id.btnsubmit).performClick();
        assertEquals("Invalid", field.getError().toString());

        // After the wait, none of the three attempts may have closed the dialog or stored an
        // e-mail on the buyer's row.
        App.waitFor("nothing more", () -> true);
        assertTrue(email.isShowing());
        assertNull(Store.table("users").where(u -> "9876543210".equals(u.get("phone"))).get(0).get("email"));
    }
}
