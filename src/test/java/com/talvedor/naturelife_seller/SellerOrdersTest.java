/*
 * Builds seller, buyer, product and order rows straight into the stub server's Store, and shares
 * these builders and its row and drawer helpers with PromocodeTest. The test signs the seller in,
 * opens that seller's orders, moves one line a step on from the details screen, then logs out and
 * checks that the buyer sees the change. Ids returned by the inserts tie the rows together: a line
 * carries its product's owner as seller_id, and an order's number is built from the order id.
 */
package com.talvedor.naturelife_seller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.talvedor.naturelife_seller.Activity.Activity_Login;
import com.talvedor.naturelife_seller.Activity.Activity_OrderList;
import com.talvedor.naturelife_seller.Activity.Activity_Order_Details;
import com.talvedor.naturelife_seller.Activity.Activity_Seller_Order_Details;
import com.talvedor.naturelife_seller.Activity.Activity_Seller_Order_List;
import com.talvedor.naturelife_seller.Activity.MainActivity;
import com.talvedor.naturelife_seller.Utilities.GlobalValues;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.Store;

/** The seller's orders: the list, an order's lines, a line moved to its next step, seen by the buyer. */
@RunWith(RobolectricTestRunner.class)
public class SellerOrdersTest {

    @Before
    public void setUp() {
        // Fresh server, location on and 1 stored under is_firsttime_location before each test,
        // matching PromocodeTest.
        App.freshServer();
        StartTest.locationOn();
        new GlobalValues(RuntimeEnvironment.getApplication()).put("is_firsttime_location", 1);
    }

    /** A user row as sign-in keeps it; is_seller "1" makes a seller. */
    static int user(String phone, String name, String isSeller) {
        // Every user gets the same location and no image; the email is built from the lowercased
        // name.
        Map<String, Object> u = new LinkedHashMap<>();
        u.put("phone", phone);
        u.put("name", name);
        u.put("email", name.toLowerCase() + "@example.com");
        u.put("image", null);
        u.put("latitude", "10.5");
        u.put("longitude", "76.2");
        u.put("is_seller", isSeller);
        // Returns the id the insert assigns, which later rows use as user_id.
        return Store.table("users").insert(u);
    }

    /** A product of the seller with its one variant at this price. */
    static int product(int sellerId, String name, double price) {
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("user_id", sellerId);
        p.put("name", name);
        // Starts with a mutable empty image list and both payment options set to 1.
        p.put("images", new ArrayList<>(List.of()));
        p.put("cash_on_delivery", "1");
        p.put("online_payment", "1");
        p.put("created_at", Store.now());
        int id = Store.table("products").insert(p);
        Map<String, Object> v = new LinkedHashMap<>();
        // The single variant points back at the product id, with the price as a double, offer
        // price 0.0 and stock 10.
        v.put("product_id", id);
        v.put("name", "1 kg");
        v.put("price", price);
        v.put("offer_price", 0.0);
        v.put("stock", 10);
        Store.table("variants").insert(v);
        // Returns the product id, not the variant's; callers look the variant up by product_id.
        return id;
    }

    /** A cash order of the buyer for the product, its line at this step (1..5), as order/store writes them. */
    static int order(int buyerId, int productId, int quantity, int step) {
        // Each call adds a new default address for the buyer, so two orders of one buyer get two
        // addresses.
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("user_id", buyerId);
        a.put("name", "Asha");
        a.put("phone", "9876543299");
        a.put("house_no", "12");
        a.put("locality", "Market Road");
        a.put("latitude", 10.5);
        a.put("longitude", 76.2);
        a.put("default_address", "1");
        int address = Store.table("addresses").insert(a);
        Map<String, Object> p = Store.table("products").get(productId);
        // Price of the product's first variant; the cast needs it stored as a Double, as product()
        // stores it.
        double price = (Double) Store.table("variants").where(v -> v.get("product_id").equals(productId)).get(0).get("price");
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("user_id", buyerId);
        o.put("address_id", address);
        // The order carries the address row itself as well as its id.
        o.put("address", Store.table("addresses").get(address));
        o.put("payment_mode_id", 1);
        o.put("payment_mode", "Cash on Delivery");
        // Sub-total and total are both price times quantity with no discount or wallet, e.g. 120 ×
        // 2 = 240 for the Honey order below.
        o.put("sub_total", price * quantity);
        o.put("discount", 0.0);
        o.put("wallet_amount", 0.0);
        o.put("total", price * quantity);
        o.put("promocode_id", null);
        // Every order built here has status 8, whatever step its line is at.
        o.put("status", 8);
        o.put("created_at", Store.now());
        int id = Store.table("orders").insert(o);
        // The order number needs the id, so it is set on the stored row after the insert: id 1
        // gives ORD100001.
        Store.table("orders").get(id).put("order_number", "ORD" + (100000 + id));
        Map<String, Object> l = new LinkedHashMap<>();
        l.put("order_id", id);
        l.put("user_id", buyerId);
        // seller_id is taken from the product's user_id.
        l.put("seller_id", p.get("user_id"));
        l.put("product_id", productId);
        l.put("name", p.get("name"));
        l.put("image", null);
        l.put("quantity", quantity);
        l.put("price", price);
        l.put("status", step);
        // Step k fills the first k timestamps in order and leaves the rest null: step 1 sets only
        // placed_at, step 5 sets all five.
        String[] times = {"placed_at", "received_at", "packed_at", "dispatched_at", "delivered_at"};
        for (int k = 0; k < times.length; k++) {
            l.put(times[k], k < step ? Store.now() : null);
        }
        l.put("created_at", Store.now());
        Store.table("order_products").insert(l);
        // Returns the order id, from which the test derives the expected order number.
        return id;
    }

    /** Signs the seller in; a seller lands on the dashboard. */
    static MainActivity dashboard(String phone) {
        MainActivity main = SignInTest.signIn(phone);
        // Sign-in completes asynchronously; the wait ends once the orders tile exists.
        App.waitFor("the seller dashboard", () -> main.findViewById(R.id.layoutorders) != null);
        return main;
    }

    /** Taps a drawer item. */
    static void nav(MainActivity main, int id) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0);
    }

    /** The list's row at this position once its adapter has come, laid out. */
    static View row(RecyclerView list, int position) {
        // Waits for more items than the position, so asking for the row at 1 needs at least two.
        App.waitFor("the list", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        // Measuring and laying out at 1000 by 4000 makes the RecyclerView create holders; without
        // it the lookup below finds none and the call throws on null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void sellerMovesALineToItsNextStepAndTheBuyerSeesIt() {
        // The second order belongs to another seller, Mani, so it must stay out of Ravi's list;
        // both lines start at step 1.
        int seller = user("9876543201", "Ravi", "1");
        int buyer = user("9876543202", "Asha", "0");
        int order = order(buyer, product(seller, "Honey", 120.0), 2, 1);
        order(buyer, product(user("9876543203", "Mani", "1"), "Jaggery", 80.0), 1, 1);

        MainActivity main = dashboard("9876543201");
        main.findViewById(R.id.layoutorders).performClick();
        Activity_Seller_Order_List list = App.follow(main, Activity_Seller_Order_List.class);
        RecyclerView orders = list.findViewById(R.id.recyclerview);
        View card = row(orders, 0);
        // One card, holding Ravi's order only.
        assertEquals(1, orders.getAdapter().getItemCount());
        // The number shown is ORD plus 100000 plus the order id, as order() stores it.
        assertEquals(":    ORD" + (100000 + order), ((TextView) card.findViewById(R.id.textorderid)).getText().toString());
        assertEquals(":    Order Placed", ((TextView) card.findViewById(R.id.textstatus)).getText().toString());
        card.findViewById(R.id.cardview).performClick();

        Activity_Seller_Order_Details details = App.follow(list, Activity_Seller_Order_Details.class);
        View line = row(details.findViewById(R.id.recyclerview), 0);
        assertEquals("Asha", ((TextView) details.findViewById(R.id.textname)).getText().toString());
        // At step 1 the line's action label reads the order-received string.
        assertEquals(details.getString(R.string.order_received), ((TextView) line.findViewById(R.id.textdelivered)).getText().toString());
        // Tapping it moves the line to step 2; the row is looked up afresh on each check.
        line.findViewById(R.id.textdelivered).performClick();
        App.waitFor("the line received", () -> row(details.findViewById(R.id.recyclerview), 0)
                .findViewById(R.id.imgreceived).getVisibility() == View.VISIBLE);
        // The Store line now has status 2.
        assertEquals(2, Store.table("order_products").all().get(0).get("status"));

        nav(main, R.id.nav_logout);
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        App.follow(main, Activity_Login.class);
        MainActivity buyerMain = SignInTest.signIn("9876543202");
        nav(buyerMain, R.id.nav_myorders);
        Activity_OrderList myOrders = App.follow(buyerMain, Activity_OrderList.class);
        // The buyer has both orders, and position 1 must be the Honey one, the only line at step 2
        // whose received image then shows.
        row(myOrders.findViewById(R.id.recyclerview), 1).findViewById(R.id.cardview).performClick();
        Activity_Order_Details mine = App.follow(myOrders, Activity_Order_Details.class);
        View mineLine = row(mine.findViewById(R.id.recyclerview), 0);
        assertEquals(View.VISIBLE, mineLine.findViewById(R.id.imgreceived).getVisibility());
        // Packed, the next step, is not shown yet.
        assertTrue(mineLine.findViewById(R.id.imgpacked).getVisibility() != View.VISIBLE);
    }
}
