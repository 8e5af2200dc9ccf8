/*
 * Tests checkout from Activity_Confirm_Order. Helpers build the data directly in Store: a seller
 * near Kochi with one product and variant, the buyer's cart rows and a saved address. confirmOrder
 * reaches the screen through the drawer's cart with its lines loaded. Each test takes a payment
 * path (cash on delivery, wallet, or the online gateway) and checks the orders, cart, payments and
 * wallet left in Store. Promocodes are picked on Activity_Apply_Promocode before returning, and
 * gateway() does the WebView's part by posting the form itself and feeding the result page to the
 * app's JavaScript interface.
 */
package com.talvedor.naturelife_seller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.android.material.navigation.NavigationView;
import com.talvedor.naturelife_seller.Activity.Activity_Apply_Promocode;
import com.talvedor.naturelife_seller.Activity.Activity_Cart;
import com.talvedor.naturelife_seller.Activity.Activity_Confirm_Order;
import com.talvedor.naturelife_seller.Activity.Activity_Success_Screen;
import com.talvedor.naturelife_seller.Activity.MainActivity;
import com.talvedor.naturelife_seller.CCAvenue.WebViewActivityCheckout;
import com.talvedor.naturelife_seller.Utilities.GlobalValues;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.Gateway;
import stubserver.Store;
import stubserver.StubServer;
import stubserver.Wallet;

/** Placing the cart as an order from Activity_Confirm_Order: address, lines, promocode, payment. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {

    /**
     * The phone every test signs in with; buyer() finds the users row by it.
     */
    static final String BUYER = "9876543220";

    @Before
    public void setUp() {
        App.freshServer();
        StartTest.locationOn();
        new GlobalValues(RuntimeEnvironment.getApplication()).put("is_firsttime_location", 1);
    }

    /** A row of a stand-in table. */
    static Map<String, Object> row(Object... keyValues) {
        Map<String, Object> row = new LinkedHashMap<>();
        // Arguments alternate key and value; keys must be Strings or the cast fails, and an odd
        // count throws at keyValues[i + 1]. For example, row("city", "Kochi", "stock", 10) gives
        // {city=Kochi, stock=10}, in that order.
        for (int i = 0; i < keyValues.length; i += 2) {
            row.put((String) keyValues[i], keyValues[i + 1]);
        }
        return row;
    }

    /** A seller delivering 10 km round Kochi with one product at this price; returns the product id. */
    static int product(String name, double price) {
        // Every call adds a new seller row with the same phone, so a test with two products has
        // two such sellers; latitude, longitude and radius are stored as strings.
        int seller = Store.table("users").insert(row("phone", "9000000001", "name", "Green Farm", "latitude", "9.9312",
                "longitude", "76.2673", "delivery_radius", "10", "order_delivery", "delivery", "is_seller", "1"));
        int id = Store.table("products").insert(row("user_id", seller, "name", name, "images", new ArrayList<String>(),
                "cash_on_delivery", "1", "online_payment", "1", "created_at", Store.now()));
        // One variant per product with an offer price of 0.0 and stock 10; the totals below follow
        // the plain price, e.g. 2 × 250 = 500 for Honey.
        Store.table("variants").insert(row("product_id", id, "name", "1 kg", "price", price, "offer_price", 0.0, "stock", 10));
        return id;
    }

    /** The signed-in buyer's id. */
    static int buyer() {
        // Needs the buyer's users row, so sign-in must come first; with no match, get(0) throws.
        // Every test calls SignInTest.signIn(BUYER) before inCart, address or Wallet.add.
        return (Integer) Store.table("users").where(u -> BUYER.equals(u.get("phone"))).get(0).get("id");
    }

    /** Puts a product in the buyer's cart. */
    static void inCart(int productId, int quantity) {
        // Uses the first variant stored for the product.
        Store.table("cart").insert(row("user_id", buyer(), "product_id", productId,
                "variant_id", Store.table("variants").where(v -> v.get("product_id").equals(productId)).get(0).get("id"),
                "quantity", quantity));
    }

    /** A saved delivery address of the buyer's in Kochi. */
    static void address(String name) {
        // The tests save one address each and expect the confirm screen to show it.
        Store.table("addresses").insert(row("user_id", buyer(), "address_type", "Home", "name", name, "phone", "9876500000",
                "alternate_phone", "", "house_no", "12", "locality", "Ravipuram", "landmark", "", "city", "Kochi", "state", "Kerala",
                "pin", "682016", "country", "India", "latitude", 9.94, "longitude", 76.27, "default_address", "0"));
    }

    /** From the drawer's cart to Activity_Confirm_Order, its lines loaded. */
    static Activity_Confirm_Order confirmOrder(MainActivity main) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_cart, 0);
        // Opens the cart from the drawer menu, unlike the bottom navigation used in CartTest.
        Activity_Cart cart = App.follow(main, Activity_Cart.class);
        Button submit = cart.findViewById(R.id.btnsubmit);
        // Waits for the submit button, so the cart must hold at least one line; an empty cart
        // shows its no-data layout instead.
        App.waitFor("the cart", () -> submit.getVisibility() == View.VISIBLE);
        submit.performClick();
        Activity_Confirm_Order confirm = App.follow(cart, Activity_Confirm_Order.class);
        RecyclerView lines = confirm.findViewById(R.id.recyclerview);
        // Waits for App.quiet() as well as an adapter before the test reads lines or totals.
        App.waitFor("the order lines", () -> App.quiet() && lines.getAdapter() != null);
        return confirm;
    }

    /** The view of a list's row, laid out as on screen. */
    static View line(RecyclerView list, int position) {
        // Measure and layout make the RecyclerView bind its rows, and the 1000 × 4000 size is tall
        // enough for the rows these tests read; without them the view holder is null and itemView
        // throws.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Back on a screen after the one above it finished: its onResume runs as on return. */
    static void back(Activity finished, Activity below) {
        // isFinishing turns true once finish() has been called on the upper activity.
        App.waitFor(finished.getClass().getSimpleName() + " to finish", finished::isFinishing);
        // The lower activity is not resumed on its own here, so onResume is called directly; the
        // promocode discount in withSweet10Applied only shows after this.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(below);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void cashOnDeliveryPlacesTheOrderAndEmptiesTheCartAfterNoPaymentOptionIsRefused() {
        MainActivity main = SignInTest.signIn(BUYER);
        inCart(product("Honey", 250), 2);
        address("Asha");
        Activity_Confirm_Order confirm = confirmOrder(main);
        App.waitFor("the address", () -> text(confirm, R.id.textname).equals("Asha"));
        assertEquals("Phone : 9876500000", text(confirm, R.id.textphone));
        // 2 × 250 = 500, with the R.string.Rs prefix and no space.
        assertEquals(confirm.getString(R.string.Rs) + "500", text(confirm, R.id.textfinaltotal));
        confirm.findViewById(R.id.btnsubmit).performClick();
        // Submitting with no payment option chosen only shows a toast and places no order.
        assertEquals(confirm.getString(R.string.please_select_payment_option), ShadowToast.getTextOfLatestToast());
        assertTrue(Store.table("orders").all().isEmpty());

        Map<String, Object> order = cashOnDelivery(confirm);
        assertEquals("Cash on Delivery", order.get("payment_mode"));
        // Totals are stored as doubles, hence 500.0.
        assertEquals(500.0, order.get("total"));
        assertEquals("Asha", ((Map<?, ?>) order.get("address")).get("name"));
        assertTrue(Store.table("cart").all().isEmpty());
        // As in the other flows, plainApiCalls() must stay empty.
        assertEquals("[]", StubServer.plainApiCalls().toString());
    }

    @Test
    public void walletCoveringTheTotalPaysTheOrder() {
        MainActivity main = SignInTest.signIn(BUYER);
        inCart(product("Honey", 250), 2);
        address("Asha");
        Wallet.add(buyer(), 800, "credit", "Gift");
        Activity_Confirm_Order confirm = confirmOrder(main);
        // 800 in the wallet covers the 500 total, and the wallet box is already checked when the
        // screen opens.
        assertTrue(((CheckBox) confirm.findViewById(R.id.checkboxwallet)).isChecked());

        confirm.findViewById(R.id.btnsubmit).performClick();
        App.follow(confirm, Activity_Success_Screen.class);

        assertEquals("Wallet", Store.table("orders").all().get(0).get("payment_mode"));
        // Only the total is taken: 800 − 500 = 300.
        assertEquals(300.0, Wallet.balance(buyer()), 0);
    }

    @Test
    public void removingALineTakesItOutOfTheCartAndTheTotalsAndItsPaymentLimits() {
        MainActivity main = SignInTest.signIn(BUYER);
        int honey = product("Honey", 250);
        // Turning cash on delivery off for Honey alone is enough to disable the cash option while
        // Honey is in the order.
        Store.table("products").get(honey).put("cash_on_delivery", "0");
        inCart(honey, 1);
        inCart(product("Ghee", 400), 1);
        address("Asha");
        Activity_Confirm_Order confirm = confirmOrder(main);
        RecyclerView lines = confirm.findViewById(R.id.recyclerview);
        assertEquals(2, lines.getAdapter().getItemCount());
        assertFalse(confirm.findViewById(R.id.radiocase).isEnabled());

        // Position 0 is Honey, the first line inserted, so deleting it leaves Ghee.
        line(lines, 0).findViewById(R.id.delete).performClick();
        App.waitFor("one line", () -> App.quiet() && lines.getAdapter().getItemCount() == 1);
        assertEquals("Ghee", ((TextView) line(lines, 0).findViewById(R.id.textproductname)).getText().toString());
        assertEquals(confirm.getString(R.string.Rs) + "400", text(confirm, R.id.textfinaltotal));
        assertEquals(1, Store.table("cart").all().size());
        // With Honey gone, the total is 400 and the cash option is enabled again, since Ghee
        // allows cash.
        assertTrue(confirm.findViewById(R.id.radiocase).isEnabled());
    }

    @Test
    public void aCashOrderThatCouldNotGoOutLeavesTheWalletBoxWorking() {
        MainActivity main = SignInTest.signIn(BUYER);
        inCart(product("Honey", 250), 2);
        address("Asha");
        // 100 in the wallet does not cover the 500 total; the same setup in the paid test opens
        // with online payment chosen and 400 left to pay.
        Wallet.add(buyer(), 100, "credit", "Gift");
        Activity_Confirm_Order confirm = confirmOrder(main);
        CheckBox wallet = confirm.findViewById(R.id.checkboxwallet);
        // This click flips the wallet box from how the screen opened it, before cash on delivery
        // is picked.
        wallet.performClick();
        confirm.findViewById(R.id.radiocase).performClick();
        ConnectivityManager network = (ConnectivityManager) confirm.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        // With no active network, submit stops at the no_internet toast; the network info is kept
        // so it can be put back.
        shadowOf(network).setActiveNetworkInfo(null);
        confirm.findViewById(R.id.btnsubmit).performClick();
        assertEquals(confirm.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());

        shadowOf(network).setActiveNetworkInfo(online);
        wallet.performClick();
        // The second click returns the box to its opening state, which must bring back online
        // payment as the choice after the failed cash order.
        assertTrue(((RadioButton) confirm.findViewById(R.id.radioonline)).isChecked());
    }

    /** Honey 2 x 250 in the cart, SWEET10 (10 % off) usable today, OLD50 expired; SWEET10 picked on Activity_Apply_Promocode. */
    static Activity_Confirm_Order withSweet10Applied() {
        MainActivity main = SignInTest.signIn(BUYER);
        int honey = product("Honey", 250);
        inCart(honey, 2);
        address("Asha");
        // The first ten characters of Store.now() are its date, so SWEET10 runs from today to
        // today.
        String today = Store.now().substring(0, 10);
        Store.table("promocodes").insert(row("user_id", 1, "code", "SWEET10", "percentage", 10.0, "start_date", today,
                "end_date", today, "product_ids", new ArrayList<>(List.of(honey))));
        // OLD50's whole date range lies in the past, so the list below must show SWEET10 only.
        Store.table("promocodes").insert(row("user_id", 1, "code", "OLD50", "percentage", 50.0, "start_date", "2020-01-01",
                "end_date", "2020-01-31", "product_ids", new ArrayList<>(List.of(honey))));
        Activity_Confirm_Order confirm = confirmOrder(main);

        // relativelayout is the tap target that opens the promocode list.
        confirm.findViewById(R.id.relativelayout).performClick();
        Activity_Apply_Promocode codes = App.follow(confirm, Activity_Apply_Promocode.class);
        RecyclerView list = codes.findViewById(R.id.recyclerview);
        App.waitFor("the promocodes", () -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("SWEET10", ((TextView) line(list, 0).findViewById(R.id.textpromocode)).getText().toString());
        line(list, 0).findViewById(R.id.textapply).performClick();
        back(codes, confirm);
        // 10 % of 500 is 50, so the total becomes 450.
        App.waitFor("the discount", () -> text(confirm, R.id.textfinaltotal).equals(confirm.getString(R.string.Rs) + "450"));
        return confirm;
    }

    /** Pays cash on delivery and gives the order placed. */
    static Map<String, Object> cashOnDelivery(Activity_Confirm_Order confirm) {
        confirm.findViewById(R.id.radiocase).performClick();
        confirm.findViewById(R.id.btnsubmit).performClick();
        App.follow(confirm, Activity_Success_Screen.class);
        return Store.table("orders").all().get(0);
    }

    @Test
    public void aUsablePromocodeIsAppliedWithTheServersDiscount() {
        Activity_Confirm_Order confirm = withSweet10Applied();
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.layoutpromocodeamount).getVisibility());
        // The discount line appears and shows the 50 taken off.
        assertEquals(confirm.getString(R.string.Rs) + "50", text(confirm, R.id.textpromocodediscount));

        Map<String, Object> order = cashOnDelivery(confirm);
        assertEquals(450.0, order.get("total"));
        // The order stores 450.0 and promocode_id 1 for the applied code.
        assertEquals(1, order.get("promocode_id"));
    }

    @Test
    public void aPromocodeTakenOffAgainIsNotOnTheOrder() {
        Activity_Confirm_Order confirm = withSweet10Applied();
        confirm.findViewById(R.id.close_image).performClick();
        // Closing the code brings the total back to 500; this text has a space after the currency
        // sign, unlike the other totals.
        assertEquals(confirm.getString(R.string.Rs) + " 500", text(confirm, R.id.textfinaltotal));

        Map<String, Object> order = cashOnDelivery(confirm);
        assertEquals(500.0, order.get("total"));
        // No promocode_id is stored once the code has been removed.
        assertNull(order.get("promocode_id"));
    }

    /** What the checkout's WebView does with the gateway: posts the form, then hands the result page to the app. */
    static void gateway(WebViewActivityCheckout checkout) throws Exception {
        WebView web = checkout.findViewById(R.id.webview);
        // The activity sets its WebViewClient when it is ready to load the form, and the rest of
        // this method needs that client.
        App.waitFor("the gateway form", () -> shadowOf(web).getWebViewClient() != null);
        // encVal is private in WebViewActivityCheckout, so it is read by reflection; it becomes
        // the form's enc_val.
        Field enc = WebViewActivityCheckout.class.getDeclaredField("encVal");
        enc.setAccessible(true);
        Intent in = checkout.getIntent();
        // The values come from the intent extras; the two URLs and enc_val are URL-encoded, and
        // the others go in as they are.
        String form = "access_code=" + in.getStringExtra("access_code") + "&merchant_id=" + in.getStringExtra("merchant_id")
                + "&order_id=" + in.getStringExtra("order_id")
                + "&redirect_url=" + URLEncoder.encode(in.getStringExtra("redirect_url"), "UTF-8")
                + "&cancel_url=" + URLEncoder.encode(in.getStringExtra("cancel_url"), "UTF-8")
                + "&enc_val=" + URLEncoder.encode((String) enc.get(checkout), "UTF-8");
        // The form is sent as a POST body through HttpURLConnection, since the WebView here
        // renders no page.
        HttpURLConnection post = (HttpURLConnection) new URL("https://secure.ccavenue.com/transaction/initTrans").openConnection();
        post.setDoOutput(true);
        post.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        String page = new String(post.getInputStream().readAllBytes(), StandardCharsets.UTF_8);

        WebViewClient client = shadowOf(web).getWebViewClient();
        // The client's callbacks are called by hand with the POST's URL, as a loading WebView
        // would call them.
        client.onPageStarted(web, post.getURL().toString(), null);
        client.onPageFinished(web, post.getURL().toString());
        // onPageFinished must ask the page to pass its HTML to the HTMLOUT interface through a
        // javascript: URL; here that URL is only recorded.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:window.HTMLOUT.processHTML"));
        // No script runs under Robolectric, so the test calls the interface object's processHTML
        // itself.
        Object js = shadowOf(web).getJavascriptInterface("HTMLOUT");
        Method processHTML = js.getClass().getMethod("processHTML", String.class);
        // setAccessible lets the reflective call succeed even when the interface's class is not
        // public.
        processHTML.setAccessible(true);
        // Strips an html tag at the very start and a closing html tag at the very end, then wraps
        // the rest in a head element.
        processHTML.invoke(js, "<head>" + page.replaceAll("^<html>|</html>$", "") + "</head>");
    }

    @Test
    public void unpaidOnlinePaymentPlacesNoOrderAndARetryAsksTheSameAmount() throws Exception {
        MainActivity main = SignInTest.signIn(BUYER);
        inCart(product("Honey", 250), 2);
        address("Asha");
        Wallet.add(buyer(), 100, "credit", "Gift");
        Activity_Confirm_Order confirm = confirmOrder(main);

        confirm.findViewById(R.id.btnsubmit).performClick();
        WebViewActivityCheckout checkout = App.follow(confirm, WebViewActivityCheckout.class);
        // The amount sent to the gateway is 500 minus the 100 wallet part, 400.0, as a string.
        assertEquals("400.0", checkout.getIntent().getStringExtra("amount"));
        gateway(checkout);
        // An unpaid result shows "Aborted", starts no further activity, places no order and leaves
        // the wallet at 100.
        assertEquals("Aborted", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(checkout).getNextStartedActivity());
        assertTrue(Store.table("orders").all().isEmpty());
        assertEquals(100.0, Wallet.balance(buyer()), 0);

        // Back leaves the gateway screen, and back() then resumes the confirm screen as on return.
        checkout.onBackPressed();
        back(checkout, confirm);
        confirm.findViewById(R.id.btnsubmit).performClick();
        Intent retry = App.follow(confirm, WebViewActivityCheckout.class).getIntent();
        // The retry asks for the same 400.0, so the wallet part was not used up, and it carries a
        // new order_id.
        assertEquals("400.0", retry.getStringExtra("amount"));
        assertNotEquals(checkout.getIntent().getStringExtra("order_id"), retry.getStringExtra("order_id"));
    }

    @Test
    public void paidOnlinePaymentWithTheWalletPartPlacesTheOrder() throws Exception {
        MainActivity main = SignInTest.signIn(BUYER);
        inCart(product("Honey", 250), 2);
        address("Asha");
        Wallet.add(buyer(), 100, "credit", "Gift");
        // Set before ordering, so the gateway() run below ends on the success screen.
        Gateway.setPaid(true);
        Activity_Confirm_Order confirm = confirmOrder(main);
        // With 100 in the wallet against 500, online payment is already chosen when the screen
        // opens.
        assertTrue(((RadioButton) confirm.findViewById(R.id.radioonline)).isChecked());

        confirm.findViewById(R.id.btnsubmit).performClick();
        WebViewActivityCheckout checkout = App.follow(confirm, WebViewActivityCheckout.class);
        assertEquals("400.0", checkout.getIntent().getStringExtra("amount"));
        gateway(checkout);
        App.follow(checkout, Activity_Success_Screen.class);

        // The payment row stores the amount as the string "400.0"; the order keeps the wallet's
        // 100.0 separately, and the wallet ends at 0.
        assertEquals("400.0", Store.table("payments").all().get(0).get("amount"));
        Map<String, Object> order = Store.table("orders").all().get(0);
        assertEquals("Online Payment", order.get("payment_mode"));
        assertEquals(100.0, order.get("wallet_amount"));
        assertEquals(0.0, Wallet.balance(buyer()), 0);
        assertTrue(Store.table("cart").all().isEmpty());
    }
}
