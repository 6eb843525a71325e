/*
 * Tests PhoneFormatter's static helpers: normalizeNumber strips formatting, formatNumberToE164
 * returns null for invalid numbers, and formatNumber picks its region from the E.164 form when one
 * is given.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhoneFormatterTest {

    @Test
    public void normalizeNumberKeepsDigitsLeadingPlusAndConvertsLetters() {
        assertEquals("+16502530000", PhoneFormatter.normalizeNumber("+1 (650) 253-0000"));
        // A plus is kept only in front; the one in the middle is dropped.
        assertEquals("1234", PhoneFormatter.normalizeNumber("12+34"));
        // Arabic-Indic digits become ASCII digits.
        assertEquals("123", PhoneFormatter.normalizeNumber("\u0661\u0662\u0663"));
        // Letters map to keypad digits: FLOWERS gives 3569377.
        assertEquals("18003569377", PhoneFormatter.normalizeNumber("1-800-FLOWERS"));
    }

    @Test
    public void formatNumberToE164OnlyForValidNumbers() {
        assertEquals("+16502530000", PhoneFormatter.formatNumberToE164("(650) 253-0000", "US"));
        assertNull(PhoneFormatter.formatNumberToE164("123", "US"));
        assertNull(PhoneFormatter.formatNumberToE164("hello", "US"));
    }

    @Test
    public void formatNumberUsesE164RegionAndLeavesCodesAndUndialableText() {
        assertEquals("(650) 253-0000", PhoneFormatter.formatNumber("6502530000", null, "US"));
        // Without an E.164 form, the given region (DE) decides the format.
        assertEquals("6502 530000", PhoneFormatter.formatNumber("6502530000", null, "DE"));
        // The E.164 form is a US number, and that wins over the given region DE.
        assertEquals("(650) 253-0000", PhoneFormatter.formatNumber("6502530000", "+16502530000", "DE"));
        assertEquals("+1 650-253-0000", PhoneFormatter.formatNumber("+16502530000", "+16502530000", "DE"));
        // Input that already has spaces comes back unchanged.
        assertEquals("650 253 0000", PhoneFormatter.formatNumber("650 253 0000", null, "US"));
        // A leading star is a service code and is left as written.
        assertEquals("*316502530000", PhoneFormatter.formatNumber("*316502530000", null, "US"));
        assertEquals("+", PhoneFormatter.formatNumber("+", null, "US"));
    }
}
