/*
 * Drives the wishlist through the app under Robolectric: a seller with seventeen products is
 * seeded, and hearts on the home list add and remove rows in the stub server's "wishlist" table.
 * The wishlist screen opened from the drawer then lists and removes them. Each test starts from
 * BrowseTest.fresh(), and heart waits on the Store so later steps see the server's state.
 */
package com.talvedor.naturelife_seller;

import static com.talvedor.naturelife_seller.BrowseTest.nav;
import static com.talvedor.naturelife_seller.BrowseTest.product;
import static com.talvedor.naturelife_seller.BrowseTest.row;
import static com.talvedor.naturelife_seller.BrowseTest.seller;
import static com.talvedor.naturelife_seller.BrowseTest.shows;
import static com.talvedor.naturelife_seller.BrowseTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.talvedor.naturelife_seller.Activity.Activity_WishList;
import com.talvedor.naturelife_seller.Activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;
import stubserver.StubServer;

/** The wishlist: the heart on a product card, the list from the drawer, removing from the list. */
@RunWith(RobolectricTestRunner.class)
public class WishlistTest {

    @Before
    public void setUp() {
        BrowseTest.fresh();
    }

    /** Taps the heart of row i and waits until the wishlist holds n rows. */
    static void heart(RecyclerView list, int i, int n) {
        row(list, i).findViewById(R.id.imglove).performClick();
        // The tap's request completes in the background, so this polls the table size instead of
        // asserting at once; n is the count expected after the tap, e.g. 2 after the second heart.
        App.waitFor(n + " wishes", () -> Store.table("wishlist").all().size() == n);
    }

    @Test
    public void heartsOnCardsAddAndRemoveThenTheListShowsAndRemovesThem() {
        int asha = seller("Asha", 10.1, 76.0, "1");
        for (int i = 1; i <= 17; i++) {
            product(asha, 1, "Fruit " + i, "1", 10 + i, 0);
        }
        MainActivity main = SignInTest.signIn("9876543221");
        RecyclerView products = nav(main, R.id.nav_home, R.id.featured_recyclerview);
        // Sixteen of the seventeen cards show until the scroll to the bottom below brings in the
        // last.
        shows(products, 16);
        heart(products, 0, 1);
        heart(products, 1, 2);
        BrowseTest.toBottom(main.findViewById(R.id.fragment_container).findViewById(R.id.nested_scrollview));
        shows(products, 17);
        // Tapping row 1 again takes one wish away, and the check below expects product 17 to be
        // the one left.
        heart(products, 1, 1);
        assertEquals(17, Store.table("wishlist").all().get(0).get("product_id"));

        BrowseTest.menu(main, R.id.nav_wishlist);
        Activity_WishList wishlist = App.follow(main, Activity_WishList.class);
        RecyclerView list = wishlist.findViewById(R.id.recyclerview);
        shows(list, 1);
        assertEquals("Fruit 17", text(row(list, 0), R.id.product_name));
        // Fruit 17 was made with price 10 + 17, so its final price reads ₹27.
        assertEquals("₹27", text(row(list, 0), R.id.textfinalprice));
        row(list, 0).findViewById(R.id.textremove).performClick();
        App.waitFor("the emptied list", () -> wishlist.findViewById(R.id.layoutnodata).getVisibility() == View.VISIBLE);
        assertTrue(Store.table("wishlist").all().isEmpty());
        // No API call went over plain http during the whole flow.
        assertEquals("[]", StubServer.plainApiCalls().toString());
    }
}
