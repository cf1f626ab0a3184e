/*
 * Formats points in time as calendar days.
 */
package com.veltevio.cloudmachine.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /**
     * The day of the given time, such as 2026-12-15.
     */
    public static String formatDate(long millis) {
        // A new formatter on each call, because SimpleDateFormat is not thread-safe; the date is
        // taken in the device's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date(millis));
    }
}
