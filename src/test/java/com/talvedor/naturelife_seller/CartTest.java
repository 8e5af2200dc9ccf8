/*
 * Drives the buyer's cart screen end to end under Robolectric. setUp prepares a fresh server and
 * location state, cart() writes cart rows straight into Store and opens the screen from the bottom
 * navigation, and row() and text() read what a rendered line shows. The tests compare the prices
 * and totals on screen with Store, check that plus and minus clicks write the quantity back to the
 * cart table, and check where the screen's buttons lead.
 */
package com.talvedor.naturelife_seller;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.talvedor.naturelife_seller.Activity.Activity_Cart;
import com.talvedor.naturelife_seller.Activity.Activity_Confirm_Order;
import com.talvedor.naturelife_seller.Activity.Activity_Offer;
import com.talvedor.naturelife_seller.Activity.MainActivity;
import com.talvedor.naturelife_seller.Utilities.GlobalValues;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.Map;

import stubserver.Catalogue;
import stubserver.Store;
import stubserver.StubServer;

/** The cart from nav_cart: lines priced by the server, quantity, removal, and the ways on. */
@RunWith(RobolectricTestRunner.class)
public class CartTest {

    @Before
    public void setUp() {
        // These steps run before every test; the tests depend on a fresh server because they read
        // cart rows by index 0 and count them.
        App.freshServer();
        StartTest.locationOn();
        new GlobalValues(RuntimeEnvironment.getApplication()).put("is_firsttime_location", 1);
    }

    /** Signs in, puts the products into the buyer's cart (product id, quantity, ...) and opens nav_cart. */
    static Activity_Cart cart(int... lines) {
        // Sign-in comes first because the cart rows need the user's id, which is looked up by
        // phone; get(0) assumes that users row exists.
        MainActivity main = SignInTest.signIn("9876543210");
        int user = (Integer) Store.table("users").where(u -> "9876543210".equals(u.get("phone"))).get(0).get("id");
        // Arguments are read in pairs of product id and quantity, and an odd count throws at
        // lines[i + 1]. For example, cart(7, 2, 9, 1) inserts two rows: quantity 2 of product 7
        // and quantity 1 of product 9.
        for (int i = 0; i < lines.length; i += 2) {
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("user_id", user);
            c.put("product_id", lines[i]);
            // Each row takes the variant id that Catalogue.variant gives for that product.
            c.put("variant_id", Catalogue.variant(lines[i]).get("id"));
            c.put("quantity", lines[i + 1]);
            Store.table("cart").insert(c);
        }
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.nav_cart);
        Activity_Cart cart = App.follow(main, Activity_Cart.class);
        // Waiting for either outcome lets the helper serve an empty cart too: the submit button
        // appears when there are lines, and the no-data layout appears when there are none.
        App.waitFor("the cart", () -> cart.findViewById(R.id.btnsubmit).getVisibility() == View.VISIBLE
                || cart.findViewById(R.id.layoutnodata).getVisibility() == View.VISIBLE);
        return cart;
    }

    static View row(Activity_Cart cart, int i) {
        RecyclerView list = cart.findViewById(R.id.recyclerview);
        // Waits for at least i + 1 children; getChildAt counts attached child views, not adapter
        // positions.
        App.waitFor("the cart lines", () -> list.getChildCount() > i);
        return list.getChildAt(i);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void linesShowServerPricesAndQuantityChangesAreSaved() {
        int s = ProductDetailsTest.seller("9876500001", "farm@example.com");
        int apples = ProductDetailsTest.product(s, 0, "Apples", "1 kg", 200, 10);
        int pears = ProductDetailsTest.product(s, 0, "Pears", "1 kg", 50, 0);
        Activity_Cart cart = cart(apples, 2, pears, 1);

        View first = row(cart, 0);
        assertEquals("Apples", text(first, R.id.textproductname));
        // Apples, made with 200 and 10, shows 180.0 each, so quantity 2 gives a total of 360.0.
        // Pears, made with 0, shows a whole "₹50" with no decimal.
        assertEquals("₹180.0", text(first, R.id.textproductprice));
        assertEquals("₹360.0", text(first, R.id.texttotalprice));
        assertEquals("₹50", text(row(cart, 1), R.id.textproductprice));

        first.findViewById(R.id.imgadd).performClick();
        // One add takes the count from 2 to 3 and the total to 3 × 180.0 = 540.0 on screen at
        // once; the saved quantity in Store follows later, hence the wait.
        assertEquals("3", text(first, R.id.textcount));
        assertEquals("₹540.0", text(first, R.id.texttotalprice));
        App.waitFor("the new quantity", () -> Store.table("cart").all().get(0).get("quantity").equals(3));

        cart.findViewById(R.id.btnsubmit).performClick();
        App.follow(cart, Activity_Confirm_Order.class);
        // Going on to confirm the order must leave plainApiCalls() empty, checked through its
        // string form.
        assertEquals("[]", StubServer.plainApiCalls().toString());
    }

    @Test
    public void removingTheLastLineLeavesTheEmptyCartWithTheWayToOffers() {
        int s = ProductDetailsTest.seller("9876500001", "farm@example.com");
        Activity_Cart cart = cart(ProductDetailsTest.product(s, 0, "Apples", "1 kg", 200, 0), 1);

        row(cart, 0).findViewById(R.id.delete).performClick();
        App.waitFor("the empty cart", () -> cart.findViewById(R.id.layoutnodata).getVisibility() == View.VISIBLE);
        // With no lines left, the submit button is gone, the cart table is empty and the
        // cart_seller_details preference holds "0".
        assertEquals(View.GONE, cart.findViewById(R.id.btnsubmit).getVisibility());
        assertEquals(0, Store.table("cart").all().size());
        assertEquals("0", cart.getSharedPreferences("cart_seller_details", Context.MODE_PRIVATE).getString("cart", ""));

        // The empty-state button leads to offers and sets the searchdetails "offer" value to "1".
        cart.findViewById(R.id.btnclick).performClick();
        App.follow(cart, Activity_Offer.class);
        assertEquals("1", cart.getSharedPreferences("searchdetails", Context.MODE_PRIVATE).getString("offer", ""));
    }

    @Test
    public void minusStopsAtOne() {
        int s = ProductDetailsTest.seller("9876500001", "farm@example.com");
        Activity_Cart cart = cart(ProductDetailsTest.product(s, 0, "Apples", "1 kg", 200, 0), 1);

        View line = row(cart, 0);
        line.findViewById(R.id.imgminus).performClick();
        // The condition holds at once, so the wait ends on its first check; the asserts below
        // expect both the shown count and the saved quantity to stay at 1 after minus.
        App.waitFor("nothing more", () -> true);
        assertEquals("1", text(line, R.id.textcount));
        assertEquals(1, Store.table("cart").all().get(0).get("quantity"));
    }
}
