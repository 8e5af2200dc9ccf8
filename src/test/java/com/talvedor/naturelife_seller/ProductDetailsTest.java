/*
 * Builds sellers, products, variants and uploaded images directly in the Store tables, then signs
 * a buyer in and opens a product's details from its card on the home page. Each test acts on the
 * details screen and checks either the Store rows the app's calls change (cart, wishlist) or the
 * activities and intents it starts (image viewer, share chooser). setUp gives every test a fresh
 * server with location on and the first-time location flag already set.
 */
package com.talvedor.naturelife_seller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.talvedor.naturelife_seller.Activity.Activity_Cart;
import com.talvedor.naturelife_seller.Activity.Activity_ImageViewer;
import com.talvedor.naturelife_seller.Activity.Activity_Product_Details;
import com.talvedor.naturelife_seller.Activity.MainActivity;
import com.talvedor.naturelife_seller.Utilities.GlobalValues;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.Store;

/** Product details reached from a product card on the home page: sizes, quantity, cart, images, wishlist, share. */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailsTest {

    @Before
    public void setUp() {
        App.freshServer();
        StartTest.locationOn();
        new GlobalValues(RuntimeEnvironment.getApplication()).put("is_firsttime_location", 1);
    }

    /** A seller who delivers, with a location and the e-mail given. */
    static int seller(String phone, String email) {
        // A LinkedHashMap keeps the columns in insertion order; insert returns the new row's id,
        // which the tests use as the seller id.
        Map<String, Object> u = new LinkedHashMap<>();
        u.put("phone", phone);
        u.put("name", "Green Farm");
        u.put("email", email);
        u.put("image", null);
        u.put("about", "Organic farm");
        // Latitude and longitude are stored as strings; sellerWithoutLocationCannotBeOrderedFrom
        // nulls latitude after insertion to remove the location.
        u.put("latitude", "12.97");
        u.put("longitude", "77.59");
        u.put("order_delivery", "delivery");
        u.put("is_seller", "1");
        return Store.table("users").insert(u);
    }

    /** A product with its one variant (offer: percent off, 0 for none), in the family of another (0: its own). */
    static int product(int sellerId, int family, String name, String size, double price, double offer, String... images) {
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("user_id", sellerId);
        p.put("category_id", 1);
        p.put("name", name);
        p.put("description", "Fresh from the farm. Picked today");
        p.put("benefits", "Rich in fibre");
        // The varargs are copied into a mutable ArrayList, because List.of is immutable and the
        // row's list may be changed later.
        p.put("images", new ArrayList<>(List.of(images)));
        p.put("created_at", Store.now());
        int id = Store.table("products").insert(p);
        // family_id can only be set after insertion, once the row's own id is known. With family 0
        // the product heads its own family; otherwise it joins the given one. For example, Apples
        // gets family = its own id, and "Apples, big pack" gets Apples' id, so both sizes are
        // listed together.
        Store.table("products").get(id).put("family_id", family == 0 ? id : family);
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("product_id", id);
        v.put("name", size);
        v.put("price", price);
        // Without an offer, type and percent are empty strings and offer_price is 0.0.
        v.put("offer_type", offer > 0 ? "1" : "");
        v.put("offer_percent", offer > 0 ? String.valueOf((int) offer) : "");
        v.put("value_price", "");
        v.put("from_date", "");
        v.put("to_date", "");
        // offer_price is the price less the offer percent: 200 with 10 gives 200 - 20 = 180.0. The
        // percent text is cast to int, so 12.5 would read "12" while the price still used 12.5.
        v.put("offer_price", offer > 0 ? price - price * offer / 100 : 0.0);
        Store.table("variants").insert(v);
        return id;
    }

    /** Puts a small PNG on the server stand-in, as an upload, and gives its URL. */
    static String image(String name) throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // An 8x8 bitmap is encoded as PNG; the quality argument has no effect for PNG.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        String url = "http://shop.example/uploads/" + name;
        // The image is uploaded with PUT to the same URL that is returned.
        HttpURLConnection put = (HttpURLConnection) new URL(url).openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        try (OutputStream out = put.getOutputStream()) {
            out.write(png.toByteArray());
        }
        // Checking for 200 stops the test here if the upload fails, rather than later at the
        // slider.
        assertEquals(200, put.getResponseCode());
        return url;
    }

    /** Signs in, opens the home page (nav_home) and taps the card of the product named. */
    static Activity_Product_Details open(String buyerPhone, String name) {
        MainActivity main = SignInTest.signIn(buyerPhone);
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.nav_home);
        App.waitFor("the product cards", () -> main.findViewById(R.id.featured_recyclerview) != null
                && ((RecyclerView) main.findViewById(R.id.featured_recyclerview)).getChildCount() > 0);
        RecyclerView list = main.findViewById(R.id.featured_recyclerview);
        // Only cards that are currently laid out are searched, and the name must match exactly, so
        // "Apples" does not match "Apples, big pack". If nothing matches, no click happens.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.product_name)).getText().toString().equals(name)) {
                list.getChildAt(i).performClick();
            }
        }
        Activity_Product_Details details = App.follow(main, Activity_Product_Details.class);
        // An empty name means the product has not been filled in yet, so the test waits for a
        // non-empty one.
        App.waitFor("the product", () -> text(details, R.id.textname).length() > 0);
        return details;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void cardShowsOfferAndSizesThenAddsChosenSizeAndQuantityToCart() {
        int s = seller("9876500001", "farm1@example.com");
        int kg = product(s, 0, "Apples", "1 kg", 200, 10);
        int pack = product(s, kg, "Apples, big pack", "2 kg", 380, 0);
        Activity_Product_Details d = open("9876543210", "Apples");

        // The final price is the double offer_price, hence "₹180.0", while the struck-out original
        // prints as "₹200".
        assertEquals("₹180.0", text(d, R.id.textfinalprice));
        assertEquals("₹200", text(d, R.id.textoffprice));
        assertEquals("10% offer", text(d, R.id.textoffer));
        assertEquals("1 kg", text(d, R.id.textsize));
        assertEquals("Green Farm", text(d, R.id.textsellername));
        RecyclerView sizes = d.findViewById(R.id.recyclerview_quantity);
        App.waitFor("the sizes", () -> sizes.getChildCount() == 2);
        // The second size row is the big pack. Tapping it switches the whole screen to that
        // product: its name, "₹380", and a hidden offer because its offer is 0.
        sizes.getChildAt(1).findViewById(R.id.textquantity).performClick();
        assertEquals("Apples, big pack", text(d, R.id.textname));
        assertEquals("₹380", text(d, R.id.textfinalprice));
        assertEquals(View.GONE, d.findViewById(R.id.textoffer).getVisibility());

        // Starting from 1, two adds and one minus leave 2.
        d.findViewById(R.id.imgadd).performClick();
        d.findViewById(R.id.imgadd).performClick();
        d.findViewById(R.id.imgminus).performClick();
        assertEquals("2", text(d, R.id.textcount));
        d.findViewById(R.id.btnbooknow).performClick();
        Activity_Cart cart = App.follow(d, Activity_Cart.class);
        App.waitFor("the cart line", () -> ((RecyclerView) cart.findViewById(R.id.recyclerview)).getChildCount() == 1);
        Map<String, Object> line = Store.table("cart").all().get(0);
        // The cart row holds the chosen size's product id, pack, not the product first opened.
        assertEquals(pack, line.get("product_id"));
        assertEquals(2, line.get("quantity"));
    }

    @Test
    public void sliderImageOpensViewerWithEveryImage() throws Exception {
        int s = seller("9876500001", "farm2@example.com");
        product(s, 0, "Apples", "1 kg", 200, 0, image("a1.png"), image("a2.png"));
        Activity_Product_Details d = open("9876543210", "Apples");

        // The ViewPager is the first child of the imageSlider view.
        ViewPager slider = (ViewPager) ((ViewGroup) d.findViewById(R.id.imageSlider)).getChildAt(0);
        App.waitFor("the slider", () -> slider.getAdapter() != null && slider.getChildCount() > 0);
        // Two images give two pages, and the viewer receives every image, not just the tapped one.
        assertEquals(2, slider.getAdapter().getCount());
        slider.findViewById(R.id.imgproduct).performClick();
        Activity_ImageViewer viewer = App.follow(d, Activity_ImageViewer.class);
        ViewPager gallery = (ViewPager) ((ViewGroup) viewer.findViewById(R.id.scroll_gallery_view)).getChildAt(0);
        assertEquals(2, gallery.getAdapter().getCount());
    }

    @Test
    public void heartAddsToWishlistAndTakesOut() {
        int s = seller("9876500001", "farm3@example.com");
        int id = product(s, 0, "Apples", "1 kg", 200, 0);
        Activity_Product_Details d = open("9876543210", "Apples");

        d.findViewById(R.id.imglove).performClick();
        // The first tap adds a wishlist row for this product; the second tap removes it, so the
        // heart toggles.
        App.waitFor("the wishlist line", () -> Store.table("wishlist").all().size() == 1);
        assertEquals(id, Store.table("wishlist").all().get(0).get("product_id"));
        d.findViewById(R.id.imglove).performClick();
        App.waitFor("the wishlist emptied", () -> Store.table("wishlist").all().isEmpty());
    }

    @Test
    public void shareSendsNamePriceAndImage() throws Exception {
        int s = seller("9876500001", "farm4@example.com");
        product(s, 0, "Apples", "1 kg", 200, 0, image("a3.png"));
        Activity_Product_Details d = open("9876543210", "Apples");

        d.findViewById(R.id.imgshare).performClick();
        // The share starts later than the tap, so the test waits. The chooser wraps the send
        // intent under EXTRA_INTENT.
        App.waitFor("the share chooser", () -> shadowOf(d).peekNextStartedActivity() != null);
        Intent send = shadowOf(d).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        // The text begins with the name and the price as "Rs 200".
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Apples\nRs 200\n"));
        Uri png = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream URI must point to a file that has content.
        assertTrue(new File(png.getPath()).length() > 0);
    }

    @Test
    public void sellerWithoutLocationCannotBeOrderedFrom() {
        int s = seller("9876500001", "farm5@example.com");
        Store.table("users").get(s).put("latitude", null);
        product(s, 0, "Apples", "1 kg", 200, 0);
        Activity_Product_Details d = open("9876543210", "Apples");

        // Book now on a seller without a location shows the no-delivery message instead of adding
        // to the cart.
        d.findViewById(R.id.btnbooknow).performClick();
        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals(d.getString(R.string.currently_no_delivery_option_for_this_product),
                ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        App.waitFor("nothing more", () -> true);
        // After the wait, no activity has been started and no cart row has been written.
        assertNull(shadowOf(d).getNextStartedActivity());
        assertTrue(Store.table("cart").all().isEmpty());
    }
}
