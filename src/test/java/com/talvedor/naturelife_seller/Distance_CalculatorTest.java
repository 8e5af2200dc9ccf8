/*
 * Checks that Distance_Calculator.distance takes four coordinate strings in degrees and returns
 * the great-circle distance in kilometres. It covers known distances, symmetry, identical points
 * and a parse failure.
 */
package com.talvedor.naturelife_seller;

import static org.junit.Assert.assertEquals;

import com.talvedor.naturelife_seller.Utilities.Distance_Calculator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Distance_CalculatorTest {

    @Test
    public void greatCircleDistanceInKilometres() {
        /** Paris to London, about 343.5 km, the same both ways */
        assertEquals(343.5, Distance_Calculator.distance("48.8566", "2.3522", "51.5074", "-0.1278"), 0.5);
        // Swapping the two points gives the same result, so argument order does not matter.
        assertEquals(343.5, Distance_Calculator.distance("51.5074", "-0.1278", "48.8566", "2.3522"), 0.5);
        /** one degree along a meridian is 60 nautical miles, 111.19 km */
        assertEquals(111.19, Distance_Calculator.distance("0", "0", "1", "0"), 0.01);
        /** half way round the equator */
        assertEquals(20014.1, Distance_Calculator.distance("0", "0", "0", "180"), 0.5);
    }

    @Test
    public void samePointIsZero() {
        assertEquals(0, Distance_Calculator.distance("12.9716", "77.5946", "12.9716", "77.5946"), 0);
        // Coordinates are compared as parsed numbers, so trailing zeros such as 12.97160 still
        // give exactly 0.
        assertEquals(0, Distance_Calculator.distance("12.9716", "77.5946", "12.97160", "77.59460"), 0);
    }

    @Test(expected = NumberFormatException.class)
    public void nonNumericCoordinateThrows() {
        // The coordinate text is parsed as a number, so the word "null" raises
        // NumberFormatException rather than giving a distance.
        Distance_Calculator.distance("null", "77.5946", "12.9716", "77.5946");
    }
}
