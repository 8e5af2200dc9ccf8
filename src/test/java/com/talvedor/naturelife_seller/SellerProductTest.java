/*
 * Robolectric tests that drive the seller's product screens against the stub server, then check
 * the rows its Store holds. Each test signs in through SellerShopTest.seller and clicks through
 * real views: the two-page new-product form, the product list, the details and edit screens, and,
 * in the first test, the buyer's search. The static helpers are shared steps. createProduct builds
 * a whole product from newProduct, photo and today. productList waits for a first row, so a
 * product must be created before it is called.
 */
package com.talvedor.naturelife_seller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.talvedor.naturelife_seller.Activity.Activity_Create_Product;
import com.talvedor.naturelife_seller.Activity.Activity_Edit_MyProducts;
import com.talvedor.naturelife_seller.Activity.Activity_Product_Details;
import com.talvedor.naturelife_seller.Activity.Activity_Search;
import com.talvedor.naturelife_seller.Activity.Activity_Search_Details;
import com.talvedor.naturelife_seller.Activity.Activity_Seller_Product_List;
import com.talvedor.naturelife_seller.Activity.MainActivity;
import com.talvedor.naturelife_seller.Utilities.GlobalValues;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import stubserver.Catalogue;
import stubserver.Store;
import stubserver.StubServer;

/** The seller's products: a new product with variants, offers and photos, the product list, editing. */
@RunWith(RobolectricTestRunner.class)
public class SellerProductTest {

    @Before
    public void setUp() {
        // Every test starts on an empty stub server with location on, so the product a test
        // creates is row 0 of the products table.
        App.freshServer();
        StartTest.locationOn();
        // Reading external storage is granted before any screen opens; the write permission each
        // photo slot asks for is answered in photo instead.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        new GlobalValues(RuntimeEnvironment.getApplication()).put("is_firsttime_location", 1);
        // One category is enough: newProduct selects spinner position 0, which is this "Fruits"
        // entry, and the first test checks that its id lands in category_id.
        Catalogue.addCategory("Fruits", null);
    }

    /** Adds a photo to one of the product's photo slots: the permission, "Choose from Library", the gallery's answer. */
    static void photo(Activity_Create_Product create, int slot, Uri photo) {
        // Tapping the slot asks for a permission; the test answers the request itself, reusing the
        // request code the shadow recorded, so the screen goes on as if the user allowed writing
        // to storage.
        create.findViewById(slot).performClick();
        create.onRequestPermissionsResult(shadowOf(create).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        // Choosing list item 1 starts the gallery for a result; the test takes that request and
        // replies RESULT_OK with the photo's uri as the data, as the gallery would.
        ShadowActivity.IntentForResult gallery = shadowOf(create).getNextStartedActivityForResult();
        shadowOf(create).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(photo));
    }

    /** Picks today in the date picker the view opens. */
    static void today(Activity screen, int view) {
        // The picker opened here is answered with its positive button unchanged, which is what
        // makes the chosen date today.
        screen.findViewById(view).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The main looper is drained so whatever the date callback posts has run before the caller
        // goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the new-product screen from the dashboard, with the categories loaded and the first one chosen. */
    static Activity_Create_Product newProduct(MainActivity main) {
        main.findViewById(R.id.layoutaddproduct).performClick();
        Activity_Create_Product create = App.follow(main, Activity_Create_Product.class);
        Spinner category = create.findViewById(R.id.spinnercategory);
        // Waiting for the adapter is how the helper knows the categories have loaded;
        // setSelection(0) before that would have no entry to choose.
        App.waitFor("the categories", () -> category.getAdapter() != null);
        category.setSelection(0);
        return create;
    }

    /** Creates "Mango" from the dashboard: 3 photos, one variant of 1 kg at 200 with 10% off today. */
    static void createProduct(MainActivity main) throws IOException {
        Activity_Create_Product create = newProduct(main);
        ((EditText) create.findViewById(R.id.editname)).setText("Mango");
        ((EditText) create.findViewById(R.id.editdescription)).setText("Sweet ripe mangoes.");
        ((EditText) create.findViewById(R.id.editbenifits)).setText("Vitamin C.");
        // Three photo slots are filled because the first page refuses to go on with fewer, as the
        // last test shows with two.
        photo(create, R.id.imgproductfront, SellerShopTest.photo("front.jpg"));
        photo(create, R.id.imgproductback, SellerShopTest.photo("back.jpg"));
        photo(create, R.id.imgproducttop, SellerShopTest.photo("top.jpg"));
        // Next moves to the price page; the assertion checks that the page is showing before the
        // variant fields are filled.
        create.findViewById(R.id.btnnext).performClick();
        assertTrue(create.findViewById(R.id.layoutprice).isShown());

        ((EditText) create.findViewById(R.id.editquantity)).setText("1");
        ((EditText) create.findViewById(R.id.editamount)).setText("200");
        ((CheckBox) create.findViewById(R.id.checkboxdiscount)).setChecked(true);
        ((EditText) create.findViewById(R.id.editpercentage)).setText("10");
        // Both ends of the discount are today, so the 10% offer is in force when the first test
        // reads the unit price: 200 less 10% is 180.
        today(create, R.id.textfromdate);
        today(create, R.id.texttodate);
        // Add puts the typed variant into the list on the screen, and exactly one row must appear
        // before submitting.
        create.findViewById(R.id.btnadd).performClick();
        RecyclerView variants = create.findViewById(R.id.productrecyclerview);
        assertEquals(1, variants.getAdapter().getItemCount());
        // Submit sends the product. The wait needs both the saved products row and a showing
        // AlertDialog, whose positive button is then pressed so the screen can finish.
        create.findViewById(R.id.btnsubmit).performClick();
        App.waitFor("the product saved", () -> !Store.table("products").all().isEmpty()
                && ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.waitFor("the new-product screen closed", create::isFinishing);
    }

    /**
     * Opens the seller's product list from the dashboard and returns once its first row is bound,
     * using SellerShopTest.row, which gives null until a row exists.
     */
    static Activity_Seller_Product_List productList(MainActivity main) {
        main.findViewById(R.id.layoutproductlist).performClick();
        Activity_Seller_Product_List list = App.follow(main, Activity_Seller_Product_List.class);
        App.waitFor("the product list", () -> SellerShopTest.row(list) != null);
        return list;
    }

    @Test
    public void sellerCreatesProductWithOfferedVariantAndPhotosThatBuyersFind() throws IOException {
        MainActivity main = SellerShopTest.seller("9876543221");
        createProduct(main);

        Map<String, Object> product = Store.table("products").all().get(0);
        // The stored name joins the typed name with the variant's name, "Mango" plus "1 kg",
        // though the quantity field held only "1".
        assertEquals("Mango - 1 kg", product.get("name"));
        // With one category on the server, its id must be the product's category_id.
        assertEquals(Store.table("categories").all().get(0).get("id"), product.get("category_id"));
        assertEquals("Sweet ripe mangoes.", product.get("description"));
        assertEquals(3, ((List<?>) product.get("images")).size());
        Map<String, Object> variant = Catalogue.variant((Integer) product.get("id"));
        assertEquals("1 kg", variant.get("name"));
        assertEquals(200.0, variant.get("price"));
        // Catalogue.unitPrice gives the price after the offer: 200 with 10% off is 180, while the
        // variant's own price stays 200.
        assertEquals(180.0, Catalogue.unitPrice(variant), 0.001);

        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_home, 0);
        // The home page is reached through the drawer menu; its search card is null until home has
        // loaded, so it is looked up again on each poll.
        App.waitFor("the home page", () -> main.findViewById(R.id.card_search) != null);
        main.findViewById(R.id.card_search).performClick();
        Activity_Search search = App.follow(main, Activity_Search.class);
        ((EditText) search.findViewById(R.id.search_text)).setText("mango");
        // Searching "mango" in lower case still finds the product named "Mango - 1 kg".
        search.findViewById(R.id.go).performClick();
        Activity_Search_Details found = App.follow(search, Activity_Search_Details.class);
        App.waitFor("the search result", () -> SellerShopTest.row(found) != null);
        assertEquals("Mango - 1 kg", SellerShopTest.text(SellerShopTest.row(found), R.id.product_name));
        assertEquals("[]", StubServer.plainApiCalls().toString());
    }

    @Test
    public void productListOpensDetailsAndEditThatChangesPriceDropsOfferAndAddsPhoto() throws IOException {
        MainActivity main = SellerShopTest.seller("9876543222");
        createProduct(main);
        Activity_Seller_Product_List list = productList(main);
        RecyclerView.ViewHolder row = SellerShopTest.row(list);
        assertEquals("Mango - 1 kg", SellerShopTest.text(row, R.id.product_name));
        // The id is kept as a string because that is how it is compared with the "userproducts"
        // prefs below.
        String id = String.valueOf(Store.table("products").all().get(0).get("id"));

        // Tapping the card starts the details screen; the test only checks the started intent
        // instead of following it.
        row.itemView.findViewById(R.id.cardview).performClick();
        Intent details = shadowOf(list).getNextStartedActivity();
        assertEquals(Activity_Product_Details.class.getName(), details.getComponent().getClassName());
        // The chosen product's id is left in the "userproducts" prefs under "product_id" for the
        // details screen.
        assertEquals(id, list.getSharedPreferences("userproducts", Context.MODE_PRIVATE).getString("product_id", ""));

        row.itemView.findViewById(R.id.layoutedit).performClick();
        Activity_Edit_MyProducts edit = App.follow(list, Activity_Edit_MyProducts.class);
        EditText price = edit.findViewById(R.id.editamount);
        // The edit screen loads the product from the server, so the price field is empty until
        // that answer is shown.
        App.waitFor("the product's details", () -> price.length() > 0);
        CheckBox discount = edit.findViewById(R.id.checkboxdiscount);
        // The offer created with the product shows as a checked discount box.
        assertTrue(discount.isChecked());
        // Unchecking asks for confirmation. Accepting removes the offer on the server, which shows
        // as the variant's offer_type turning into an empty string.
        discount.setChecked(false);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.waitFor("the offer removed", () -> "".equals(Catalogue.variant(Integer.parseInt(id)).get("offer_type")));
        // With the offer gone, the new price of 250 is also the unit price after saving.
        price.setText("250");
        // The extra photo comes through the multi-image picker, not the single-slot gallery flow
        // used on creation.
        SellerShopTest.pick(edit, SellerShopTest.photo("side.JPG"));
        edit.findViewById(R.id.btnsubmit).performClick();
        App.waitFor("the edit saved", edit::isFinishing);

        Map<String, Object> product = Store.table("products").all().get(0);
        assertEquals(250.0, Catalogue.unitPrice(Catalogue.variant(Integer.parseInt(id))), 0.001);
        // Three photos from creation plus the one picked here make 4, so editing a product adds
        // photos rather than replacing them.
        assertEquals(4, ((List<?>) product.get("images")).size());
        // Pausing and resuming the list, as on returning to it, makes it reload, and the row's
        // final price then ends in 250.
        SellerShopTest.back(list);
        App.waitFor("the list reloaded", () -> SellerShopTest.text(SellerShopTest.row(list), R.id.textfinalprice).endsWith("250"));
    }

    @Test
    public void newProductWithoutCategoryNameTextsOrThreePhotosOrVariantSizeAndPriceIsRefused() throws IOException {
        MainActivity main = SellerShopTest.seller("9876543223");
        main.findViewById(R.id.layoutaddproduct).performClick();
        Activity_Create_Product create = App.follow(main, Activity_Create_Product.class);
        App.waitFor("the categories", () -> ((Spinner) create.findViewById(R.id.spinnercategory)).getAdapter() != null);
        View next = create.findViewById(R.id.btnnext);
        EditText name = create.findViewById(R.id.editname);
        EditText description = create.findViewById(R.id.editdescription);
        EditText benefits = create.findViewById(R.id.editbenifits);
        String required = create.getString(R.string.required);

        // Each tap of Next stops at the first failure, in this order: category, name, description,
        // benefits, then at least three photos. Next before any selection gives the
        // select-category toast.
        next.performClick();
        assertEquals(create.getString(R.string.please_select_category), ShadowToast.getTextOfLatestToast());
        ((Spinner) create.findViewById(R.id.spinnercategory)).setSelection(0);
        next.performClick();
        assertEquals(required, name.getError().toString());
        name.setText("Mango");
        next.performClick();
        assertEquals(required, description.getError().toString());
        description.setText("Sweet.");
        next.performClick();
        assertEquals(required, benefits.getError().toString());
        benefits.setText("Vitamin C.");
        photo(create, R.id.imgproductfront, SellerShopTest.photo("front.jpg"));
        photo(create, R.id.imgproductback, SellerShopTest.photo("back.jpg"));
        next.performClick();
        // With only two photos, the toast asks for three and the price page stays hidden.
        assertEquals(create.getString(R.string.add_minimum_3_images), ShadowToast.getTextOfLatestToast());
        assertFalse(create.findViewById(R.id.layoutprice).isShown());

        photo(create, R.id.imgproducttop, SellerShopTest.photo("top.jpg"));
        next.performClick();
        // On the price page, Add checks the quantity first, then the amount.
        create.findViewById(R.id.btnadd).performClick();
        assertEquals(required, ((EditText) create.findViewById(R.id.editquantity)).getError().toString());
        ((EditText) create.findViewById(R.id.editquantity)).setText("1");
        create.findViewById(R.id.btnadd).performClick();
        assertEquals(required, ((EditText) create.findViewById(R.id.editamount)).getError().toString());
        // Submit stays disabled while no variant has been added, and nothing reaches the products
        // table.
        assertFalse(create.findViewById(R.id.btnsubmit).isEnabled());
        assertTrue(Store.table("products").all().isEmpty());
    }
}
