/*
 * Drives the buyer-side search and offers screens through Robolectric, reusing BrowseTest's
 * seeding, navigation and list helpers. Each test seeds sellers and products, signs in through
 * SignInTest, walks the screens with App.follow and checks the rows the RecyclerView shows. The
 * search helper opens the results screen, and filter reopens its filter dialog on each call. When
 * filter is called twice, as in the first test, both calls act on the same results screen and the
 * same list.
 */
package com.talvedor.naturelife_seller;

import static com.talvedor.naturelife_seller.BrowseTest.nav;
import static com.talvedor.naturelife_seller.BrowseTest.product;
import static com.talvedor.naturelife_seller.BrowseTest.row;
import static com.talvedor.naturelife_seller.BrowseTest.seller;
import static com.talvedor.naturelife_seller.BrowseTest.shows;
import static com.talvedor.naturelife_seller.BrowseTest.text;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.talvedor.naturelife_seller.Activity.Activity_Cart;
import com.talvedor.naturelife_seller.Activity.Activity_Offer;
import com.talvedor.naturelife_seller.Activity.Activity_Search;
import com.talvedor.naturelife_seller.Activity.Activity_Search_Details;
import com.talvedor.naturelife_seller.Activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Search by text with filters, and the offers page. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * Every test starts from BrowseTest.fresh, the same setup BrowseTest's helpers are used with;
     * the row counts asserted below assume nothing is left from another test.
     */
    @Before
    public void setUp() {
        BrowseTest.fresh();
    }

    /** From the home page's search card, searches for the text; gives the results screen. */
    static Activity_Search_Details search(MainActivity main, String what) {
        // nav gives the search card on the home page, which is reached through its drawer item;
        // App.follow then yields the search activity that the click started.
        nav(main, R.id.nav_home, R.id.card_search).performClick();
        Activity_Search search = App.follow(main, Activity_Search.class);
        ((EditText) search.findViewById(R.id.search_text)).setText(what);
        // The text is set before the go button is pressed, because that button is the only way the
        // test reaches the results screen.
        search.findViewById(R.id.go).performClick();
        return App.follow(search, Activity_Search_Details.class);
    }

    /** Applies the filter dialog of the results with the sort given (or none) and the certified box. */
    static void filter(Activity_Search_Details results, int sort, boolean certified) {
        // Each call opens the dialog again and takes the newest one ShadowDialog knows, so a
        // second call works on a fresh dialog rather than the earlier one.
        results.findViewById(R.id.imgfilter).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A sort of 0 leaves the radio buttons as the dialog opened them; the second call in the
        // first test uses this to change only the certified box.
        if (sort != 0) {
            ((RadioButton) dialog.findViewById(sort)).setChecked(true);
        }
        ((CheckBox) dialog.findViewById(R.id.checkboxcertified)).setChecked(certified);
        // The certified box is always set, true or false, so a call can also turn that filter off.
        dialog.findViewById(R.id.btnsubmit).performClick();
    }

    @Test
    public void searchByTextThenNearestFirstThenCertifiedOnly() {
        // The "1" and "0" values differ between the two sellers and between their products; after
        // the certified-only step only the first seller's "Mango" is left, so that difference is
        // what the last step checks.
        int asha = seller("Asha", 10.1, 76.0, "1");
        int ravi = seller("Ravi", 10.0, 76.05, "0");
        product(ravi, 1, "Mango pickle", "0", 120, 0);
        product(asha, 1, "Mango", "1", 200, 0);
        product(asha, 1, "Banana", "1", 60, 0);
        // The search text is lower case, and both "Mango" and "Mango pickle" come back while
        // "Banana" does not, so the match is checked as case-insensitive and by part of the name.
        Activity_Search_Details results = search(SignInTest.signIn("9876543211"), "mango");
        RecyclerView list = results.findViewById(R.id.recyclerview);
        shows(list, 2);
        // Before any sort is chosen, the first seller's "Mango" is the top row.
        assertEquals("Mango", text(row(list, 0), R.id.product_name));

        // Sorting by nearest puts the other seller's pickle first, and its row gains a distance
        // text; the expected text follows from the seeded coordinates and the signed-in user's
        // location.
        filter(results, R.id.radionearest, false);
        shows(list, 2);
        assertEquals("Mango pickle", text(row(list, 0), R.id.product_name));
        assertEquals("5.5 km", text(row(list, 0), R.id.textkm));

        // Passing 0 keeps the nearest sort chosen before, and the certified box removes the second
        // seller's product, leaving one row.
        filter(results, 0, true);
        shows(list, 1);
        assertEquals("Mango", text(row(list, 0), R.id.product_name));
    }

    @Test
    public void searchThatFindsNothingShowsTheNoDataLayout() {
        // A store that does hold a matching-shaped product shows that the empty state comes from
        // the text "durian" matching nothing, not from an empty catalogue.
        product(seller("Asha", 10.1, 76.0, "1"), 1, "Mango", "1", 200, 0);
        Activity_Search_Details results = search(SignInTest.signIn("9876543212"), "durian");
        // The no-data layout only appears once the reply is handled, so the test waits for it and
        // then checks that the list is hidden.
        App.waitFor("the no-data layout", () -> results.findViewById(R.id.layoutnodata).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, results.findViewById(R.id.recyclerview).getVisibility());
    }

    @Test
    public void offersFromTheEmptyCartShowOnlyProductsOnOfferLargestFirst() {
        // Two of the three products have a non-zero last argument and appear on the offers page
        // with it as the final price; Banana, with 0, is left out.
        int asha = seller("Asha", 10.1, 76.0, "1");
        product(asha, 1, "Mango", "1", 200, 150);
        product(asha, 1, "Banana", "1", 60, 0);
        product(asha, 1, "Apple", "1", 100, 60);
        MainActivity main = SignInTest.signIn("9876543213");
        BrowseTest.menu(main, R.id.nav_cart);
        Activity_Cart cart = App.follow(main, Activity_Cart.class);
        // The offers button is part of the cart's empty state, so the test waits for that layout
        // before tapping it.
        App.waitFor("the empty cart", () -> cart.findViewById(R.id.layoutnodata).getVisibility() == View.VISIBLE);
        cart.findViewById(R.id.btnclick).performClick();
        Activity_Offer offers = App.follow(cart, Activity_Offer.class);
        RecyclerView list = offers.findViewById(R.id.recyclerview);
        shows(list, 2);
        // Apple, 100 down to 60, comes before Mango, 200 down to 150: Apple is 40% off against
        // 25%, and its final price is lower, though Mango saves more in rupees (50 against 40).
        assertEquals("Apple", text(row(list, 0), R.id.product_name));
        // The price shows the rupee sign and the seeded number in its double form, "60.0".
        assertEquals("₹60.0", text(row(list, 0), R.id.textfinalprice));
        assertEquals("Mango", text(row(list, 1), R.id.product_name));
        assertEquals("₹150.0", text(row(list, 1), R.id.textfinalprice));
    }
}
