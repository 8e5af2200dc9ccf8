/*
 * Tests the buyer wallet from sign-in through a top-up. openWallet() signs in, opens the wallet
 * from the drawer and returns a controller so a test can pause and resume it. addMoney() fills and
 * submits the dialog, and pay() then plays the WebView's part. The PostingWebView shadow captures
 * the form the page posts; pay() sends it over HTTP itself, reports the page finished, and feeds
 * the returned HTML to the page's JavaScript interface. Gateway.setPaid decides whether the answer
 * is a payment, and the tests follow that answer into the wallet table and the shown balance.
 */
package com.talvedor.naturelife_seller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.talvedor.naturelife_seller.Activity.Activity_Wallet;
import com.talvedor.naturelife_seller.Activity.MainActivity;
import com.talvedor.naturelife_seller.CCAvenue.WebviewActivity_AddMoney;
import com.talvedor.naturelife_seller.Utilities.GlobalValues;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;

import stubserver.Gateway;
import stubserver.Store;

/** The buyer's wallet: balance, history and a top-up through the payment gateway stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WalletTest.PostingWebView.class)
public class WalletTest {

    /** A WebView that keeps what the page posts, so the test can send it as the WebView would. */
    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView {
        /**
         * Set by postUrl. pay() waits until postedData is non-null before replaying the request.
         */
        String postedUrl;
        byte[] postedData;

        @Implementation
        protected void postUrl(String url, byte[] postData) {
            // Records the post instead of loading it, so pay() can send the same bytes itself.
            postedUrl = url;
            postedData = postData;
        }
    }

    @Before
    public void setUp() {
        App.freshServer();
        StartTest.locationOn();
        new GlobalValues(RuntimeEnvironment.getApplication()).put("is_firsttime_location", 1);
    }

    /** Signs in and opens the wallet from the drawer; returns its controller once the balance shows. */
    private static ActivityController<Activity_Wallet> openWallet(String phone) {
        MainActivity main = SignInTest.signIn(phone);
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_wallet, 0);
        // The drawer item only records an intent under Robolectric. The test waits for that
        // intent, then builds the wallet activity from it.
        App.waitFor("the wallet screen", () -> shadowOf(main).peekNextStartedActivity() != null);
        ActivityController<Activity_Wallet> c = Robolectric.buildActivity(Activity_Wallet.class,
                shadowOf(main).getNextStartedActivity()).setup();
        App.waitFor("the balance", () -> !text(c.get(), R.id.textwallet).isEmpty());
        // A freshly signed-in user starts at ₹0, and each test signs in with its own phone number.
        assertEquals("₹0", text(c.get(), R.id.textwallet));
        return c;
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Opens the add-money dialog and submits the amount: a preset row's position, or typed text. */
    private static Dialog addMoney(Activity_Wallet wallet, int preset, String typed) {
        wallet.findViewById(R.id.btntransfer).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (typed == null) {
            RecyclerView amounts = dialog.findViewById(R.id.recyclerviewamount);
            // Measured and laid out so view holders exist; the click goes to the textquantity view
            // inside the preset's row.
            amounts.measure(0, 0);
            amounts.layout(0, 0, 2000, 200);
            amounts.findViewHolderForAdapterPosition(preset).itemView
                    .findViewById(R.id.textquantity).performClick();
        } else {
            ((EditText) dialog.findViewById(R.id.editamount)).setText(typed);
        }
        dialog.findViewById(R.id.btnsubmittransfer).performClick();
        return dialog;
    }

    /**
     * Does what the WebView does with the gateway form: posts it, follows the redirect, reports the
     * page finished, and lets the page's script hand its HTML to the app on another thread.
     */
    private static void pay(WebviewActivity_AddMoney page) throws Exception {
        WebView web = page.findViewById(R.id.webview);
        PostingWebView shadow = Shadow.extract(web);
        App.waitFor("the gateway form", () -> shadow.postedData != null);
        // HttpURLConnection follows same-protocol redirects by default, so after reading,
        // con.getURL() is the final page, and that page is passed to onPageFinished.
        HttpURLConnection con = (HttpURLConnection) new URL(shadow.postedUrl).openConnection();
        con.setDoOutput(true);
        try (OutputStream out = con.getOutputStream()) {
            out.write(shadow.postedData);
        }
        String html;
        try (InputStream in = con.getInputStream()) {
            html = new String(in.readAllBytes(), "UTF-8");
        }
        shadow.getWebViewClient().onPageFinished(web, con.getURL().toString());
        // On finish the client must have injected a javascript: URL that calls
        // HTMLOUT.processHTML. The test checks this, then makes that call itself.
        assertTrue(shadow.getLastLoadedUrl().startsWith("javascript:window.HTMLOUT.processHTML("));
        Object js = shadow.getJavascriptInterface("HTMLOUT");
        // The interface is called by reflection, with setAccessible so that a non-public class can
        // still be invoked.
        Method processHTML = js.getClass().getMethod("processHTML", String.class);
        processHTML.setAccessible(true);
        // Strips everything up to and including the opening <html> tag and everything from </html>
        // on. For example, "<html><body>x</body></html>" gives "<body>x</body>", which is then
        // wrapped in head tags before being passed.
        String inner = html.replaceAll("(?s).*<html>|</html>.*", "");
        // A WebView calls JavaScript interfaces off the main thread, so the call runs on its own
        // thread, and join waits for it to finish.
        Thread bridge = new Thread(() -> {
            try {
                processHTML.invoke(js, "<head>" + inner + "</head>");
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
        bridge.start();
        bridge.join();
    }

    @Test
    public void paidTopUpOfAPresetAmountIsCreditedAndShown() throws Exception {
        ActivityController<Activity_Wallet> c = openWallet("9876543211");
        Activity_Wallet wallet = c.get();
        // The gateway answers the next payment as paid.
        Gateway.setPaid(true);
        addMoney(wallet, 1, null);
        Intent started = shadowOf(wallet).peekNextStartedActivity();
        // The preset at position 1 passes 500 to the payment page.
        assertEquals("500", started.getStringExtra("amount"));
        WebviewActivity_AddMoney page = App.follow(wallet, WebviewActivity_AddMoney.class);
        pay(page);
        // The payment page closes itself once the credit is done.
        App.waitFor("the credit", page::isFinishing);

        // Pausing and resuming the wallet makes it show the credited balance that is waited for
        // below.
        c.pause().resume();
        App.waitFor("the new balance", () -> text(wallet, R.id.textwallet).equals("₹500"));
        RecyclerView list = wallet.findViewById(R.id.recyclerview);
        assertEquals(1, list.getAdapter().getItemCount());
        // One history row on screen and one row in the wallet table, so 0 + 500 = 500.
        assertEquals(1, Store.table("wallet").all().size());
    }

    @Test
    public void unpaidTopUpIsNotCredited() throws Exception {
        Activity_Wallet wallet = openWallet("9876543212").get();
        // This test does not call Gateway.setPaid(true), and the page reports the gateway's answer
        // as the "Aborted" toast.
        addMoney(wallet, 0, "250");
        WebviewActivity_AddMoney page = App.follow(wallet, WebviewActivity_AddMoney.class);
        pay(page);
        App.waitFor("the gateway's answer", () -> "Aborted".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(Store.table("wallet").all().isEmpty());

        addMoney(wallet, 0, "250");
        // A retry opens the payment page with a new order_id, not the one from the failed attempt.
        assertNotEquals(page.getIntent().getStringExtra("order_id"),
                shadowOf(wallet).getNextStartedActivity().getStringExtra("order_id"));
    }

    @Test
    public void emptyOrOutOfLimitAmountsAreRefused() {
        Activity_Wallet wallet = openWallet("9876543213").get();
        // Empty input and a lone dot both give enter_amount; 49 is below 50 and 10001 is above
        // 10000.
        String[] typed = {"", ".", "49", "10001"};
        int[] errors = {R.string.enter_amount, R.string.enter_amount, R.string.minimum_amount_is_50,
                R.string.maximun_amount_is_10000};
        for (int i = 0; i < typed.length; i++) {
            Dialog dialog = addMoney(wallet, 0, typed[i]);
            EditText amount = dialog.findViewById(R.id.editamount);
            assertEquals(wallet.getString(errors[i]), amount.getError().toString());
            assertTrue(dialog.isShowing());
            // Dismissing each dialog keeps getLatestDialog pointed at the next attempt's dialog.
            dialog.dismiss();
        }
        // No attempt reached the payment page.
        assertNull(shadowOf(wallet).getNextStartedActivity());
    }
}
