/*
 * Checks how Date_format turns server date strings into display text, and what it falls back to on
 * input it cannot read. The first test covers date-only and date-with-time inputs. The second
 * covers 24-hour to 12-hour time. The third shows that an unreadable date gives today's date.
 */
package com.talvedor.naturelife_seller;

import static org.junit.Assert.assertEquals;

import com.talvedor.naturelife_seller.Utilities.Date_format;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class Date_formatTest {

    @Test
    public void serverDatesBecomeDayMonthYear() {
        assertEquals("05 Mar 2021", Date_format.date_date("2021-03-05"));
        // The date-with-time input loses its time here, and only day, short month and year are
        // kept.
        assertEquals("05 Mar 2021", Date_format.datewithtime_date("2021-03-05 14:07:09"));
        assertEquals("05 Mar 2021, 2:07PM", Date_format.datewithtime_datewithtime("2021-03-05 14:07:09"));
        // A one-digit hour such as "9" is still read, and a morning hour keeps AM.
        assertEquals("31 Dec 2020, 9:30AM", Date_format.datewithtime_datewithtime("2020-12-31 9:30:00"));
    }

    @Test
    public void twentyFourHourTimeBecomesTwelveHour() {
        assertEquals("1:05PM", Date_format.timeformatchanger("13:05"));
        // Hour 0 becomes 12AM, not 0AM.
        assertEquals("12:00AM", Date_format.timeformatchanger("0:00"));
        // Text that is not a time gives an empty string rather than throwing.
        assertEquals("", Date_format.timeformatchanger("soon"));
    }

    @Test
    public void unreadableDateShowsToday() {
        // Today is built with the same day-month-year pattern, so this test passes on any day.
        String today = new SimpleDateFormat("dd MMM yyyy").format(new Date());
        assertEquals(today, Date_format.date_date("null"));
        // A date with no time part does not match what datewithtime_date expects, so it falls back
        // to today instead of giving 05 Mar 2021.
        assertEquals(today, Date_format.datewithtime_date("2021-03-05"));
    }
}
