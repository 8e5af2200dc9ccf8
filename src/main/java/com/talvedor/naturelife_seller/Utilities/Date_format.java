/*
 * Static helpers reformat date and time strings for display. Each call builds its own
 * SimpleDateFormat objects, so no formatter is shared between calls or threads. Month names and
 * the AM/PM marker follow the device's default locale.
 */
package com.talvedor.naturelife_seller.Utilities;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Date_format {

    public static String datewithtime_date(String date){
        // Starts as the current moment. If parsing fails, the current date is formatted and
        // returned in place of an error.
        Date d = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd H:mm:ss");
        try {
            d = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String final_date = new SimpleDateFormat("dd MMM yyyy").format(d);
        return final_date;
    }

        public static String datewithtime_datewithtime(String date){
        Date d = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd H:mm:ss");
        try {
            d = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // For example, an input at 14:05 is shown with the time as 2:05PM, the marker taken from
        // the default locale.
        String final_date = new SimpleDateFormat("dd MMM yyyy, h:mma").format(d);
        return final_date;
    }

    /**
     * Converts a 24-hour "H:mm" time to 12-hour form, so "14:05" becomes "2:05PM".
     */
    public static String timeformatchanger(String fourteenHourTime){
        // Stays empty if the input cannot be parsed. Unlike the other methods, this one does not
        // fall back to the current time.
        String twentyFourHourDate ="";
        try {
            SimpleDateFormat df_twentyFourHourFormat = new SimpleDateFormat("H:mm");
            Date date = df_twentyFourHourFormat.parse(fourteenHourTime);
            SimpleDateFormat df_twelveHourFormat = new SimpleDateFormat("h:mma");
            twentyFourHourDate    = df_twelveHourFormat.format(date);
        }catch (ParseException e){
            e.printStackTrace();
        }
        return twentyFourHourDate;
    }


    /**
     * Takes a date with no time part and falls back to the current date when parsing fails.
     */
    public static String date_date(String date){
        Date d = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            d = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String final_date = new SimpleDateFormat("dd MMM yyyy").format(d);
        return final_date;
    }

}
