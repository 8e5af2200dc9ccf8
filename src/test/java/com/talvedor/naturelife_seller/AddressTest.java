/*
 * Robolectric tests of the buyer's address screens against the stub server's Store. Each test
 * signs in, fills a cart, opens Activity_Confirm_Order and drives the add, edit, choose or delete
 * screens through clicks. Assertions check both what the screens show and the rows left in the
 * "addresses" table. pick and addressList are shared helpers that move through Activity_Map and
 * Activity_Address_List and return to the calling screen.
 */
package com.talvedor.naturelife_seller;

import static com.talvedor.naturelife_seller.CheckoutTest.buyer;
import static com.talvedor.naturelife_seller.CheckoutTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.talvedor.naturelife_seller.Activity.Activity_Address_List;
import com.talvedor.naturelife_seller.Activity.Activity_Confirm_Order;
import com.talvedor.naturelife_seller.Activity.Activity_Edit_Address;
import com.talvedor.naturelife_seller.Activity.Activity_Map;
import com.talvedor.naturelife_seller.Activity.Activity_New_Address;
import com.talvedor.naturelife_seller.Activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import stubserver.Store;

/** The buyer's delivery addresses: add and edit with a map pick, list, choose, delete. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    /**
     * Reuses CheckoutTest's setup so these tests start from the same fresh state.
     */
    @Before
    public void setUp() {
        new CheckoutTest().setUp();
    }

    /** Picks this point on Activity_Map, opened by a tap on the screen's location field, and returns to the screen. */
    static void pick(Activity screen, String latitude, String longitude) {
        screen.findViewById(R.id.textlocation).performClick();
        // The map screen is the activity started by the location click; its coordinates are typed
        // in as text.
        Activity_Map map = App.follow(screen, Activity_Map.class);
        ((EditText) map.findViewById(R.id.editlatitude)).setText(latitude);
        ((EditText) map.findViewById(R.id.editlongitude)).setText(longitude);
        map.findViewById(R.id.btnsubmit).performClick();
        CheckoutTest.back(map, screen);
    }

    /** The address list opened from Activity_Confirm_Order's "change address", its rows loaded. */
    static RecyclerView addressList(Activity_Confirm_Order confirm) {
        // Precondition: the caller stored Asha and then Ravi, and Confirm shows Ravi before the
        // list is opened.
        App.waitFor("the last address", () -> text(confirm, R.id.textname).equals("Ravi"));
        confirm.findViewById(R.id.textchangeaddress).performClick();
        RecyclerView rows = App.follow(confirm, Activity_Address_List.class).findViewById(R.id.recyclerview);
        App.waitFor("the addresses", () -> rows.getAdapter() != null);
        // Exactly two rows, so callers must create exactly two addresses.
        assertEquals(2, rows.getAdapter().getItemCount());
        return rows;
    }

    static String name(View row) {
        return ((TextView) row.findViewById(R.id.textname)).getText().toString();
    }

    @Test
    public void newAddressWithAMapPickIsStoredAndChosenForTheOrder() {
        MainActivity main = SignInTest.signIn(CheckoutTest.BUYER);
        CheckoutTest.inCart(CheckoutTest.product("Honey", 250), 2);
        Activity_Confirm_Order confirm = CheckoutTest.confirmOrder(main);
        // With no address stored, Confirm keeps its submit button hidden.
        assertEquals(View.GONE, confirm.findViewById(R.id.btnsubmit).getVisibility());

        confirm.findViewById(R.id.textaddaddress).performClick();
        Activity_New_Address add = App.follow(confirm, Activity_New_Address.class);
        pick(add, "9.95", "76.28");
        // The map pick comes back as latitude and longitude joined by ", ".
        assertEquals("9.95, 76.28", text(add, R.id.textlocation));
        ((EditText) add.findViewById(R.id.editname)).setText("Asha");
        ((EditText) add.findViewById(R.id.editdoorno)).setText("12");
        ((EditText) add.findViewById(R.id.editarea)).setText("Ravipuram");
        ((EditText) add.findViewById(R.id.editphone)).setText("9876500000");
        ((EditText) add.findViewById(R.id.editpincode)).setText("682020");
        add.findViewById(R.id.radiohome).performClick();
        add.findViewById(R.id.btnsubmit).performClick();
        CheckoutTest.back(add, confirm);

        App.waitFor("the new address", () -> text(confirm, R.id.textname).equals("Asha"));
        // Choosing the new address is what makes the order open to submit.
        App.waitFor("the order open to submit", () -> confirm.findViewById(R.id.btnsubmit).getVisibility() == View.VISIBLE);
        Map<String, Object> stored = Store.table("addresses").all().get(0);
        assertEquals(buyer(), stored.get("user_id"));
        assertEquals("Home", stored.get("address_type"));
        // Typed as text on the map, the coordinates are stored as numbers: 9.95, not "9.95".
        assertEquals(9.95, stored.get("latitude"));
        assertEquals(76.28, stored.get("longitude"));
        assertEquals("682020", stored.get("pin"));
    }

    @Test
    public void anAddressEditedFromTheListWithAMapPickIsStoredAndChosen() {
        MainActivity main = SignInTest.signIn(CheckoutTest.BUYER);
        CheckoutTest.inCart(CheckoutTest.product("Honey", 250), 2);
        CheckoutTest.address("Asha");
        CheckoutTest.address("Ravi");
        // Ravi, the second stored address, is marked as the default.
        Store.table("addresses").all().get(1).put("default_address", "1");
        Activity_Confirm_Order confirm = CheckoutTest.confirmOrder(main);
        RecyclerView rows = addressList(confirm);
        Activity_Address_List list = (Activity_Address_List) rows.getContext();

        // Row 1 is Ravi's, as the wait on the edit screen's name confirms.
        CheckoutTest.line(rows, 1).findViewById(R.id.layoutedit).performClick();
        Activity_Edit_Address edit = App.follow(list, Activity_Edit_Address.class);
        App.waitFor("the address", () -> text(edit, R.id.editname).equals("Ravi"));
        pick(edit, "9.96", "76.29");
        ((EditText) edit.findViewById(R.id.editname)).setText("Ravi K");
        ((EditText) edit.findViewById(R.id.editpincode)).setText("682024");
        edit.findViewById(R.id.btnsubmit).performClick();
        CheckoutTest.back(edit, list);
        App.waitFor("the edited row", () -> name(CheckoutTest.line(rows, 1)).equals("Ravi K"));

        // Tapping the edited row chooses it and returns to Confirm.
        CheckoutTest.line(rows, 1).performClick();
        CheckoutTest.back(list, confirm);
        App.waitFor("the chosen address", () -> text(confirm, R.id.textname).equals("Ravi K"));
        Map<String, Object> stored = Store.table("addresses").all().get(1);
        assertEquals("Ravi K", stored.get("name"));
        assertEquals(9.96, stored.get("latitude"));
        assertEquals("682024", stored.get("pin"));
        // Editing through the form leaves the default flag as it was.
        assertEquals("the default, its box untouched", "1", stored.get("default_address"));
    }

    @Test
    public void anAddressDeletedFromTheListIsGone() {
        MainActivity main = SignInTest.signIn(CheckoutTest.BUYER);
        CheckoutTest.inCart(CheckoutTest.product("Honey", 250), 2);
        CheckoutTest.address("Asha");
        CheckoutTest.address("Ravi");
        RecyclerView rows = addressList(CheckoutTest.confirmOrder(main));

        CheckoutTest.line(rows, 1).findViewById(R.id.layoutdelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits until no load is running, so the count reflects the reloaded list.
        App.waitFor("one address", () -> App.quiet() && rows.getAdapter().getItemCount() == 1);
        assertEquals("Asha", name(CheckoutTest.line(rows, 0)));
        assertEquals(1, Store.table("addresses").all().size());
    }

    @Test
    public void anEmptyRequiredFieldIsRefused() {
        // Built on its own, with no sign-in or cart, since only validation is checked.
        Activity_New_Address add = Robolectric.buildActivity(Activity_New_Address.class).setup().get();
        add.findViewById(R.id.btnsubmit).performClick();
        // An empty form is refused first on the name field.
        assertEquals(add.getString(R.string.required), ((EditText) add.findViewById(R.id.editname)).getError().toString());

        ((EditText) add.findViewById(R.id.editname)).setText("Asha");
        ((EditText) add.findViewById(R.id.editdoorno)).setText("12");
        ((EditText) add.findViewById(R.id.editarea)).setText("Ravipuram");
        add.findViewById(R.id.btnsubmit).performClick();
        // With the text fields filled but no map pick, the error moves to the location field.
        assertEquals(add.getString(R.string.required), ((TextView) add.findViewById(R.id.textlocation)).getError().toString());
        // Neither refused submit stores a row.
        assertTrue(Store.table("addresses").all().isEmpty());
    }
}
