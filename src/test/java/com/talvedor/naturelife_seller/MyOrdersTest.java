/*
 * Drives the buyer's My orders screens end to end under Robolectric against the Store tables of
 * the stub server. A shared helper places one Honey order through the order/store call and opens
 * the list from the drawer. Each test then taps through rows and dialogs and checks both the views
 * and the rows the server kept. State passes between steps only through the Store and the
 * activities App.follow returns, so each screen is followed from the one that launched it. A third
 * test drives Adapter_OrderList directly with two hand-made orders to check that rebinding a row
 * resets its look.
 */
package com.talvedor.naturelife_seller;

import static com.talvedor.naturelife_seller.CheckoutTest.buyer;
import static com.talvedor.naturelife_seller.CheckoutTest.line;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.talvedor.naturelife_seller.Activity.Activity_OrderList;
import com.talvedor.naturelife_seller.Activity.Activity_Order_Details;
import com.talvedor.naturelife_seller.Activity.MainActivity;
import com.talvedor.naturelife_seller.Adapter.Adapter_OrderList;
import com.talvedor.naturelife_seller.Pojo.Pojo_OrderList;
import com.talvedor.naturelife_seller.Utilities.JSONParser;
import com.talvedor.naturelife_seller.ViewHolder.ViewHolder_OrderList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.Store;
import stubserver.StubServer;

/** My orders: the list from the drawer, an order's lines with their steps, cancel, mark received. */
@RunWith(RobolectricTestRunner.class)
public class MyOrdersTest {

    @Before
    public void setUp() {
        // Runs CheckoutTest's own setup, so the server state here is the one the imported checkout
        // helpers build on.
        new CheckoutTest().setUp();
    }

    /** Posts one of the app's calls to the stand-in. */
    static void call(String url, String... keyValues) {
        // Reads keyValues as pairs, key at i and value at i + 1, so the count must be even; an odd
        // count fails on the last key with an out-of-bounds index.
        List<NameValuePair> params = new ArrayList<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            params.add(new BasicNameValuePair(keyValues[i], keyValues[i + 1]));
        }
        // Only the reply's status field is checked; any other status, or none, fails the test at
        // once, so a seeding step never passes silently.
        assertEquals("success", new JSONParser().makeHttpRequest(url, "POST", params, "").optString("status"));
    }

    /** Signs in, orders Honey cash on delivery as checkout does, and opens My orders from the drawer. */
    static RecyclerView myOrders() {
        // Signs the buyer in, puts a Honey product in the cart and adds a delivery address named
        // Asha, which the details screen shows later.
        MainActivity main = SignInTest.signIn(CheckoutTest.BUYER);
        CheckoutTest.inCart(CheckoutTest.product("Honey", 250), 2);
        CheckoutTest.address("Asha");
        // Places the order directly through the order/store call rather than the checkout screens,
        // with payment mode id 1 and the id of the first stored address, the one just added.
        call("https://api.example/naturelife_live/api/rest/order/store", "user_id", "" + buyer(), "payment_mode_id", "1",
                "delivery_address_id", "" + Store.table("addresses").all().get(0).get("id"));
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_myorders, 0);
        // App.follow picks up the activity the drawer tap started; the adapter is set only once
        // the orders load, hence the wait before counting.
        RecyclerView orders = App.follow(main, Activity_OrderList.class).findViewById(R.id.recyclerview);
        App.waitFor("the orders", () -> orders.getAdapter() != null);
        assertEquals(1, orders.getAdapter().getItemCount());
        return orders;
    }

    /**
     * Reads a TextView's text by id; it throws if the id is missing from the row or is not a
     * TextView.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void anOrdersLinesShowTheirStepsAndAReceivedLineIsMarkedDelivered() {
        RecyclerView orders = myOrders();
        // The first order_products row is the Honey line of the only order.
        int lineId = (Integer) Store.table("order_products").all().get(0).get("id");
        // Posts step ids 2, 3 and 4 to the line in turn, one call each, and call() checks each one
        // for success.
        for (String step : new String[] {"2", "3", "4"}) {
            call("https://shop.example/live/api/rest/order/update_product_status", "id", "" + lineId, "product_status_id", step);
        }
        // The list row was bound before these updates and still reads Order Placed.
        assertEquals(":    Order Placed", text(line(orders, 0), R.id.textstatus));

        // Tapping the row opens the details; the list activity is reached through the
        // RecyclerView's context.
        line(orders, 0).performClick();
        Activity_Order_Details details = App.follow((Activity_OrderList) orders.getContext(), Activity_Order_Details.class);
        RecyclerView lines = details.findViewById(R.id.recyclerview);
        App.waitFor("the lines", () -> lines.getAdapter() != null);
        assertEquals("Honey", text(line(lines, 0), R.id.textproductname));
        // After step 4 the line shows the dispatch image but not yet the delivered one.
        assertEquals(View.VISIBLE, line(lines, 0).findViewById(R.id.imgdispatch).getVisibility());
        assertEquals(View.GONE, line(lines, 0).findViewById(R.id.imgdelivered).getVisibility());
        // The address name seeded in myOrders shows on the details screen.
        assertEquals("Asha", ((TextView) details.findViewById(R.id.textname)).getText().toString());

        // Tapping the delivered label asks for confirmation, and the change is sent only from the
        // positive button.
        line(lines, 0).findViewById(R.id.textdelivered).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits on the view because the update lands asynchronously; once the line is delivered,
        // its delivered button layout is hidden.
        App.waitFor("the line delivered", () -> line(lines, 0).findViewById(R.id.imgdelivered).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, line(lines, 0).findViewById(R.id.deliveredlayout).getVisibility());
        // After the single tap the Store holds 5 on the line and 6 on its order.
        assertEquals(5, Store.table("order_products").all().get(0).get("status"));
        assertEquals(6, Store.table("orders").all().get(0).get("status"));
        assertEquals("[]", StubServer.plainApiCalls().toString());
    }

    @Test
    public void aPlacedOrderIsCancelledWithItsReason() {
        RecyclerView orders = myOrders();

        // Deleting asks to confirm first; the reason form opens as a second dialog only after the
        // positive button.
        line(orders, 0).findViewById(R.id.layoutdelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Until the form appears the confirmation is still the latest dialog, so the wait checks
        // for the reason field itself.
        App.waitFor("the reason form", () -> ShadowDialog.getLatestDialog().findViewById(R.id.editreason) != null);
        Dialog reason = ShadowDialog.getLatestDialog();
        ((EditText) reason.findViewById(R.id.editreason)).setText("Ordered twice");
        reason.findViewById(R.id.yes).performClick();
        // Once the order is cancelled, the row's button layout is hidden.
        App.waitFor("the order cancelled", () -> text(line(orders, 0), R.id.textstatus).equals(":    Cancelled"));
        assertEquals(View.GONE, line(orders, 0).findViewById(R.id.buttonlayout).getVisibility());
        Map<String, Object> order = Store.table("orders").all().get(0);
        // The Store order ends with status 7 and keeps the reason as typed.
        assertEquals(7, order.get("status"));
        assertEquals("Ordered twice", order.get("reason"));
    }

    @Test
    public void aRowBoundAgainToAnOrderOfAnotherStatusDropsTheLastColourAndHiddenButtons() {
        // Two orders built by hand, status 7 then 3, each with only a status id and a date set.
        ArrayList<Pojo_OrderList> list = new ArrayList<>();
        for (String status : new String[] {"7", "3"}) {
            Pojo_OrderList order = new Pojo_OrderList();
            order.setOrder_status_id(status);
            order.setOrder_date("2026-12-01");
            list.add(order);
        }
        Context context = RuntimeEnvironment.getApplication();
        // Only creating and binding a holder are exercised, with no third argument and no server.
        Adapter_OrderList adapter = new Adapter_OrderList(context, list, null);
        ViewHolder_OrderList row = adapter.onCreateViewHolder(new FrameLayout(context), 0);
        // The status colour before any bind is the baseline for the last check.
        int shown = row.textstatus.getCurrentTextColor();
        // Binding position 0 and then position 1 to one holder mimics recycling; the asserts check
        // that whatever the first bind changed is undone by the second.
        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(row, 1);
        assertEquals(shown, row.textstatus.getCurrentTextColor());
        assertEquals(View.VISIBLE, row.buttonlayout.getVisibility());
    }
}
