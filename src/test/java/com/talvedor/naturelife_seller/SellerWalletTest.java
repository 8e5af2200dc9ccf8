/*
 * Robolectric tests of the seller's wallet, built on the order helpers of SellerOrdersTest. setUp
 * puts a seller, a buyer and a received honey sale into the stub Store. wallet opens the screen
 * from the seller dashboard and waits for the balance. The tests then read the balance and history
 * rows, send redeem requests through the transfer dialog, and pick dates for a statement. Amounts
 * flow from the order into the balance: 2 x 120 gives ₹240, and a request of 150 leaves ₹90.
 */
package com.talvedor.naturelife_seller;

import static android.os.Looper.getMainLooper;
import static com.talvedor.naturelife_seller.SellerOrdersTest.order;
import static com.talvedor.naturelife_seller.SellerOrdersTest.product;
import static com.talvedor.naturelife_seller.SellerOrdersTest.row;
import static com.talvedor.naturelife_seller.SellerOrdersTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvedor.naturelife_seller.Activity.Activity_Seller_Wallet;
import com.talvedor.naturelife_seller.Activity.Activity_Wallet_Statement;
import com.talvedor.naturelife_seller.Activity.MainActivity;
import com.talvedor.naturelife_seller.Utilities.GlobalValues;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import stubserver.Store;
import stubserver.StubServer;

/** The seller's wallet: balance and history from delivered sales, redeem requests, the statement. */
@RunWith(RobolectricTestRunner.class)
public class SellerWalletTest {

    /**
     * User ids returned by SellerOrdersTest.user, kept so the statement test can add another order
     * between the same two users.
     */
    private int seller, buyer;

    /** A seller whose buyer has received 2 x 120 of honey. */
    @Before
    public void setUp() {
        App.freshServer();
        StartTest.locationOn();
        new GlobalValues(RuntimeEnvironment.getApplication()).put("is_firsttime_location", 1);
        // The two users differ in the last argument: "1" for the one whose dashboard opens, "0"
        // for the buyer.
        seller = user("9876543211", "Ravi", "1");
        buyer = user("9876543212", "Asha", "0");
        // Two units at 120 make the ₹240 the wallet tests expect.
        order(buyer, product(seller, "Honey", 120.0), 2, 5);
    }

    /** The wallet opened from the seller dashboard. */
    private static Activity_Seller_Wallet wallet() {
        MainActivity main = SellerOrdersTest.dashboard("9876543211");
        main.findViewById(R.id.layoutwallet).performClick();
        Activity_Seller_Wallet wallet = App.follow(main, Activity_Seller_Wallet.class);
        // The balance text stays empty until the wallet's data has loaded.
        App.waitFor("the balance", () -> ((TextView) wallet.findViewById(R.id.textwallet)).length() > 0);
        return wallet;
    }

    private static EditText redeemDialog(Activity_Seller_Wallet wallet) {
        // Tapping transfer opens the redeem dialog, and the amount field is looked up in that
        // latest dialog.
        wallet.findViewById(R.id.btntransfer).performClick();
        return ShadowDialog.getLatestDialog().findViewById(R.id.editamount);
    }

    /** Taps a date field and sets this date in its picker. */
    static void pick(View field, LocalDate date) {
        field.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0 while LocalDate counts from 1, so March, month 3, is
        // passed as 2.
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The main looper is drained so the picked date is applied before the next step.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void balanceFromDeliveredSalesAndARedeemRequestGoesPending() {
        Activity_Seller_Wallet wallet = wallet();
        // The balance is 2 x 120 = 240, shown without decimals.
        assertEquals("₹240", ((TextView) wallet.findViewById(R.id.textwallet)).getText().toString());
        View sale = row(wallet.findViewById(R.id.recyclerview), 0);
        assertEquals("+₹240", ((TextView) sale.findViewById(R.id.textamount)).getText().toString());
        assertTrue(((TextView) sale.findViewById(R.id.texttitle)).getText().toString().startsWith("Sale of Honey x 2"));

        EditText amount = redeemDialog(wallet);
        Dialog dialog = ShadowDialog.getLatestDialog();
        amount.setText("150");
        dialog.findViewById(R.id.btnsubmittransfer).performClick();
        // The balance drops to 240 - 150 = 90 as soon as the request is sent.
        App.waitFor("the new balance", () -> ((TextView) wallet.findViewById(R.id.textwallet)).getText().toString().equals("₹90"));
        assertEquals(wallet.getString(R.string.request_sent_successfully), ShadowToast.getTextOfLatestToast());
        // The request appears in the pending list with status pending and its own amount, and the
        // transfer button is hidden from then on.
        View pending = row(wallet.findViewById(R.id.pendingrecyclerview), 0);
        assertEquals(wallet.getString(R.string.pending), ((TextView) pending.findViewById(R.id.textstatus)).getText().toString());
        assertEquals("₹150", ((TextView) pending.findViewById(R.id.textamount)).getText().toString());
        assertEquals(View.GONE, wallet.findViewById(R.id.btntransfer).getVisibility());
        assertEquals("[]", StubServer.plainApiCalls().toString());
    }

    @Test
    public void emptyOrAboveBalanceOrUnderMinimumRedeemIsRefused() {
        Activity_Seller_Wallet wallet = wallet();
        EditText amount = redeemDialog(wallet);
        Dialog dialog = ShadowDialog.getLatestDialog();
        amount.setText("");
        dialog.findViewById(R.id.btnsubmittransfer).performClick();
        assertEquals(wallet.getString(R.string.required), amount.getError().toString());

        // 240.5 exceeds the 240 balance, and the error quotes the balance with one decimal place.
        amount.setText("240.5");
        dialog.findViewById(R.id.btnsubmittransfer).performClick();
        assertEquals(wallet.getString(R.string.available_balance) + " ₹240.0", amount.getError().toString());

        // 99 is below the minimum of 100, and the error shows that figure without decimals.
        amount.setText("99");
        dialog.findViewById(R.id.btnsubmittransfer).performClick();
        assertEquals(wallet.getString(R.string.minimum_amount) + " ₹100", amount.getError().toString());

        // The dialog stays open after each refusal, and no redeem row is saved.
        assertTrue(dialog.isShowing());
        assertTrue(Store.table("redeem_requests").all().isEmpty());
    }

    @Test
    public void statementShowsTheEntriesBetweenTheTwoDates() {
        // The honey sale's delivery time is moved to a fixed earlier day, outside the
        // yesterday-to-today range picked below.
        Store.table("order_products").all().get(0).put("delivered_at", "2024-03-10 09:30:00");
        // A second sale, 1 x 300 of ghee, is added between the same seller and buyer.
        order(buyer, product(seller, "Ghee", 300.0), 1, 5);
        Activity_Seller_Wallet wallet = wallet();

        wallet.findViewById(R.id.btnstatement).performClick();
        LocalDate today = LocalDate.now();
        // The range runs from yesterday to today, which covers the ghee sale just made.
        pick(wallet.findViewById(R.id.cardstartdate), today.minusDays(1));
        pick(wallet.findViewById(R.id.cardenddate), today);
        wallet.findViewById(R.id.btnsubmit).performClick();
        Activity_Wallet_Statement statement = App.follow(wallet, Activity_Wallet_Statement.class);
        RecyclerView list = statement.findViewById(R.id.recycler_view);
        View entry = row(list, 0);
        // Only the ghee sale falls in the range, so the statement has exactly one entry.
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(((TextView) entry.findViewById(R.id.texttitle)).getText().toString().startsWith("Sale of Ghee x 1"));
        assertEquals("+₹300", ((TextView) entry.findViewById(R.id.textamount)).getText().toString());
    }
}
