/*
 * Formats epoch milliseconds with a SimpleDateFormat pattern in the default locale and time zone.
 */
package com.company.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FunctionUtils {

    public static String getFormatDate(long time, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(time));
    }
}
