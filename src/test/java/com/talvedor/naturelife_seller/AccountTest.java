/*
 * Drives the account screens in Robolectric against the stub server: signing in, opening My
 * account, picking a location on Activity_Map and saving, then checking the users table, the
 * shared preferences and the Firebase Users node. The PlaceNames shadow replaces the device
 * geocoder, so any picked point shows one fixed address line. BecomeSellerTest also uses pickOnMap
 * and this class's geocoder shadow. Each test starts from a reset server with location on and the
 * first-run location flag already set.
 */
package com.talvedor.naturelife_seller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.talvedor.naturelife_seller.Activity.Activity_Map;
import com.talvedor.naturelife_seller.Activity.Activity_Myaccount;
import com.talvedor.naturelife_seller.Activity.MainActivity;
import com.talvedor.naturelife_seller.Pojo.Pojo_Contact_List;
import com.talvedor.naturelife_seller.Utilities.GlobalValues;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.Store;

/** My account: the profile from the server, edited and saved with a photo and a location picked on the map. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AccountTest.PlaceNames.class)
public class AccountTest {

    /** The device's geocoder, which finds this place at every point. */
    @Implements(Geocoder.class)
    public static class PlaceNames {
        static final String LINE = "12 Lake Road, Chennai";

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Ignores the coordinates and maxResults and always returns one address, so whatever
            // point is picked, the screen shows LINE, which the tests compare against.
            Address address = new Address(Locale.getDefault());
            address.setAddressLine(0, LINE);
            address.setLocality("Chennai");
            address.setAdminArea("Tamil Nadu");
            return List.of(address);
        }
    }

    @Before
    public void setUp() {
        App.freshServer();
        StartTest.locationOn();
        // Setting is_firsttime_location to 1 puts the app past its first run, the same setup that
        // BrowseTest.fresh and BecomeSellerTest use.
        new GlobalValues(RuntimeEnvironment.getApplication()).put("is_firsttime_location", 1);
    }

    /** On the map the caller opened, types the point and submits, then returns to the caller. */
    static void pickOnMap(Activity caller, String latitude, String longitude) {
        Activity_Map map = App.follow(caller, Activity_Map.class);
        ((EditText) map.findViewById(R.id.editlatitude)).setText(latitude);
        ((EditText) map.findViewById(R.id.editlongitude)).setText(longitude);
        // Submitting must finish the map, and the assertion fails before the caller is touched if
        // it does not.
        map.findViewById(R.id.btnsubmit).performClick();
        assertTrue(map.isFinishing());
        // follow builds the map as a separate activity and never pauses the caller, so the pause
        // and resume that the caller would get around the map are replayed by hand.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(caller);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(caller);
    }

    @Test
    public void profileIsShownEditedAndSavedWithPhotoAndMapLocation() {
        MainActivity main = SignInTest.signIn("9876543204");
        main.findViewById(R.id.profile_layout).performClick();
        Activity_Myaccount account = App.follow(main, Activity_Myaccount.class);
        TextView phone = account.findViewById(R.id.textphone);
        // Waiting for the phone number means the profile load has filled the form before any field
        // is edited.
        App.waitFor("the profile", () -> phone.getText().toString().contains("9876543204"));

        ((EditText) account.findViewById(R.id.editname)).setText("Ravi Kumar");
        ((EditText) account.findViewById(R.id.editemail)).setText("ravi@mail.example");
        account.findViewById(R.id.textlocation).performClick();
        pickOnMap(account, "13.0827", "80.2707");
        // The location field shows the geocoder's line, not the typed coordinates.
        assertEquals(PlaceNames.LINE, ((TextView) account.findViewById(R.id.textlocation)).getText().toString());

        account.findViewById(R.id.imagelayout).performClick();
        // Tapping the photo area asks for a permission, and the test answers that same request
        // code as granted, which leads to the source chooser dialog.
        ShadowActivity.PermissionsRequest asked = shadowOf(account).getLastRequestedPermission();
        account.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        AlertDialog source = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 0 of the chooser starts the camera for a result.
        source.getListView().performItemClick(null, 0, 0);
        Intent camera = shadowOf(account).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The result carries a 64 by 48 bitmap under the data extra, as a camera's thumbnail reply
        // would.
        shadowOf(account).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888)));

        // AtomicReference holders let the anonymous listener write values that the wait conditions
        // read; both start empty, so startsWith and equals stay false until a matching user
        // arrives.
        AtomicReference<String> imageurl = new AtomicReference<>("");
        AtomicReference<String> chatname = new AtomicReference<>("");
        // The listener is added before the save so that it sees every change the save makes to the
        // Users node.
        FirebaseDatabase.getInstance().getReference("Users").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot users) {
                for (DataSnapshot u : users.getChildren()) {
                    Pojo_Contact_List chat = u.getValue(Pojo_Contact_List.class);
                    if ("Ravi Kumar".equals(chat.getUsername())) {
                        imageurl.set(chat.getImageurl());
                    }
                    // This second match uses the uploaded-image prefix rather than the name, so
                    // the rename below can still find the same user after its username changes.
                    if (chat.getImageurl().startsWith("http://market.example/uploads/")) {
                        chatname.set(chat.getUsername());
                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        account.findViewById(R.id.btnsubmit).performClick();
        App.waitFor("the photo in the chat profile",
                () -> imageurl.get().startsWith("http://market.example/uploads/Uploads_"));
        // The stored row for this phone must carry every edited field, with latitude and longitude
        // kept as the typed strings.
        Map<String, Object> user = Store.table("users").where(u -> "9876543204".equals(u.get("phone"))).get(0);
        assertEquals("Ravi Kumar", user.get("name"));
        assertEquals("ravi@mail.example", user.get("email"));
        assertEquals("13.0827", user.get("latitude"));
        assertEquals("80.2707", user.get("longitude"));
        assertTrue(String.valueOf(user.get("image")).contains("/uploads/"));
        assertEquals("Ravi Kumar", account.getSharedPreferences("registeruser", 0).getString("registername", ""));

        ((EditText) account.findViewById(R.id.editname)).setText("Ravi K");
        account.findViewById(R.id.btnsubmit).performClick();
        // Saving again with only the name changed must update the chat profile's username too.
        App.waitFor("the new name in the chat profile", () -> "Ravi K".equals(chatname.get()));
    }

    /** Opens My account from the drawer once the profile has loaded and the chat sign-in is over. */
    static Activity_Myaccount account(MainActivity main, String phone) {
        BrowseTest.menu(main, R.id.nav_myaccount);
        Activity_Myaccount account = App.follow(main, Activity_Myaccount.class);
        TextView shown = account.findViewById(R.id.textphone);
        App.waitFor("the profile", () -> App.quiet() && shown.getText().toString().contains(phone));
        return account;
    }

    @Test
    public void aSellerMadeThroughTheSellerDialogSavesMyAccount() {
        MainActivity main = SignInTest.signIn("9876543205");
        // The latest dialog after sign-in is the seller dialog; it is submitted fully, and the
        // test waits for its requests to end before opening the account.
        BecomeSellerTest.submit(main, ShadowDialog.getLatestDialog());
        App.waitFor("the seller account", App::quiet);

        Activity_Myaccount account = account(main, "9876543205");
        ((EditText) account.findViewById(R.id.editdescription)).setText("Organic greens");
        account.findViewById(R.id.btnsubmit).performClick();
        // The save counts as done once nothing is loading and the submit button is no longer
        // shown.
        App.waitFor("the save", () -> App.quiet() && !account.findViewById(R.id.btnsubmit).isShown());
        assertEquals("Organic greens",
                Store.table("users").where(u -> "9876543205".equals(u.get("phone"))).get(0).get("about"));
    }

    @Test
    public void aMapPickOnAnotherScreenDoesNotMoveTheSavedLocation() {
        MainActivity main = SignInTest.signIn("9876543206");
        // This row is changed directly in the store after sign-in, and the test later reads
        // alt_phone and the location back from the same map.
        Map<String, Object> user = Store.table("users").where(u -> "9876543206".equals(u.get("phone"))).get(0);
        user.put("name", "Asha");
        user.put("latitude", "10.5");
        user.put("longitude", "76.2");
        // The dialog still open after sign-in is the seller dialog; a map pick made from it and
        // then dismissed without submitting must not reach the profile.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.textlocation).performClick();
        // The pick goes through main because the dialog belongs to it.
        pickOnMap(main, "12.9716", "77.5946");
        dialog.dismiss();

        Activity_Myaccount account = account(main, "9876543206");
        ((EditText) account.findViewById(R.id.editaltphone)).setText("9123456780");
        account.findViewById(R.id.btnsubmit).performClick();
        App.waitFor("the save", () -> App.quiet() && !account.findViewById(R.id.btnsubmit).isShown());
        assertEquals("9123456780", user.get("alt_phone"));
        // The saved location stays the point set in the row, not the point picked in the dialog.
        assertEquals("10.5", user.get("latitude"));
        assertEquals("76.2", user.get("longitude"));
    }
}
