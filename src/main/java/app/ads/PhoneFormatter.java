package app.ads;

import android.annotation.SuppressLint;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

@SuppressLint({"Override"})
public class PhoneFormatter extends PhoneNumberUtils {
    // Keeps every digit Character.digit accepts, written as ASCII, and '+' only at index 0. Other
    // symbols are dropped. At the first ASCII letter the whole input is converted by keypad and
    // normalized again, e.g. "1-800-FLOWERS" gives "18003569377". A null number throws.
    public static String normalizeNumber(String number) {
        StringBuilder sb = new StringBuilder();
        int len = number.length();
        for (int i = 0; i < len; i++) {
            char c = number.charAt(i);
            int digit = Character.digit(c, 10);
            if (digit != -1) {
                sb.append(digit);
            } else if (i == 0 && c == '+') {
                sb.append(c);
            } else if (('a' <= c && c <= 'z') || ('A' <= c && c <= 'Z')) {
                return normalizeNumber(convertKeypadLettersToDigits(number));
            }
        }
        return sb.toString();
    }

    // Returns the E164 text only when phoneUtil.c passes. Otherwise, or when b_2 is thrown, it
    // returns null.
    public static String formatNumberToE164(String phoneNumber, String defaultCountryIso) {
        c.b.c.a.d_2 phoneUtil = c.b.c.a.d_2.a();
        String result = null;
        try {
            c.b.c.a.i number = phoneUtil.a(phoneNumber, defaultCountryIso);
            if (phoneUtil.c(number)) {
                result = phoneUtil.a(number, c.b.c.a.d_2.a_2.E164);
            }
        } catch (c.b.c.a.b_2 ignored) {
        }
        return result;
    }

    public static String formatNumber(String phoneNumber, String phoneNumberE164, String defaultCountryIso) {
        // Input holding any non-dialable character comes back unchanged.
        int len = phoneNumber.length();
        for (int i = 0; i < len; i++) {
            if (!isDialable(phoneNumber.charAt(i))) {
                return phoneNumber;
            }
        }
        c.b.c.a.d_2 phoneUtil = c.b.c.a.d_2.a();
        String hintFormattingCountry = null;
        // The hint is tried only for text starting with '+' followed by at least one character.
        if (!(phoneNumberE164 == null || phoneNumberE164.length() < 2 || phoneNumberE164.charAt(0) != '+')) {
            try {
                String regionCodeFromE164 = phoneUtil.b(phoneUtil.a(phoneNumberE164, "ZZ"));
                // The E164 region is used only when its digits appear nowhere in the normalized
                // input past index 0. Example: input "6505551234" with E164 "+16505551234" gives
                // -1, so the hint is used. Input "+16505551234" finds the digits at index 1, so it
                // is not.
                if (!TextUtils.isEmpty(regionCodeFromE164) && normalizeNumber(phoneNumber).indexOf(phoneNumberE164.substring(1)) <= 0) {
                    hintFormattingCountry = regionCodeFromE164;
                }
            } catch (c.b.c.a.b_2 ignored) {
            }
        }
        if (hintFormattingCountry != null) {
            defaultCountryIso = hintFormattingCountry;
        }
        String result = null;
        // Codes starting with '#' or '*' are never reformatted.
        if (!phoneNumber.startsWith("#") && !phoneNumber.startsWith("*")) {
            c.b.c.a.d_2 phoneUtil2 = c.b.c.a.d_2.a();
            try {
                c.b.c.a.i num = phoneUtil2.b(phoneNumber, defaultCountryIso);
                result = phoneUtil2.a(num, defaultCountryIso);
            } catch (c.b.c.a.b_2 pe) {
            }
        }
        // If formatting fails, the original text is returned.
        if (result != null) {
            phoneNumber = result;
        }
        return phoneNumber;
    }
}
