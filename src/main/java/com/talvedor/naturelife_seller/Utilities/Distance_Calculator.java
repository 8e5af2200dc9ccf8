/*
 * Returns the great-circle distance in kilometres between two points given as latitude and
 * longitude strings in degrees, using the spherical law of cosines. A null input throws
 * NullPointerException, and non-numeric text throws NumberFormatException.
 */
package com.talvedor.naturelife_seller.Utilities;

public class Distance_Calculator {

    public static double distance(String lat1, String lon1, String lat2, String lon2) {

        double p_lat1 = Double.parseDouble(lat1);
        double p_lon1 = Double.parseDouble(lon1);
        double p_lat2 = Double.parseDouble(lat2);
        double p_lon2 = Double.parseDouble(lon2);

        // Identical points return 0 directly, because rounding can push the cosine sum slightly
        // above 1, and acos would then yield NaN.
        if ((p_lat1 == p_lat2) && (p_lon1 == p_lon2)) {
            return 0;
        } else {
            double theta = p_lon1 - p_lon2;
            double dist = Math.sin(Math.toRadians(p_lat1)) * Math.sin(Math.toRadians(p_lat2)) + Math.cos(Math.toRadians(p_lat1)) * Math.cos(Math.toRadians(p_lat2)) * Math.cos(Math.toRadians(theta));
            dist = Math.acos(dist);
            dist = Math.toDegrees(dist);
            // Each degree of arc equals 60 nautical miles, and 1.1515 converts to statute miles.
            // One degree gives 69.09 miles, which the next line turns into about 111.19 km.
            dist = dist * 60 * 1.1515;
            dist = dist * 1.609344;
            return dist;
        }
    }
}
