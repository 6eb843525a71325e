/*
 * Tests CountryInfo's parcel round trip, its equality rules and its argument checks. Equality and
 * hashCode depend on the upper-cased iso and the source, not on the time or the fourth constructor
 * argument.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CountryInfoTest {

    private static CountryInfo read(Parcel parcel) {
        // Rewinds the parcel, since writing leaves the position at its end.
        parcel.setDataPosition(0);
        return CountryInfo.CREATOR.createFromParcel(parcel);
    }

    @Test
    public void parcelRoundTripKeepsIsoSourceAndTime() {
        CountryInfo info = new CountryInfo("sk", 2);
        Parcel parcel = Parcel.obtain();
        new CountryInfo("sk", 2, 1234L, null).writeToParcel(parcel, 0);
        CountryInfo copy = read(parcel);
        assertEquals("SK", copy.iso);
        assertEquals(2, copy.source);
        assertEquals(1234L, copy.time);
        // Equal although info has no time and the copy has 1234, so time is not part of equality.
        assertEquals(info, copy);
        assertEquals(info.hashCode(), copy.hashCode());
    }

    @Test
    public void equalityUsesUpperCasedIsoAndSourceOnly() {
        CountryInfo us = new CountryInfo("us", 1, 5L, null);
        assertEquals(us, new CountryInfo("US", 1, 99L, null));
        assertEquals(us.hashCode(), new CountryInfo("US", 1).hashCode());
        assertNotEquals(us, new CountryInfo("US", 0));
        assertNotEquals(us, new CountryInfo("GB", 1));
        assertNotEquals(us, "US");
    }

    @Test
    public void invalidArgumentsThrow() {
        assertThrows(IllegalArgumentException.class, () -> new CountryInfo(null, 0));
        assertThrows(IllegalArgumentException.class, () -> new CountryInfo("US", -1));
        // Sources -1 and 4 are rejected, while 0 to 2 are accepted in these tests.
        assertThrows(IllegalArgumentException.class, () -> new CountryInfo("US", 4));
        Parcel parcel = Parcel.obtain();
        // Written by hand in the order createFromParcel reads, to prove that reading validates the
        // source too.
        parcel.writeString("US");
        parcel.writeInt(4);
        parcel.writeLong(0L);
        assertThrows(IllegalArgumentException.class, () -> read(parcel));
    }
}
