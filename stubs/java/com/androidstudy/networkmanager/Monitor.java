// Stand-in for the Tovuti network monitor: the listener type it reports to.
package com.androidstudy.networkmanager;

public interface Monitor {

    /**
     * Told the connection type (ConnectivityManager.TYPE_*, -1 for none), whether it is connected
     * and whether it is fast
     */
    interface ConnectivityListener {
        void onConnectivityChanged(int connectionType, boolean isConnected, boolean isFast);
    }
}
