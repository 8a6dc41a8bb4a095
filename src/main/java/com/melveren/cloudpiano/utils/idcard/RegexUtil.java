/*
 * Validates Chinese resident ID numbers: 15-digit ones by birth date alone, 18-digit ones by birth
 * date and the weighted check character.
 */
package com.melveren.cloudpiano.utils.idcard;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 身份证号校验（GB 11643-1999）
 */
public class RegexUtil {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * 是否为真实有效的身份证号：18 位（地区码、出生日期、校验码均正确）或 15 位老号码
     */
    public static boolean isRealIDCard(String idCard) {
        if (idCard == null) {
            return false;
        }
        // Trimming and upper-casing let surrounding spaces and a lowercase x check character pass.
        String id = idCard.trim().toUpperCase();
        if (id.matches("^[1-9]\\d{14}$")) {
            // The 15-digit form holds a two-digit year in positions 6 to 11, so 19 is prefixed to
            // make yyyyMMdd; it has no check character.
            return isValidDate("19" + id.substring(6, 12));
        }
        if (!id.matches("^[1-9]\\d{16}[0-9X]$")) {
            return false;
        }
        if (!isValidDate(id.substring(6, 14))) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        // The first 17 digits times WEIGHTS are summed and sum % 11 indexes CHECK_CODES; a sum of
        // 189 gives 189 % 11 = 2, so the last character must be X.
        return CHECK_CODES[sum % 11] == id.charAt(17);
    }

    /** yyyyMMdd 是否为不晚于今天的真实日期 */
    private static boolean isValidDate(String yyyyMMdd) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        // Non-lenient parsing rejects an out-of-range day or month instead of rolling it over;
        // dates after now or before year 1900 fail too.
        format.setLenient(false);
        try {
            Date date = format.parse(yyyyMMdd);
            return !date.after(new Date()) && Integer.parseInt(yyyyMMdd.substring(0, 4)) >= 1900;
        } catch (ParseException e) {
            return false;
        }
    }
}
