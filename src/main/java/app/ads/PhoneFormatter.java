/*
 * Phone number helpers built on PhoneNumberUtils and the PhoneNumberUtil parser. normalizeNumber
 * reduces a number to digits and a leading plus, formatNumberToE164 converts to E164, and
 * formatNumber formats a dialable number for display, using the region of a given E164 form as a
 * hint.
 */
package app.ads;

import android.annotation.SuppressLint;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

@SuppressLint({"Override"})
public class PhoneFormatter extends PhoneNumberUtils {
    public static String normalizeNumber(String number) {
        StringBuilder sb = new StringBuilder();
        int len = number.length();
        for (int i = 0; i < len; i++) {
            char c = number.charAt(i);
            // Character.digit also accepts non-ASCII decimal digits, and append(int) writes them
            // as ASCII 0 to 9.
            int digit = Character.digit(c, 10);
            if (digit != -1) {
                sb.append(digit);
            } else if (i == 0 && c == '+') {
                sb.append(c);
            } else if (('a' <= c && c <= 'z') || ('A' <= c && c <= 'Z')) {
                // At the first letter the whole input restarts with its keypad letters turned into
                // digits, so +1 (800) FLOWERS becomes +18003569377; other symbols, and a plus
                // after position 0, are dropped.
                return normalizeNumber(convertKeypadLettersToDigits(number));
            }
        }
        return sb.toString();
    }

    // Returns the E164 text only when isValidNumber passes. Otherwise, or on NumberParseException, it
    // returns null.
    public static String formatNumberToE164(String phoneNumber, String defaultCountryIso) {
        com.google.i18n.phonenumbers.PhoneNumberUtil phoneUtil = com.google.i18n.phonenumbers.PhoneNumberUtil.getInstance();
        String result = null;
        try {
            com.google.i18n.phonenumbers.Phonenumber.PhoneNumber number = phoneUtil.parse(phoneNumber, defaultCountryIso);
            if (phoneUtil.isValidNumber(number)) {
                result = phoneUtil.format(number, com.google.i18n.phonenumbers.PhoneNumberUtil.PhoneNumberFormat.E164);
            }
        } catch (com.google.i18n.phonenumbers.NumberParseException ignored) {
        }
        return result;
    }

    public static String formatNumber(String phoneNumber, String phoneNumberE164, String defaultCountryIso) {
        int len = phoneNumber.length();
        for (int i = 0; i < len; i++) {
            if (!isDialable(phoneNumber.charAt(i))) {
                return phoneNumber;
            }
        }
        com.google.i18n.phonenumbers.PhoneNumberUtil phoneUtil = com.google.i18n.phonenumbers.PhoneNumberUtil.getInstance();
        String hintFormattingCountry = null;
        // The E164 form is parsed with the unknown region ZZ, which needs a leading plus, so that
        // is checked first.
        if (!(phoneNumberE164 == null || phoneNumberE164.length() < 2 || phoneNumberE164.charAt(0) != '+')) {
            try {
                String regionCodeFromE164 = phoneUtil.getRegionCodeForNumber(phoneUtil.parse(phoneNumberE164, "ZZ"));
                // The hint applies when the E164 digits are missing from the normalized input or
                // start it: (650) 253-0000 with +16502530000 gives -1 and uses the parsed region,
                // while +1 650 253 0000 gives 1 and keeps defaultCountryIso.
                if (!TextUtils.isEmpty(regionCodeFromE164) && normalizeNumber(phoneNumber).indexOf(phoneNumberE164.substring(1)) <= 0) {
                    hintFormattingCountry = regionCodeFromE164;
                }
            } catch (com.google.i18n.phonenumbers.NumberParseException ignored) {
            }
        }
        if (hintFormattingCountry != null) {
            defaultCountryIso = hintFormattingCountry;
        }
        String result = null;
        // Input starting with # or * stays as typed; otherwise formatInOriginalFormat keeps the
        // input's own layout where it can, and a parse failure leaves the input unchanged.
        if (!phoneNumber.startsWith("#") && !phoneNumber.startsWith("*")) {
            com.google.i18n.phonenumbers.PhoneNumberUtil phoneUtil2 = com.google.i18n.phonenumbers.PhoneNumberUtil.getInstance();
            try {
                com.google.i18n.phonenumbers.Phonenumber.PhoneNumber num = phoneUtil2.parseAndKeepRawInput(phoneNumber, defaultCountryIso);
                result = phoneUtil2.formatInOriginalFormat(num, defaultCountryIso);
            } catch (com.google.i18n.phonenumbers.NumberParseException pe) {
            }
        }
        if (result != null) {
            phoneNumber = result;
        }
        return phoneNumber;
    }
}
