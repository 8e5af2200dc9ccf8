/*
 * Robolectric tests for the seller dashboard's shops. The file also holds helpers that the product
 * and wallet tests reuse, for signing in as a seller, putting photos into MediaStore, driving the
 * multi-image picker and reading list rows. The config swaps in AccountTest.PlaceNames, so a
 * picked location comes back as PlaceNames.LINE for the shop's address. Each test builds a shop
 * with createShop, which chains pickLocation and pick. It then checks the stub Store's rows and
 * what the screens show.
 */
package com.talvedor.naturelife_seller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.android.material.navigation.NavigationView;
import com.pridedex.multipleimageselect.activities.AlbumSelectActivity;
import com.pridedex.multipleimageselect.models.Image;
import com.talvedor.naturelife_seller.Activity.Activity_Create_Shop;
import com.talvedor.naturelife_seller.Activity.Activity_Edit_Shop;
import com.talvedor.naturelife_seller.Activity.Activity_Map;
import com.talvedor.naturelife_seller.Activity.Activity_Seller_Shop_List;
import com.talvedor.naturelife_seller.Activity.Activity_Shop_ReviewList;
import com.talvedor.naturelife_seller.Activity.MainActivity;
import com.talvedor.naturelife_seller.Utilities.GlobalValues;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import stubserver.Store;
import stubserver.StubServer;

/** The seller's dashboard and shops: a new shop with a map pick and photos, the shop list, editing, reviews. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AccountTest.PlaceNames.class)
public class SellerShopTest {

    @Before
    public void setUp() {
        // Same fresh start as the product tests: an empty stub server, location on and storage
        // readable.
        App.freshServer();
        StartTest.locationOn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        new GlobalValues(RuntimeEnvironment.getApplication()).put("is_firsttime_location", 1);
    }

    /** Signs in, makes the user a seller as the server and the app's prefs keep it, opens the seller dashboard. */
    static MainActivity seller(String phone) {
        MainActivity main = SignInTest.signIn(phone);
        SharedPreferences prefs = main.getSharedPreferences("seller_or_not", Context.MODE_PRIVATE);
        // Waits until App.quiet() holds and the app has stored is_seller itself. Only then are
        // both the server's user row and the prefs set to "1".
        App.waitFor("the profile", () -> App.quiet() && prefs.contains("is_seller"));
        Store.table("users").where(u -> phone.equals(u.get("phone"))).get(0).put("is_seller", "1");
        // commit writes synchronously, so the value is in place before the drawer action below
        // runs.
        prefs.edit().putString("is_seller", "1").commit();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_sellproducts, 0);
        // The dashboard counts as open once its add-shop tile exists.
        App.waitFor("the seller dashboard", () -> main.findViewById(R.id.layoutaddshop) != null);
        return main;
    }

    /** Puts a JPEG photo into the device's MediaStore (its file where MediaStore keeps it) and gives its uri. */
    static Uri photo(String name) throws IOException {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures/Camera");
        // The insert gives a content uri whose DATA column names a file path; the image bytes are
        // written to that file separately.
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        File file = new File(path(uri));
        // The folders under that path may not exist yet, so they are created before writing.
        file.getParentFile().mkdirs();
        // A 16 by 16 RGB image saved as JPEG gives the file real image bytes, which the first test
        // later fetches back from the server.
        ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return uri;
    }

    /**
     * Looks up the file path MediaStore holds for the uri, from the first row of its DATA column;
     * pick matches grid entries against this path.
     */
    static String path(Uri photo) {
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver()
                .query(photo, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            c.moveToFirst();
            return c.getString(0);
        }
    }

    /** Opens the image picker from the screen: the album, the photo, Done; the result goes back to the screen. */
    static void pick(Activity screen, Uri photo) {
        screen.findViewById(R.id.textaddphoto).performClick();
        AlbumSelectActivity picker = App.follow(screen, AlbumSelectActivity.class);
        GridView grid = picker.findViewById(R.id.grid_view);
        // The first grid item is the album. Clicking it makes the grid list that album's images,
        // which the loop then scans.
        grid.performItemClick(null, 0, 0);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Every image whose path equals the photo's file is selected; other photos already in
            // MediaStore stay unselected.
            if (((Image) grid.getAdapter().getItem(i)).path.equals(path(photo))) {
                grid.performItemClick(null, i, i);
            }
        }
        picker.findViewById(R.id.button_done).performClick();
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        // The screen must have asked for the picker with request code 2000. The picker's own
        // result code and intent are handed back to that request, as the system would on
        // finishing.
        assertEquals(2000, request.requestCode);
        shadowOf(screen).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** The screen comes back to the front after the one it opened has finished. */
    static void back(Activity screen) {
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(screen);
    }

    /** Picks the shop's location on the map screen. */
    static void pickLocation(Activity_Create_Shop create) {
        create.findViewById(R.id.textlocation).performClick();
        Activity_Map map = App.follow(create, Activity_Map.class);
        ((EditText) map.findViewById(R.id.editlatitude)).setText("12.97");
        ((EditText) map.findViewById(R.id.editlongitude)).setText("77.59");
        // The coordinates are typed rather than tapped on the map; the first test expects them
        // back as 12.97 and 77.59.
        map.findViewById(R.id.btnsubmit).performClick();
        // The create screen is resumed after the map submits, as it would be when the map screen
        // closes.
        back(create);
    }

    /** Creates a shop from the dashboard: name, phone, location, the photos; returns the saved row. */
    static Map<String, Object> createShop(MainActivity main, Uri... photos) {
        main.findViewById(R.id.layoutaddshop).performClick();
        Activity_Create_Shop create = App.follow(main, Activity_Create_Shop.class);
        ((EditText) create.findViewById(R.id.editname)).setText("Green Grocer");
        ((EditText) create.findViewById(R.id.editphone)).setText("9000000001");
        pickLocation(create);
        // Each photo goes through its own picker round trip, and the screen's photo list must then
        // hold one entry per photo.
        for (Uri photo : photos) {
            pick(create, photo);
        }
        assertEquals(photos.length, ((RecyclerView) create.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
        create.findViewById(R.id.btnsubmit).performClick();
        App.waitFor("the shop saved", create::isFinishing);
        // On a fresh server this shop is the only one, so row 0 of the shops table is the one just
        // saved.
        return Store.table("shops").all().get(0);
    }

    /** Opens the seller's shop list from the dashboard and waits for its first row. */
    static Activity_Seller_Shop_List shopList(MainActivity main) {
        main.findViewById(R.id.layoutshoplist).performClick();
        Activity_Seller_Shop_List list = App.follow(main, Activity_Seller_Shop_List.class);
        // row gives null until the list has data, so the wait ends once the first shop is shown.
        App.waitFor("the shop list", () -> row(list) != null);
        return list;
    }

    /**
     * Finds the first list row. The RecyclerView gets a measure and a fixed 1000 by 2000 layout
     * pass so it binds rows, then position 0 is looked up, giving null while nothing is there. It
     * searches by R.id.recyclerview, so it works on any screen with that id, MainActivity
     * included.
     */
    static RecyclerView.ViewHolder row(Activity list) {
        RecyclerView recycler = list.findViewById(R.id.recyclerview);
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1000, 2000);
        return recycler.findViewHolderForAdapterPosition(0);
    }

    /**
     * Reads the text of a view inside a row; the view with that id must be a TextView or the cast
     * fails.
     */
    static String text(RecyclerView.ViewHolder row, int id) {
        return ((TextView) row.itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void sellerCreatesShopWithMapPickAndPickedPhotosThatBuyersFind() throws IOException {
        MainActivity main = seller("9876543211");
        // Two photos go through the picker, one with an upper-case extension.
        Map<String, Object> shop = createShop(main, photo("front.jpg"), photo("inside.JPG"));

        assertEquals("Green Grocer", shop.get("name"));
        assertEquals("9000000001", shop.get("phone"));
        // The address is never typed; it comes from the PlaceNames shadow for the picked
        // coordinates.
        assertEquals(AccountTest.PlaceNames.LINE, shop.get("address"));
        assertEquals(12.97, shop.get("latitude"));
        assertEquals(77.59, shop.get("longitude"));
        // The shop belongs to the signed-in seller's user row.
        assertEquals(Store.table("users").where(u -> "9876543211".equals(u.get("phone"))).get(0).get("id"),
                shop.get("user_id"));
        List<?> images = (List<?>) shop.get("images");
        assertEquals(2, images.size());
        // The first image URL is fetched and must serve a non-empty body, so the upload reached
        // the stub server.
        try (InputStream served = new URL((String) images.get(0)).openStream()) {
            assertTrue(served.readAllBytes().length > 0);
        }

        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_storesnearby, 0);
        // Both the shimmer list and a bound first row are needed before the shop's name is read
        // from the stores-nearby page.
        App.waitFor("the shop among the stores nearby", () -> main.findViewById(R.id.shimmer_recyclerview) != null
                && row(main) != null);
        assertEquals("Green Grocer", text(row(main), R.id.product_name));
    }

    @Test
    public void shopListOpensEditThatKeepsOrReplacesThePhotos() throws IOException {
        MainActivity main = seller("9876543212");
        // The image list is copied now, so the comparison after the edits uses the values from
        // creation rather than the live row.
        List<?> first = new ArrayList<>((List<?>) createShop(main, photo("front.jpg")).get("images"));
        Activity_Seller_Shop_List list = shopList(main);
        assertEquals("Green Grocer", text(row(list), R.id.product_name));

        row(list).itemView.findViewById(R.id.layoutedit).performClick();
        Activity_Edit_Shop edit = App.follow(list, Activity_Edit_Shop.class);
        EditText name = edit.findViewById(R.id.editname);
        App.waitFor("the shop's details", () -> name.getText().toString().equals("Green Grocer"));
        assertEquals(AccountTest.PlaceNames.LINE, ((TextView) edit.findViewById(R.id.textlocation)).getText().toString());
        name.setText("Green Grocer Two");
        // This edit changes only the name and picks no photos.
        edit.findViewById(R.id.btnsubmit).performClick();
        App.waitFor("the edit saved", edit::isFinishing);
        back(list);
        App.waitFor("the list reloaded", () -> text(row(list), R.id.product_name).equals("Green Grocer Two"));
        // Without a new pick, the images stay exactly as they were after creation.
        assertEquals(first, Store.table("shops").all().get(0).get("images"));

        row(list).itemView.findViewById(R.id.layoutedit).performClick();
        Activity_Edit_Shop again = App.follow(list, Activity_Edit_Shop.class);
        App.waitFor("the shop's details", () -> ((EditText) again.findViewById(R.id.editname)).length() > 0);
        // Picking one photo on the second edit replaces the whole list with a single new image.
        // Editing a product, by contrast, adds to its photos.
        pick(again, photo("new.JPG"));
        again.findViewById(R.id.btnsubmit).performClick();
        App.waitFor("the edit saved", again::isFinishing);
        List<?> replaced = (List<?>) Store.table("shops").all().get(0).get("images");
        assertEquals(1, replaced.size());
        assertNotEquals(first, replaced);
        assertEquals("[]", StubServer.plainApiCalls().toString());
    }

    @Test
    public void shopReviewsAreListedAndWritten() throws IOException {
        MainActivity main = seller("9876543213");
        createShop(main, photo("front.jpg"));
        Activity_Seller_Shop_List list = shopList(main);
        row(list).itemView.findViewById(R.id.layoutreviews).performClick();
        Activity_Shop_ReviewList reviews = App.follow(list, Activity_Shop_ReviewList.class);
        // A new shop first shows the no-data layout.
        App.waitFor("no reviews yet", () -> reviews.findViewById(R.id.layoutnodata).isShown());

        reviews.findViewById(R.id.btnclick).performClick();
        // The review dialog is the latest dialog shown; its rating and text are set on its own
        // views before submitting.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RatingBar) dialog.findViewById(R.id.ratingbarvalue)).setRating(4);
        ((EditText) dialog.findViewById(R.id.edittext)).setText("Fresh fruit");
        dialog.findViewById(R.id.submit).performClick();
        App.waitFor("the review listed", () -> row(reviews) != null);
        assertEquals("Fresh fruit", text(row(reviews), R.id.textdesc));
        Map<String, Object> review = Store.table("shop_reviews").all().get(0);
        // A rating of 4 is stored as the number 4.0, tied to the shop just created.
        assertEquals(4.0, review.get("rating"));
        assertEquals(Store.table("shops").all().get(0).get("id"), review.get("shop_id"));
    }

    @Test
    public void newShopWithoutNameAddressPhoneOrPhotoIsRefused() {
        MainActivity main = seller("9876543214");
        main.findViewById(R.id.layoutaddshop).performClick();
        Activity_Create_Shop create = App.follow(main, Activity_Create_Shop.class);
        EditText name = create.findViewById(R.id.editname);
        EditText phone = create.findViewById(R.id.editphone);
        TextView location = create.findViewById(R.id.textlocation);
        String required = create.getString(R.string.required);

        // Each submit stops at the first missing item, in this order: name, location, phone, then
        // at least one photo. The photo is reported by toast rather than a field error.
        create.findViewById(R.id.btnsubmit).performClick();
        assertEquals(required, name.getError().toString());
        name.setText("Green Grocer");
        create.findViewById(R.id.btnsubmit).performClick();
        assertEquals(required, location.getError().toString());
        pickLocation(create);
        create.findViewById(R.id.btnsubmit).performClick();
        assertEquals(required, phone.getError().toString());
        phone.setText("9000000001");
        create.findViewById(R.id.btnsubmit).performClick();
        assertEquals(create.getString(R.string.add_shop_photo), ShadowToast.getTextOfLatestToast());

        // After the refusals the screen is still open and no shop has been saved.
        assertFalse(create.isFinishing());
        assertTrue(Store.table("shops").all().isEmpty());
    }
}
