/*
 * Exercises MainActivity's shell as SignInTest.signIn leaves it. Bottom-navigation items swap
 * fragments in fragment_container. Drawer items start activities or send dial and email intents.
 * Logout clears stored ids and the Firebase user. The language and theme dialogs store a choice in
 * SharedPreferences and restart MainActivity with it. Each test runs against a fresh stub server
 * with location on. Helpers wait with App.waitFor and lay out RecyclerViews before reading rows.
 */
package com.talvedor.naturelife_seller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.talvedor.naturelife_seller.Activity.Activity_AboutUs;
import com.talvedor.naturelife_seller.Activity.Activity_Cart;
import com.talvedor.naturelife_seller.Activity.Activity_Chat_List;
import com.talvedor.naturelife_seller.Activity.Activity_Discussion;
import com.talvedor.naturelife_seller.Activity.Activity_Login;
import com.talvedor.naturelife_seller.Activity.Activity_Myaccount;
import com.talvedor.naturelife_seller.Activity.Activity_Notifications;
import com.talvedor.naturelife_seller.Activity.Activity_OrderList;
import com.talvedor.naturelife_seller.Activity.Activity_Wallet;
import com.talvedor.naturelife_seller.Activity.Activity_WishList;
import com.talvedor.naturelife_seller.Activity.MainActivity;
import com.talvedor.naturelife_seller.Fragment.Fragment_Categories;
import com.talvedor.naturelife_seller.Fragment.Fragment_Home;
import com.talvedor.naturelife_seller.Fragment.Fragment_NearbyStore;
import com.talvedor.naturelife_seller.Utilities.GlobalValues;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubserver.Users;

/** The home shell: MainActivity's drawer and bottom navigation, as sign-in leaves it. */
@RunWith(RobolectricTestRunner.class)
public class HomeShellTest {

    @Before
    public void setUp() {
        App.freshServer();
        StartTest.locationOn();
        // Skips the first-time location step so sign-in lands on the shell.
        new GlobalValues(RuntimeEnvironment.getApplication()).put("is_firsttime_location", 1);
    }

    @Test
    public void drawerAndBottomItemsOpenTheirScreens() throws Exception {
        MainActivity main = SignInTest.signIn("9876543201");
        NavigationView drawer = main.findViewById(R.id.nav_view);
        BottomNavigationView bottom = main.findViewById(R.id.bottom_navigation);

        bottom.setSelectedItemId(R.id.nav_categories);
        // The fragment swap is not immediate, so shows waits until the container holds the
        // expected class.
        shows(main, Fragment_Categories.class);
        drawer.getMenu().performIdentifierAction(R.id.nav_storesnearby, 0);
        shows(main, Fragment_NearbyStore.class);
        bottom.setSelectedItemId(R.id.nav_home);
        shows(main, Fragment_Home.class);
        // The home screen may already have shown a dialog, so it is saved to prove that selling
        // opens a new one.
        Dialog atStart = ShadowDialog.getLatestDialog();
        bottom.setSelectedItemId(R.id.nav_sellproducts);
        assertNotSame(atStart, ShadowDialog.getLatestDialog());
        // Sell products opens a dialog with a submit button instead of a fragment.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.btnsubmittransfer).isShown());

        int[] items = {R.id.nav_wishlist, R.id.nav_myorders, R.id.nav_wallet, R.id.nav_cart, R.id.nav_notification,
                R.id.nav_myaccount, R.id.nav_chat, R.id.nav_discussion};
        Class<?>[] screens = {Activity_WishList.class, Activity_OrderList.class, Activity_Wallet.class,
                Activity_Cart.class, Activity_Notifications.class, Activity_Myaccount.class, Activity_Chat_List.class,
                Activity_Discussion.class};
        // The two arrays pair up by index. getNextStartedActivity removes each intent from the
        // queue, so every item is checked against its own start.
        for (int i = 0; i < items.length; i++) {
            drawer.getMenu().performIdentifierAction(items[i], 0);
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }

        drawer.getMenu().performIdentifierAction(R.id.nav_call, 0);
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:+91 55555 01234", call.getData().toString());
        drawer.getMenu().performIdentifierAction(R.id.nav_email, 0);
        // The email goes out wrapped in a chooser, so the actual send intent sits in its
        // EXTRA_INTENT extra.
        Intent email = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals("support@seller-app.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        drawer.getMenu().performIdentifierAction(R.id.nav_aboutus, 0);
        StartTest.assertPage(App.follow(main, Activity_AboutUs.class), R.id.webview, "about_us.html");
    }

    @Test
    public void logoutClearsTheUserAndReturnsToLogin() {
        MainActivity main = SignInTest.signIn("9876543205");
        // Waits until the server has no pending requests, so the profile load cannot finish after
        // logout and write the values back.
        App.waitFor("the profile loads", App::quiet);
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_logout, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();

        App.follow(main, Activity_Login.class);
        // The "x" default would show if the key were removed, so an empty string proves logout
        // stores "" rather than deleting the key.
        assertEquals("", main.getSharedPreferences("registeruser", 0).getString("registerid", "x"));
        assertEquals("", main.getSharedPreferences("seller_or_not", 0).getString("is_seller", "x"));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void notificationsListShowsTheUsersNotifications() {
        MainActivity main = SignInTest.signIn("9876543206");
        int userId = Integer.parseInt(main.getSharedPreferences("registeruser", 0).getString("registerid", ""));
        Users.notify(userId, "Order shipped", "Your order is on its way");
        Users.notify(userId, "Order delivered", "Enjoy your greens");

        // Notifications are listed newest first.
        assertEquals(List.of("Order delivered", "Order shipped"), notificationTitles(main));
    }

    @Test
    public void chosenLanguageIsStoredAndScreensRestartInItThroughTheTranslator() {
        MainActivity main = SignInTest.signIn("9876543207");
        Users.notify(Integer.parseInt(main.getSharedPreferences("registeruser", 0).getString("registerid", "")),
                "Order shipped", "Your order is on its way");
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_language, 0);
        // Position 3 of the language list is the one stored as "hi".
        row(ShadowDialog.getLatestDialog(), 3).performClick();

        assertEquals("hi", main.getSharedPreferences("language", 0).getString("language", ""));
        // Choosing a language restarts MainActivity, and the new instance runs in that locale.
        MainActivity restarted = App.follow(main, MainActivity.class);
        assertEquals("hi", restarted.getResources().getConfiguration().getLocales().get(0).getLanguage());
        // The notification title is still listed as stored on the server.
        assertEquals(List.of("Order shipped"), notificationTitles(restarted));
    }

    @Test
    public void chosenThemeIsAppliedOnRestart() {
        MainActivity main = SignInTest.signIn("9876543208");
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_theme, 0);
        // Position 2 of the theme list maps to theme2 and its stored background colour.
        row(ShadowDialog.getLatestDialog(), 2).performClick();

        // The old activity finishes so that the restarted one picks up the theme.
        assertTrue(main.isFinishing());
        MainActivity restarted = App.follow(main, MainActivity.class);
        assertEquals(R.style.theme2, (int) shadowOf(restarted).callGetThemeResId());
        assertEquals("#2a36b1", restarted.getSharedPreferences("theme", 0).getString("bg", ""));
    }

    /** The radio button of a row of the language or theme dialog's list. */
    private static View row(Dialog dialog, int position) {
        RecyclerView list = dialog.findViewById(R.id.recyclerviewlanguage);
        list.measure(0, 0);
        // Without measure and layout, the list has no view holders to return.
        list.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.radiobutton);
    }

    /** Opens the notifications from the drawer and gives the titles it lists. */
    private static List<String> notificationTitles(MainActivity main) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_notification, 0);
        Activity_Notifications notifications = App.follow(main, Activity_Notifications.class);
        RecyclerView list = notifications.findViewById(R.id.recyclerview);
        // The adapter is set only after the notifications load, so rows are read after that.
        App.waitFor("the notifications", () -> list.getAdapter() != null);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            titles.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.texttitle))
                    .getText().toString());
        }
        return titles;
    }

    /** Waits until the shell's container shows a fragment of this class. */
    static void shows(MainActivity main, Class<? extends Fragment> fragment) {
        // Checks the class of the fragment currently in the container, not whether the fragment
        // was ever added.
        App.waitFor(fragment.getSimpleName(), () ->
                fragment.isInstance(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container)));
    }
}
