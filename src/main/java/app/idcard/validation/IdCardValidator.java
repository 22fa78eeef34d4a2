/*
 * Checks a 15- or 18-character identity number and returns a message string describing the first
 * failed check. validateIdCard normalises the input to a 17-character body, then runs a fixed
 * sequence of checks: body format, birthday pattern, birth-date range, month and day ranges,
 * region prefix, and for 18-character input the trailing check character. It calls
 * isBirthdayFormat, isIdNumberFormat and getProvinceCodes along the way. Patterns, weights, check
 * codes and messages are all produced by decrypt calls at run time, so the class keeps no state
 * between calls.
 */
package app.idcard.validation;

import app.common.strings.cipher.impl.StringDecoder;
import app.common.strings.cipher.impl.StringDecoder2;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IdCardValidator {


    /******************************************************************************
     * 总的验证方法
     * @param idCard
     ******************************************************************************/
    public static String validateIdCard(String idCard) {
        // The initial message is returned unchanged when every check passes, and also when any
        // exception is caught below, so callers cannot tell those two outcomes apart by this
        // string alone.
        String errMsg = StringDecoder2.decrypt(new byte[]{},0xE0);
        // check digits indexed by the weighted sum modulo 11
        String[] checkCodes = {
                StringDecoder.decrypt(new byte[]{},0xC0),
                StringDecoder.decrypt(new byte[]{},0x64),
                StringDecoder2.decrypt(new byte[]{},0xA7),
                StringDecoder.decrypt(new byte[]{},0x81),
                StringDecoder.decrypt(new byte[]{},0x96),
                StringDecoder.decrypt(new byte[]{},0x67),
                StringDecoder.decrypt(new byte[]{},0x40),
                StringDecoder2.decrypt(new byte[]{},0x14),
                StringDecoder2.decrypt(new byte[]{},0x12),
                StringDecoder2.decrypt(new byte[]{},0x29),
                StringDecoder2.decrypt(new byte[]{},0xF0)};

        // weights for the first 17 digits
        String[] weights = {
                StringDecoder2.decrypt(new byte[]{},0x7D),
                StringDecoder2.decrypt(new byte[]{},0xCD),
                StringDecoder2.decrypt(new byte[]{},0xBB),
                StringDecoder.decrypt(new byte[]{},0xC7),
                StringDecoder2.decrypt(new byte[]{},0xFD),
                StringDecoder2.decrypt(new byte[]{},0xEE),
                StringDecoder2.decrypt(new byte[]{},0xF2),
                StringDecoder.decrypt(new byte[]{},0x28),
                StringDecoder.decrypt(new byte[]{},0xD8),
                StringDecoder.decrypt(new byte[]{},0x4A),
                StringDecoder2.decrypt(new byte[]{},0xA1),
                StringDecoder.decrypt(new byte[]{},0x03),
                StringDecoder.decrypt(new byte[]{},0x32),
                StringDecoder.decrypt(new byte[]{},0x97),
                StringDecoder2.decrypt(new byte[]{},0xBC),
                StringDecoder.decrypt(new byte[]{},0x1D),
                StringDecoder.decrypt(new byte[]{},0x97)};

        // Every check returns as soon as it fails, so only the first failing rule is reported;
        // reordering the blocks changes which message a caller sees.
        try {
            // A null idCard throws NullPointerException here, which the catch below swallows, so
            // the method returns the initial message.
            if (18 != idCard.length() && 15 != idCard.length()) {
                errMsg = StringDecoder2.decrypt(new byte[]{},0x4F);
                return errMsg;
            }

            // idcard17 holds the number without its check character; later steps index into it by
            // fixed offsets.
            String idcard17 = "";

            if (idCard.length() == 18) {
                idcard17 = idCard.substring(0, 17);
            } else if (idCard.length() == 15) {
                // A 15-character number has no check character, so a decoded fixed string is
                // inserted after the first six characters and the remaining nine are appended to
                // build the body.
                idcard17 = idCard.substring(0, 6) + StringDecoder.decrypt(new byte[]{},0xEA)
                        + idCard.substring(6, 15);
            }

            // is idcard17?
            if (isIdNumberFormat(idcard17) == false) {
                // The body must match the isIdNumberFormat pattern before any substring or digit
                // parsing, which helps keep the fixed-offset reads below within range.
                errMsg = StringDecoder2.decrypt(new byte[]{},0xDD);
                return errMsg;
            }

            // check birthday
            String birthYear = idcard17.substring(6, 10);
            // Offsets 6–10, 10–12 and 12–14 of the body are taken as year, month and day.
            String birthMonth = idcard17.substring(10, 12);
            String birthDay = idcard17.substring(12, 14);
            // The parts are joined with decoded separators so the result can be checked against
            // the isBirthdayFormat pattern.
            String birthday = birthYear + StringDecoder.decrypt(new byte[]{},0xF8)
                    + birthMonth + StringDecoder.decrypt(new byte[]{},0xC8) + birthDay;

            if (!isBirthdayFormat(birthday)) {
                errMsg = StringDecoder.decrypt(new byte[]{},0x9F);
                return errMsg;
            }

            GregorianCalendar currentDate = new GregorianCalendar();
            // The pattern comes from a decrypt call; if it cannot parse the joined date, parse
            // throws ParseException, which is caught and yields the initial message.
            SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecoder.decrypt(new byte[]{},0x97));

            // Rejects a birth year more than 150 years before the current year, or a birth instant
            // later than now (a negative millisecond difference). SimpleDateFormat is lenient by
            // default, so an out-of-range month or day may roll over here instead of failing; the
            // explicit range checks follow.
            if (((currentDate.get(Calendar.YEAR) - Integer.parseInt(birthYear)) > 150)
                    || (currentDate.getTime().getTime() - dateFormat.parse(birthYear
                    + StringDecoder2.decrypt(new byte[]{},0x2D) + birthMonth
                    + StringDecoder.decrypt(new byte[]{},0xCE) + birthDay)
                    .getTime() < 0)) {
                errMsg = StringDecoder2.decrypt(new byte[]{},0xDE);
                return errMsg;
            }

            // Month must be 01–12; a value such as 13 or 00 fails here.
            if ((Integer.parseInt(birthMonth) > 12)
                    || (Integer.parseInt(birthMonth) == 0)) {
                errMsg = StringDecoder.decrypt(new byte[]{},0x73);
                return errMsg;
            }

            // Day only has to be 01–31; day 31 in a 30-day month passes this step.
            if ((Integer.parseInt(birthDay) > 31)
                    || (Integer.parseInt(birthDay) == 0)) {
                errMsg = StringDecoder2.decrypt(new byte[]{},0xF8);
                return errMsg;
            }

            Hashtable provinceCodes = getProvinceCodes();

            // Only the first two characters are looked up, and only the key's presence matters;
            // the mapped value is not used.
            if (provinceCodes.get(idcard17.substring(0, 2)) == null) {
                errMsg = StringDecoder.decrypt(new byte[]{},0x30);
                return errMsg;
            }

            // iSum accumulates digit × weight over the 17 body positions.
            int iSum = 0;
            int iCode = 0;

            for (int i = 0; i < 17; i++) {
                // A non-digit character makes parseInt throw NumberFormatException, which is
                // caught and yields the initial message.
                iCode = Integer.parseInt(String.valueOf(idcard17.charAt(i)))
                        * Integer.parseInt(weights[i]);
                iSum += iCode;
            }

            // iSum % 11 is always 0–10, matching the 11 entries of checkCodes; for example a sum
            // of 100 gives 100 % 11 = 1, so checkCodes[1] is appended.
            String idcard18 = idcard17 + checkCodes[(iSum % 11)];

            // Only 18-character input is compared, using exact case-sensitive equality on the
            // whole string; 15-character input has no check character and skips this step.
            if ((18 == idCard.length()) && !idcard18.equals(idCard)) {
                errMsg = StringDecoder.decrypt(new byte[]{},0xAD);
                return errMsg;
            }

        } catch (Exception ex) {
            // Any exception in the checks ends validation here, and the method then returns the
            // initial message.
            ex.printStackTrace();
        }

        return errMsg;
    }

    /******************************************************************************
     * 验证生日
     * @param strBirthDay
     ******************************************************************************/
    public static boolean isBirthdayFormat(String strBirthDay) {
        // The pattern is compiled on every call, and matches() requires the whole string to fit
        // it, not just a prefix.
        Pattern p = Pattern.compile(StringDecoder2.decrypt(new byte[]{},0xF1));
        Matcher m = p.matcher(strBirthDay);

        if (m.matches()) {
            return true;
        } else {
            return false;
        }
    }

    /******************************************************************************
     * 区域码生成
     ******************************************************************************/
    public static Hashtable getProvinceCodes() {
        // A new raw Hashtable is built on each call; validateIdCard uses it only to test whether a
        // two-character prefix is a key.
        Hashtable h = new Hashtable();
        h.put(StringDecoder.decrypt(new byte[]{},0xD7), StringDecoder2.decrypt(new byte[]{},0xC8));
        h.put(StringDecoder.decrypt(new byte[]{},0xEB), StringDecoder2.decrypt(new byte[]{},0x8D));
        h.put(StringDecoder2.decrypt(new byte[]{},0x73), StringDecoder2.decrypt(new byte[]{},0xA5));
        h.put(StringDecoder.decrypt(new byte[]{},0x2F), StringDecoder2.decrypt(new byte[]{},0xF6));
        h.put(StringDecoder2.decrypt(new byte[]{},0x7A), StringDecoder2.decrypt(new byte[]{},0xB7));
        h.put(StringDecoder2.decrypt(new byte[]{},0xE7), StringDecoder2.decrypt(new byte[]{},0x8B));
        h.put(StringDecoder.decrypt(new byte[]{},0xF6), StringDecoder.decrypt(new byte[]{},0x13));
        h.put(StringDecoder2.decrypt(new byte[]{},0x56), StringDecoder2.decrypt(new byte[]{},0x41));
        h.put(StringDecoder2.decrypt(new byte[]{},0xD5), StringDecoder2.decrypt(new byte[]{},0xD2));
        h.put(StringDecoder.decrypt(new byte[]{},0x4D), StringDecoder2.decrypt(new byte[]{},0x8A));
        h.put(StringDecoder2.decrypt(new byte[]{},0xC0), StringDecoder2.decrypt(new byte[]{},0x02));
        h.put(StringDecoder.decrypt(new byte[]{},0xF7), StringDecoder2.decrypt(new byte[]{},0x24));
        h.put(StringDecoder2.decrypt(new byte[]{},0x40), StringDecoder.decrypt(new byte[]{},0xDF));
        h.put(StringDecoder2.decrypt(new byte[]{},0x8F), StringDecoder2.decrypt(new byte[]{},0x4C));
        h.put(StringDecoder2.decrypt(new byte[]{},0xFE), StringDecoder2.decrypt(new byte[]{},0x8F));
        h.put(StringDecoder.decrypt(new byte[]{},0x6F), StringDecoder.decrypt(new byte[]{},0x50));
        h.put(StringDecoder2.decrypt(new byte[]{},0x99), StringDecoder.decrypt(new byte[]{},0x46));
        h.put(StringDecoder2.decrypt(new byte[]{},0x4C), StringDecoder2.decrypt(new byte[]{},0x60));
        h.put(StringDecoder2.decrypt(new byte[]{},0xE2), StringDecoder.decrypt(new byte[]{},0x2A));
        h.put(StringDecoder2.decrypt(new byte[]{},0x1B), StringDecoder.decrypt(new byte[]{},0x10));
        h.put(StringDecoder.decrypt(new byte[]{},0x18), StringDecoder.decrypt(new byte[]{},0x0D));
        h.put(StringDecoder2.decrypt(new byte[]{},0x85), StringDecoder.decrypt(new byte[]{},0x78));
        h.put(StringDecoder2.decrypt(new byte[]{},0x31), StringDecoder.decrypt(new byte[]{},0x20));
        h.put(StringDecoder.decrypt(new byte[]{},0xC5), StringDecoder.decrypt(new byte[]{},0xFD));
        h.put(StringDecoder.decrypt(new byte[]{},0xC7), StringDecoder.decrypt(new byte[]{},0x7F));
        h.put(StringDecoder2.decrypt(new byte[]{},0xFC), StringDecoder2.decrypt(new byte[]{},0xF0));
        h.put(StringDecoder.decrypt(new byte[]{},0x6A), StringDecoder.decrypt(new byte[]{},0xB1));
        h.put(StringDecoder2.decrypt(new byte[]{},0x8D), StringDecoder2.decrypt(new byte[]{},0xB9));
        h.put(StringDecoder.decrypt(new byte[]{},0xA8), StringDecoder2.decrypt(new byte[]{},0xF9));
        h.put(StringDecoder2.decrypt(new byte[]{},0x3C), StringDecoder.decrypt(new byte[]{},0xED));
        h.put(StringDecoder2.decrypt(new byte[]{},0x3F), StringDecoder.decrypt(new byte[]{},0x5E));
        h.put(StringDecoder2.decrypt(new byte[]{},0x30), StringDecoder.decrypt(new byte[]{},0x81));
        h.put(StringDecoder.decrypt(new byte[]{},0x1B), StringDecoder.decrypt(new byte[]{},0x78));
        h.put(StringDecoder.decrypt(new byte[]{},0xB2), StringDecoder2.decrypt(new byte[]{},0x3D));
        h.put(StringDecoder2.decrypt(new byte[]{},0xB1), StringDecoder2.decrypt(new byte[]{},0xF8));
        return h;
    }

    /******************************************************************************
     * 验证方法
     * @param idNumber17
     ******************************************************************************/
    public static boolean isIdNumberFormat(String idNumber17) {
        // matches() tests the entire 17-character body against the pattern, so extra or missing
        // characters fail.
        Pattern p = Pattern.compile(StringDecoder.decrypt(new byte[]{},0xB7));
        Matcher m = p.matcher(idNumber17);

        if (m.matches()) {
            return true;
        } else {
            return false;
        }
    }
}
