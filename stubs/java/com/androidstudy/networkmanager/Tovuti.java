// Stand-in for the Tovuti network monitor: reports connectivity from Android's ConnectivityManager.
package com.androidstudy.networkmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;

public class Tovuti {

    /** The one monitor of the application */
    private static Tovuti tovuti;
    private final Context context;
    /** Listeners told of every change until stop() */
    private final List<Monitor.ConnectivityListener> listeners = new ArrayList<>();
    /** Hears the system's connectivity changes while someone listens */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            for (Monitor.ConnectivityListener listener : new ArrayList<>(listeners)) {
                report(listener);
            }
        }
    };

    private Tovuti(Context context) {
        this.context = context;
    }

    public static synchronized Tovuti from(Context context) {
        Context application = context.getApplicationContext();
        if (tovuti == null || tovuti.context != application) {
            tovuti = new Tovuti(application);
        }
        return tovuti;
    }

    /** Tells the listener the current state now, and again on every change */
    public void monitor(Monitor.ConnectivityListener listener) {
        if (listeners.isEmpty()) {
            context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
        listeners.add(listener);
        report(listener);
    }

    public void stop() {
        if (!listeners.isEmpty()) {
            context.unregisterReceiver(receiver);
            listeners.clear();
        }
    }

    private void report(Monitor.ConnectivityListener listener) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        boolean connected = info != null && info.isConnected();
        listener.onConnectivityChanged(info == null ? -1 : info.getType(), connected, connected && isFast(info));
    }

    /** Only the 2G mobile networks count as slow */
    private static boolean isFast(NetworkInfo info) {
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return true;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return false;
            default:
                return true;
        }
    }
}
