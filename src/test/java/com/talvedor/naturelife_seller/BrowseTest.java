/*
 * Robolectric tests of browsing from the home shell against the stub server's Store. fresh sets
 * the device at latitude 10.0, longitude 76.0, and seller, product and delivered seed users,
 * shops, products, variants and order lines for the screens to load. nav, shown, shows, row and
 * toBottom drive the drawer and lists and wait for loads to settle, then the tests read texts off
 * bound rows. Expected distances follow from the fixed point: 0.1 degrees of latitude is about
 * 11.1 km and 0.05 degrees of longitude at 10°N is about 5.5 km.
 */
package com.talvedor.naturelife_seller;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.talvedor.naturelife_seller.Activity.Activity_Product_List;
import com.talvedor.naturelife_seller.Activity.Activity_Shop_Product_List;
import com.talvedor.naturelife_seller.Activity.MainActivity;
import com.talvedor.naturelife_seller.Utilities.GlobalValues;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import stubserver.Catalogue;
import stubserver.Store;
import stubserver.StubServer;

/** Browsing from the home shell: home page, categories, stores nearby. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    @Before
    public void setUp() {
        fresh();
    }

    /** A clean stand-in, location on at a fixed point, past the first run. */
    static void fresh() {
        App.freshServer();
        StartTest.locationOn();
        new GlobalValues(RuntimeEnvironment.getApplication()).put("is_firsttime_location", 1);
        // Every distance asserted below is measured from this point.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(10.0);
        here.setLongitude(76.0);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .simulateLocation(here);
    }

    /** A seller at the point given, with a shop there. Gives the seller's id. */
    static int seller(String name, double lat, double lon, String certified) {
        // The phone is "9000000" followed by the name's length, so "Asha" gives "90000004".
        // Latitude and longitude are stored as text on the user but as numbers on the shop.
        int id = Store.table("users").insert(Map.of("phone", "9000000" + name.length(), "name", name,
                "latitude", String.valueOf(lat), "longitude", String.valueOf(lon), "is_seller", "1"));
        Store.table("shops").insert(Map.of("user_id", id, "name", name + " shop", "phone", "9000000000",
                "address", "Main road", "latitude", lat, "longitude", lon, "certified", certified,
                "images", List.of(), "created_at", Store.now()));
        return id;
    }

    /** A product with its one variant: price, and offer_price 0 for none. Gives the product id. */
    static int product(int seller, int category, String name, String certified, double price, double offer) {
        // The seller's shop must already exist; seller() creates it.
        int shop = (Integer) Store.table("shops").where(s -> s.get("user_id").equals(seller)).get(0).get("id");
        int id = Store.table("products").insert(Map.of("user_id", seller, "shop_id", shop, "category_id", category,
                "name", name, "description", name + " from the farm", "certified", certified,
                "images", List.of(), "created_at", Store.now()));
        // Each product gets one "1 kg" variant with stock 10.
        Store.table("variants").insert(Map.of("product_id", id, "name", "1 kg", "price", price,
                "offer_price", offer, "stock", 10));
        return id;
    }

    static void menu(MainActivity main, int item) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
    }

    /** Opens a drawer item; gives the view id'ed as given once the screen shows it. */
    static <T extends View> T nav(MainActivity main, int item, int viewId) {
        menu(main, item);
        return shown(main, viewId);
    }

    /** Gives the view id'ed as given once the shell's container shows it. */
    static <T extends View> T shown(MainActivity main, int viewId) {
        // Searches only inside the fragment container, so views elsewhere in the shell do not
        // match.
        View container = main.findViewById(R.id.fragment_container);
        App.waitFor("the screen of the drawer item", () -> container.findViewById(viewId) != null);
        return container.findViewById(viewId);
    }

    /** Waits until the list's screen is quiet (no load running) and the list shows n rows. */
    static void shows(RecyclerView list, int n) {
        App.waitFor(n + " rows", () -> App.quiet()
                && list.getVisibility() == View.VISIBLE && list.getAdapter() != null && list.getAdapter().getItemCount() == n);
    }

    /** Lays the list out tall enough to bind its rows; gives row i's view. */
    static View row(RecyclerView list, int i) {
        // 1080 px wide exactly and up to 20000 px tall, so every row in these tests is laid out
        // and has a view holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /** Scrolls to the bottom as a user would; the window then tells the scroll listeners. */
    static void toBottom(NestedScrollView scroll) {
        scroll.scrollTo(0, 100000);
        // Calls the ViewTreeObserver's dispatchOnScrollChanged by reflection so the scroll
        // listeners run.
        ReflectionHelpers.callInstanceMethod(scroll.getViewTreeObserver(), "dispatchOnScrollChanged");
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void homeShowsCategoriesAndProductsWithDistancePriceOfferAndRating() {
        Catalogue.addCategory("Fruits", null);
        int farmer = seller("Asha", 10.1, 76.0, "1");
        product(farmer, 1, "Mango", "1", 200, 150);
        product(farmer, 1, "Banana", "0", 60, 0);
        MainActivity main = SignInTest.signIn("9876543201");

        RecyclerView products = shown(main, R.id.featured_recyclerview);
        RecyclerView categories = main.findViewById(R.id.categories_recyclerview);
        // Waits for the categories list before reading it, since it loads separately from the
        // products.
        shows(categories, 1);
        assertEquals("Fruits", text(row(categories, 0), R.id.category_name));
        shows(products, 2);
        View banana = row(products, 0);
        assertEquals("Banana", text(banana, R.id.product_name));
        // A plain price shows without decimals ("₹60"); an offer price shows as a double
        // ("₹150.0").
        assertEquals("₹60", text(banana, R.id.textfinalprice));
        assertEquals(View.GONE, banana.findViewById(R.id.textoffer).getVisibility());
        // A product with no reviews shows "New".
        assertEquals("New", text(banana, R.id.textrate));
        View mango = row(products, 1);
        assertEquals("11.1 km", text(mango, R.id.textkm));
        assertEquals("₹150.0", text(mango, R.id.textfinalprice));
        assertEquals("₹200", text(mango, R.id.textoffprice));
        // The offer is (200 − 150) / 200 = 25%.
        assertEquals("25% offer", text(mango, R.id.textoffer));
    }

    /** A delivered order line of the product for the buyer, as the seller's last step leaves it. */
    static void delivered(int buyer, int product) {
        // Status 5 on both the order and the line marks it delivered; variant_id reuses the
        // product id.
        int order = Store.table("orders").insert(Map.of("user_id", buyer, "order_number", "ORD10000" + product,
                "status", 5));
        Store.table("order_products").insert(Map.of("order_id", order, "user_id", buyer, "seller_id", 1,
                "product_id", product, "variant_id", product, "quantity", 1, "price", 100.0, "status", 5));
    }

    /** Waits for the rating sheet of the product named; gives it. */
    static Dialog ratingSheet(String product) {
        // Ready only when the latest dialog is showing and its first rating row names the product.
        App.waitFor("the rating sheet of " + product, () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.recyclerviewrating) != null
                    && text(row(d.findViewById(R.id.recyclerviewrating), 0), R.id.textname).equals(product);
        });
        return ShadowDialog.getLatestDialog();
    }

    static void rate(Dialog sheet, float stars, String review) {
        View line = row(sheet.findViewById(R.id.recyclerviewrating), 0);
        ((RatingBar) line.findViewById(R.id.ratingbarvalue)).setRating(stars);
        ((EditText) line.findViewById(R.id.edittext)).setText(review);
        sheet.findViewById(R.id.btndialogsubmit).performClick();
    }

    @Test
    public void deliveredLinesAreRatedFromHomeAndTheRatingComesBackOnTheProduct() {
        Catalogue.addCategory("Fruits", null);
        int farmer = seller("Asha", 10.1, 76.0, "1");
        int mango = product(farmer, 1, "Mango", "1", 200, 0);
        int banana = product(farmer, 1, "Banana", "1", 60, 0);
        MainActivity main = SignInTest.signIn("9876543202");
        // The first home load must finish with nothing to rate, so the rating sheet comes only on
        // the revisit below.
        App.waitFor("the home page's first load", App::quiet);
        int buyer = Integer.parseInt(main.getSharedPreferences("registeruser", 0).getString("registerid", ""));
        delivered(buyer, mango);

        RecyclerView products = nav(main, R.id.nav_home, R.id.featured_recyclerview);
        Dialog sheet = ratingSheet("Mango");
        // Submitting without stars is refused with a toast and the sheet stays open.
        sheet.findViewById(R.id.btndialogsubmit).performClick();
        assertEquals(main.getString(R.string.please_give_rating), ShadowToast.getTextOfLatestToast());
        // Banana is delivered before Mango is rated, so the next sheet is Banana's.
        delivered(buyer, banana);
        rate(sheet, 4, "Sweet and ripe");

        rate(ratingSheet("Banana"), 3, "Good");
        shows(products, 2);
        // Row 0 is Banana rated 3 and row 1 is Mango rated 4 with one review.
        assertEquals("3.0", text(row(products, 0), R.id.textrate));
        assertEquals("4.0", text(row(products, 1), R.id.textrate));
        assertEquals("(1)", text(row(products, 1), R.id.textratecount));
        Map<String, Object> review = Store.table("reviews").all().get(0);
        assertEquals(mango, review.get("product_id"));
        assertEquals(4.0, review.get("rating"));
        assertEquals("Sweet and ripe", review.get("review"));
    }

    @Test
    public void homeLeftBeforeItsProfileCameAsksForTheRatingOnTheNextVisit() {
        int mango = product(seller("Asha", 10.1, 76.0, "1"), 1, "Mango", "1", 200, 0);
        MainActivity main = SignInTest.signIn("9876543206");
        App.waitFor("the home page's first load", App::quiet);
        delivered(Integer.parseInt(main.getSharedPreferences("registeruser", 0).getString("registerid", "")), mango);

        menu(main, R.id.nav_home);
        // Runs the pending fragment swap now, so home is replaced before its loads finish.
        main.getSupportFragmentManager().executePendingTransactions();
        menu(main, R.id.nav_categories);
        main.getSupportFragmentManager().executePendingTransactions();
        // Home's loads must finish while another screen is shown before home is opened again.
        App.waitFor("the left home page's loads", App::quiet);
        nav(main, R.id.nav_home, R.id.featured_recyclerview);
        ratingSheet("Mango");
    }

    @Test
    public void categoryProductsPageAndSortByPrice() {
        Catalogue.addCategory("Fruits", null);
        Catalogue.addCategory("Vegetables", null);
        int farmer = seller("Asha", 10.1, 76.0, "1");
        // Fruit 1 to Fruit 17 cost 11 to 27; Carrot alone is in category 2.
        for (int i = 1; i <= 17; i++) {
            product(farmer, 1, "Fruit " + i, "1", 10 + i, 0);
        }
        product(farmer, 2, "Carrot", "1", 5, 0);
        MainActivity main = SignInTest.signIn("9876543203");

        RecyclerView categories = nav(main, R.id.nav_categories, R.id.recyclerview);
        shows(categories, 2);
        ((EditText) main.findViewById(R.id.fragment_container).findViewById(R.id.edittext)).setText("fru");
        // Typing "fru" filters the categories to Fruits.
        shows(categories, 1);
        row(categories, 0).findViewById(R.id.cardview).performClick();
        Activity_Product_List list = App.follow(main, Activity_Product_List.class);
        assertEquals("Fruits", ((TextView) list.findViewById(R.id.textname)).getText().toString());
        RecyclerView products = list.findViewById(R.id.recyclerview);
        // The first page holds 16 products; scrolling to the bottom loads the 17th.
        shows(products, 16);
        assertEquals("Fruit 17", text(row(products, 0), R.id.product_name));
        toBottom(list.findViewById(R.id.nested_scrollview));
        shows(products, 17);
        View loader = list.findViewById(R.id.layoutloader);
        toBottom(list.findViewById(R.id.nested_scrollview));
        // A scroll past the last page hides the loader and adds no rows.
        App.waitFor("the page past the last", () -> loader.getVisibility() == View.GONE);

        list.findViewById(R.id.imgfilter).performClick();
        Dialog filter = ShadowDialog.getLatestDialog();
        ((RadioButton) filter.findViewById(R.id.radioprice)).setChecked(true);
        filter.findViewById(R.id.btnsubmit).performClick();
        shows(products, 16);
        // Sorted by price, Fruit 1 (11) comes first and Fruit 17 (27) is last at row 16.
        assertEquals("Fruit 1", text(row(products, 0), R.id.product_name));
        toBottom(list.findViewById(R.id.nested_scrollview));
        shows(products, 17);
        assertEquals("Fruit 17", text(row(products, 16), R.id.product_name));
        assertEquals("[]", StubServer.plainApiCalls().toString());
    }

    @Test
    public void nearbyStoresShowDistanceAndRatingThenTheShopsProducts() {
        int asha = seller("Asha", 10.1, 76.0, "1");
        int ravi = seller("Ravi", 10.0, 76.05, "0");
        product(asha, 1, "Mango", "1", 200, 0);
        product(ravi, 1, "Tomato", "0", 30, 0);
        // Written by Asha on shop 2, Ravi's shop, so the near row shows the 4.0 rating with a
        // count of one.
        Store.table("shop_reviews").insert(Map.of("user_id", asha, "shop_id", 2, "rating", 4.0, "review", "Fresh",
                "created_at", Store.now()));
        MainActivity main = SignInTest.signIn("9876543204");

        RecyclerView shops = nav(main, R.id.nav_storesnearby, R.id.recyclerview);
        shows(shops, 2);
        View near = row(shops, 0);
        // Ravi's shop, 5.5 km away, comes before Asha's at 11.1 km.
        assertEquals("Ravi shop", text(near, R.id.product_name));
        assertEquals("5.5 km", text(near, R.id.textdistance));
        assertEquals(4.0f, ((RatingBar) near.findViewById(R.id.rating)).getRating(), 0);
        assertEquals("(1)", text(near, R.id.textratecount));
        // A shop with certified "0" hides the certified badge.
        assertEquals(View.GONE, near.findViewById(R.id.certifiedlayout).getVisibility());
        View far = row(shops, 1);
        assertEquals("11.1 km", text(far, R.id.textdistance));
        assertEquals(View.VISIBLE, far.findViewById(R.id.certifiedlayout).getVisibility());

        near.findViewById(R.id.cardview).performClick();
        Activity_Shop_Product_List shop = App.follow(main, Activity_Shop_Product_List.class);
        RecyclerView products = shop.findViewById(R.id.recyclerview);
        shows(products, 1);
        assertEquals("Tomato", text(row(products, 0), R.id.product_name));
        assertEquals("₹30", text(row(products, 0), R.id.textfinalprice));
    }

    @Test
    public void aReviewWrittenFromTheNearbyListKeepsTheList() {
        seller("Asha", 10.1, 76.0, "1");
        MainActivity main = SignInTest.signIn("9876543205");
        RecyclerView shops = nav(main, R.id.nav_storesnearby, R.id.recyclerview);
        shows(shops, 1);
        row(shops, 0).findViewById(R.id.layoutwritereview).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Asha shop", ((TextView) dialog.findViewById(R.id.text_shop_name)).getText().toString());
        ((RatingBar) dialog.findViewById(R.id.ratingbarvalue)).setRating(5);
        ((EditText) dialog.findViewById(R.id.edittext)).setText("Friendly");
        dialog.findViewById(R.id.submit).performClick();
        App.waitFor("the review", () -> !dialog.isShowing());
        Map<String, Object> review = Store.table("shop_reviews").all().get(0);
        assertEquals(5.0, review.get("rating"));
        assertEquals("Friendly", review.get("review"));
        // Submitting a review keeps the nearby list at one row with the same shop.
        assertEquals(1, shops.getAdapter().getItemCount());
        assertEquals("Asha shop", text(row(shops, 0), R.id.product_name));
    }
}
