/*
 * Reads a position once in the constructor and never updates it, so a fresh position needs a new
 * GpsTracker. It asks LocationManager which providers are on, then takes the cached last fix
 * rather than waiting for a live one, so the position may be old.
 */
package com.talvedor.naturelife_seller.Utilities;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * The device's last known position, read once when it is made. canGetLocation() is true when the
 * GPS or the network provider is on; latitude and longitude stay 0 when no fix is known.
 */
public class GpsTracker {

    private boolean canGetLocation;
    private double latitude;
    private double longitude;

    public GpsTracker(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // These report only whether each provider is switched on, not whether it holds a fix.
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        canGetLocation = gps || network;

        /** the GPS fix first, else the network one */
        try {
            Location location = null;
            if (gps) {
                location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
            if (location == null && network) {
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            if (location != null) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    public boolean canGetLocation() {
        return canGetLocation;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
