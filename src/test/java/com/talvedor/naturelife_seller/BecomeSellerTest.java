/*
 * Robolectric tests of becoming a seller through the dialog MainActivity shows after sign-in.
 * setUp gives a fresh stub server with location on and the GlobalValues "is_firsttime_location"
 * key set. The tests fill the dialog, including a map pick that the class-level PlaceNames shadow
 * turns into a fixed place line, then check the shown fragment and the "users" row. submit and
 * fill are static so other tests can reuse them.
 */
package com.talvedor.naturelife_seller;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.talvedor.naturelife_seller.Activity.MainActivity;
import com.talvedor.naturelife_seller.Fragment.Fragment_Home;
import com.talvedor.naturelife_seller.Fragment.Fragment_SellProducts;
import com.talvedor.naturelife_seller.Utilities.GlobalValues;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubserver.Store;
import stubserver.StubServer;

/** Becoming a seller through MainActivity's seller dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AccountTest.PlaceNames.class)
public class BecomeSellerTest {

    @Before
    public void setUp() {
        App.freshServer();
        StartTest.locationOn();
        // Same GlobalValues key that BrowseTest.fresh sets.
        new GlobalValues(RuntimeEnvironment.getApplication()).put("is_firsttime_location", 1);
    }

    @Test
    public void sellerDialogMakesTheUserASellerAndShowsTheDashboard() {
        MainActivity main = SignInTest.signIn("9876543202");
        // After sign-in, the latest dialog is taken to be the seller dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        submit(main, dialog);

        HomeShellTest.shows(main, Fragment_SellProducts.class);
        Map<String, Object> user = Store.table("users").where(u -> "9876543202".equals(u.get("phone"))).get(0);
        assertEquals("1", user.get("is_seller"));
        assertEquals("Asha Stores", user.get("name"));
        assertEquals("asha@shop.example", user.get("email"));
        // The map pick's latitude is stored as text, as typed.
        assertEquals("12.9716", user.get("latitude"));
        assertEquals("delivery", user.get("order_delivery"));
        assertEquals("5", user.get("delivery_radius"));
        // Seller sign-up must leave the stub server's plain API call record empty.
        assertEquals("[]", StubServer.plainApiCalls().toString());
    }

    @Test
    public void missingFieldsNoDeliveryChoiceOrUnagreedDeliveryAreRefused() {
        MainActivity main = SignInTest.signIn("9876543203");
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnsubmittransfer).performClick();
        assertEquals(main.getString(R.string.required), ((EditText) dialog.findViewById(R.id.editname)).getError().toString());

        fill(main, dialog);
        dialog.findViewById(R.id.btnsubmittransfer).performClick();
        assertEquals(main.getString(R.string.please_select_delivery_option), ShadowToast.getTextOfLatestToast());

        dialog.findViewById(R.id.radiodelivery).performClick();
        ((EditText) dialog.findViewById(R.id.editradius)).setText("5");
        dialog.findViewById(R.id.btnsubmittransfer).performClick();
        assertEquals(main.getString(R.string.please_agree_to_deliver_this_product), ShadowToast.getTextOfLatestToast());

        // After three refused submits the user is still on the home fragment and not a seller.
        HomeShellTest.shows(main, Fragment_Home.class);
        assertEquals("0", Store.table("users").where(u -> "9876543203".equals(u.get("phone"))).get(0).get("is_seller"));
    }

    /** Fills the seller dialog, chooses delivery within 5 km, agrees to deliver and submits. */
    static void submit(MainActivity main, Dialog dialog) {
        fill(main, dialog);
        dialog.findViewById(R.id.radiodelivery).performClick();
        ((EditText) dialog.findViewById(R.id.editradius)).setText("5");
        ((CheckBox) dialog.findViewById(R.id.ckeckterms)).setChecked(true);
        dialog.findViewById(R.id.btnsubmittransfer).performClick();
    }

    /** Fills the name, e-mail, location (picked on the map) and description of the seller dialog. */
    private static void fill(MainActivity main, Dialog dialog) {
        ((EditText) dialog.findViewById(R.id.editname)).setText("Asha Stores");
        ((EditText) dialog.findViewById(R.id.editemail)).setText("asha@shop.example");
        TextView location = dialog.findViewById(R.id.textlocation);
        location.performClick();
        AccountTest.pickOnMap(main, "12.9716", "77.5946");
        // The PlaceNames shadow set by @Config supplies the place text shown for the pick.
        assertEquals(AccountTest.PlaceNames.LINE, location.getText().toString());
        ((EditText) dialog.findViewById(R.id.editdescription)).setText("Fresh greens");
    }
}
