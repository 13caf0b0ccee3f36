/*
 * Converts between Date and String with SimpleDateFormat in the French locale, using yyyy-MM-dd by
 * default. A null input gives null, and a parse failure prints its stack trace and gives null.
 * formatString parses and then formats, so a failure in either step yields null. Each call builds
 * its own formatter, so no formatter state is shared between calls or threads.
 */
package com.jalnero.conseilbienetre.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    public static String dateToString(Date date) {
        return dateToString(date, "yyyy-MM-dd");
    }

    public static String dateToString(Date date, String pattern) {
        String dateStr = null;

        if (date != null) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.FRANCE);
            dateStr = format.format(date);
        }

        return dateStr;
    }

    public static Date stringToDate(String dateStr) {
        return stringToDate(dateStr, "yyyy-MM-dd");
    }

    public static Date stringToDate(String dateStr, String pattern) {
        Date date = null;

        if (dateStr != null) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.FRANCE);

            try {
                // SimpleDateFormat parses leniently by default and may stop before the end of the
                // text. Out-of-range fields roll over and trailing characters are ignored rather
                // than causing a ParseException.
                date = format.parse(dateStr);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        return date;
    }

    public static String formatString(String dateStr, String inputPattern, String outputPattern) {
        return dateToString(stringToDate(dateStr, inputPattern), outputPattern);
    }
}
