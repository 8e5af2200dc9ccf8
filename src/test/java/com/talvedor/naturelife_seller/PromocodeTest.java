/*
 * Covers the seller's promocode screens and a buyer applying a code, all against the stub server's
 * Store. One test creates a code on the create screen for one checked product. It then logs out,
 * seeds the buyer's cart in the Store, and checks the checkout total before and after applying the
 * code. The other test seeds a code row directly, checks the list card and its product dialog,
 * edits terms and products, and reloads the list. Activities that are paused and resumed later are
 * built by hand from the started intent so their controller stays at hand; the rest are reached
 * with App.follow.
 */
package com.talvedor.naturelife_seller;

import static android.os.Looper.getMainLooper;
import static com.talvedor.naturelife_seller.SellerOrdersTest.dashboard;
import static com.talvedor.naturelife_seller.SellerOrdersTest.nav;
import static com.talvedor.naturelife_seller.SellerOrdersTest.product;
import static com.talvedor.naturelife_seller.SellerOrdersTest.row;
import static com.talvedor.naturelife_seller.SellerOrdersTest.user;
import static com.talvedor.naturelife_seller.SellerWalletTest.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.talvedor.naturelife_seller.Activity.Activity_Apply_Promocode;
import com.talvedor.naturelife_seller.Activity.Activity_Cart;
import com.talvedor.naturelife_seller.Activity.Activity_Confirm_Order;
import com.talvedor.naturelife_seller.Activity.Activity_Edit_Promocode;
import com.talvedor.naturelife_seller.Activity.Activity_Login;
import com.talvedor.naturelife_seller.Activity.Activity_Promocode;
import com.talvedor.naturelife_seller.Activity.Activity_Promocode_List;
import com.talvedor.naturelife_seller.Activity.MainActivity;
import com.talvedor.naturelife_seller.Utilities.GlobalValues;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.Store;
import stubserver.StubServer;

/** The seller's promocodes: made for chosen products, listed, edited, and applied by a buyer at checkout. */
@RunWith(RobolectricTestRunner.class)
public class PromocodeTest {

    @Before
    public void setUp() {
        // Each test starts from a fresh server with location on and 1 stored under
        // is_firsttime_location, the same setup SellerOrdersTest uses.
        App.freshServer();
        StartTest.locationOn();
        new GlobalValues(RuntimeEnvironment.getApplication()).put("is_firsttime_location", 1);
    }

    /**
     * The checkbox in a product row; row() waits for the adapter and lays the list out first.
     */
    private static CheckBox box(RecyclerView list, int position) {
        return row(list, position).findViewById(R.id.checkbox);
    }

    @Test
    public void sellerMakesACodeForAChosenProductAndTheBuyerAppliesItAtCheckout() {
        // A seller with two products, Honey at 200 and Ghee at 300; only Honey's id is kept for
        // the checks.
        int seller = user("9876543221", "Ravi", "1");
        int honey = product(seller, "Honey", 200.0);
        product(seller, "Ghee", 300.0);
        MainActivity main = dashboard("9876543221");
        main.findViewById(R.id.layoutoffers).performClick();
        Activity_Promocode create = App.follow(main, Activity_Promocode.class);
        // Honey sits at position 1 of the product list and Ghee at 0, as the assertion below pins.
        CheckBox honeyBox = box(create.findViewById(R.id.recyclerview), 1);
        assertEquals("Honey", honeyBox.getText().toString());
        // Only Honey is checked, so the code must be stored with Honey alone.
        honeyBox.performClick();
        ((EditText) create.findViewById(R.id.editname)).setText("SAVE10");
        ((EditText) create.findViewById(R.id.editpercentage)).setText("10");
        // The code runs from today through 30 days later.
        pick(create.findViewById(R.id.textfromdate), LocalDate.now());
        pick(create.findViewById(R.id.texttodate), LocalDate.now().plusDays(30));
        create.findViewById(R.id.btnsubmit).performClick();
        // The success alert appears asynchronously after submit, so the wait checks both its type
        // and that it is showing.
        App.waitFor("the success alert", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // After the alert's negative button, idling the main looper lets the create screen start
        // the code list.
        shadowOf(getMainLooper()).idle();
        Activity_Promocode_List list = App.follow(create, Activity_Promocode_List.class);
        TextView code = row(list.findViewById(R.id.recyclerview), 0).findViewById(R.id.textpromocode);
        assertEquals("SAVE10", code.getText().toString());
        // The Store row keeps only Honey's id, not Ghee's.
        assertEquals(List.of(honey), Store.table("promocodes").all().get(0).get("product_ids"));

        // Logs the seller out through the drawer and the confirm dialog's yes, landing on the
        // login screen.
        nav(main, R.id.nav_logout);
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        App.follow(main, Activity_Login.class);
        int buyer = user("9876543222", "Asha", "0");
        // Puts two of Honey's variant straight into the buyer's cart in the Store before sign-in,
        // so the cart loads with it.
        Map<String, Object> line = new LinkedHashMap<>();
        line.put("user_id", buyer);
        line.put("product_id", honey);
        // Takes the first variant whose product_id is Honey; product() gives each product exactly
        // one.
        line.put("variant_id", Store.table("variants").where(v -> v.get("product_id").equals(honey)).get(0).get("id"));
        line.put("quantity", 2);
        Store.table("cart").insert(line);
        MainActivity buyerMain = SignInTest.signIn("9876543222");
        nav(buyerMain, R.id.nav_cart);
        Activity_Cart cart = App.follow(buyerMain, Activity_Cart.class);
        App.waitFor("the cart", () -> ((RecyclerView) cart.findViewById(R.id.recyclerview)).getAdapter() != null);
        cart.findViewById(R.id.btnsubmit).performClick();
        // Builds the checkout from the intent the cart started and keeps its controller, so the
        // screen can be paused and resumed after the code is picked.
        ActivityController<Activity_Confirm_Order> checkout = Robolectric.buildActivity(Activity_Confirm_Order.class,
                shadowOf(cart).getNextStartedActivity()).setup();
        Activity_Confirm_Order confirm = checkout.get();
        TextView total = confirm.findViewById(R.id.textfinaltotal);
        // Two at 200 gives 400 before any code.
        App.waitFor("the checkout total", () -> total.getText().toString().equals("₹400"));
        confirm.findViewById(R.id.relativelayout).performClick();
        Activity_Apply_Promocode apply = App.follow(confirm, Activity_Apply_Promocode.class);
        // Applies the first listed code, SAVE10.
        row(apply.findViewById(R.id.recyclerview), 0).findViewById(R.id.textapply).performClick();
        // Pausing and resuming the checkout mimics coming back from the code screen, which is when
        // the total is reloaded.
        checkout.pause().resume();
        // 10% of 400 is 40, so the total falls to 360 and the discount line shows 40.
        App.waitFor("the code applied", () -> total.getText().toString().equals("₹360"));
        assertEquals("₹40", ((TextView) confirm.findViewById(R.id.textpromocodediscount)).getText().toString());
        assertEquals("[]", StubServer.plainApiCalls().toString());
    }

    @Test
    public void listShowsTheCodeAndItsProductsAndEditChangesTermsAndProducts() {
        int seller = user("9876543231", "Ravi", "1");
        int honey = product(seller, "Honey", 200.0);
        int ghee = product(seller, "Ghee", 300.0);
        // Seeds the code row directly: 10 percent, today to 30 days on, Honey only.
        Map<String, Object> code = new LinkedHashMap<>();
        code.put("user_id", seller);
        code.put("code", "SAVE10");
        code.put("percentage", 10.0);
        code.put("start_date", LocalDate.now().toString());
        code.put("end_date", LocalDate.now().plusDays(30).toString());
        code.put("product_ids", List.of(honey));
        Store.table("promocodes").insert(code);
        MainActivity main = dashboard("9876543231");
        main.findViewById(R.id.layoutofferslist).performClick();
        // Built by hand from the dashboard's started intent, so the controller can resume the list
        // after the edit.
        ActivityController<Activity_Promocode_List> lister = Robolectric.buildActivity(Activity_Promocode_List.class,
                shadowOf(main).getNextStartedActivity()).setup();
        Activity_Promocode_List list = lister.get();
        View card = row(list.findViewById(R.id.recyclerview), 0);
        // A stored percentage of 10.0 shows as 10% offer.
        assertEquals("10% offer", ((TextView) card.findViewById(R.id.textpercentage)).getText().toString());
        // The list link opens a dialog naming the code's products; its close image dismisses it.
        card.findViewById(R.id.textlist).performClick();
        TextView named = row(ShadowDialog.getLatestDialog().findViewById(R.id.recyclerview), 0).findViewById(R.id.textproduct);
        assertEquals("Honey", named.getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.imgclose).performClick();

        card.findViewById(R.id.textedit).performClick();
        Activity_Edit_Promocode edit = App.follow(list, Activity_Edit_Promocode.class);
        RecyclerView products = edit.findViewById(R.id.recyclerview);
        // Position 1 is Honey, already checked because the code names it.
        CheckBox honeyBox = box(products, 1);
        assertEquals("SAVE10", ((TextView) edit.findViewById(R.id.textpromocode)).getText().toString());
        assertTrue(honeyBox.isChecked());
        // Unchecks Honey and checks position 0, Ghee, swapping the code's products.
        honeyBox.performClick();
        box(products, 0).performClick();
        ((EditText) edit.findViewById(R.id.editpercentage)).setText("15");
        edit.findViewById(R.id.btnsubmit).performClick();
        // The update alert appears asynchronously; its positive button, once the looper idles,
        // finishes the edit screen.
        App.waitFor("the update alert", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(edit.isFinishing());
        List<LinkedHashMap<String, Object>> rows = Store.table("promocodes").all();
        // Still one row, so the edit changed the code in place rather than adding another.
        assertEquals(1, rows.size());
        // The products now hold only Ghee and the percentage is 15.0.
        assertEquals(List.of(ghee), rows.get(0).get("product_ids"));
        assertEquals(15.0, rows.get(0).get("percentage"));

        // Resuming the list reloads it, and the card changes to 15% offer.
        lister.pause().resume();
        App.waitFor("the list reloaded", () -> ((TextView) row(list.findViewById(R.id.recyclerview), 0)
                .findViewById(R.id.textpercentage)).getText().toString().equals("15% offer"));
    }
}
