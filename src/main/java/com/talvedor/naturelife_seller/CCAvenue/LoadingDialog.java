/*
 * Keeps at most one progress dialog open across the app: showing a new one first dismisses the old
 * one, and cancelLoading dismisses it and forgets it.
 */
package com.talvedor.naturelife_seller.CCAvenue;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * One progress dialog shared by the payment screens while the gateway pages load.
 */
public class LoadingDialog {

    static ProgressDialog progressDialog;

    public static void showLoadingDialog(Context context, String message) {
        cancelLoading();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        // The user cannot cancel it, so every show must be matched by a cancelLoading call.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void cancelLoading() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        progressDialog = null;
    }
}
